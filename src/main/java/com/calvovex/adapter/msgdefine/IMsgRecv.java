/*
 * Marks received message objects, each of which reports its kind through GetMsgType.
 */
package com.calvovex.adapter.msgdefine;

public interface IMsgRecv {
	public enum EM_MSGTTYPE{
		EM_MSGREPLY,
		EM_P2PMSG,
		EM_PING,
		EM_UNKNOWMSG,
	}
	public EM_MSGTTYPE GetMsgType();
	
}
