/*
 * Three spellings of a name, each empty by default, never null.
 */
package com.cc.meeting.entity;

public class SortToken {

	// 简拼
	public String simpleSpell = "";
	// 全拼
	public String wholeSpell = "";
	// 中文
	public String chName = "";
}
