/*
 * Mutable event payload that pairs an int type code with an optional string and an untyped object.
 * The no-arg constructor leaves type at 0 and both references null.
 */
package com.cc.meeting.entity;

public class EventBusObject {

	public EventBusObject() {
	}

	public EventBusObject(int type, String strInfo, Object obj) {
		this.type = type;
		this.strInfo = strInfo;
		this.obj = obj;
	}

	private int type;
	private String strInfo;
	private Object obj;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getStrInfo() {
		return strInfo;
	}

	public void setStrInfo(String strInfo) {
		this.strInfo = strInfo;
	}

	/**
	 * Returned as Object, so callers must cast it to whatever type the sender stored for this type
	 * code.
	 */
	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}
