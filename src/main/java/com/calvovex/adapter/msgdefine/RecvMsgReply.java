/*
 * A received reply for a message, holding a tag, id, uid, cid and time; only code in this package
 * can create and fill it.
 */
package com.calvovex.adapter.msgdefine;

public class RecvMsgReply implements IMsgRecv {
	public String sMsgId;
	public String sUid;
	public String sCid;
	public String sMsgTag;
	public long lMsgTime=0;
	RecvMsgReply(){

	}
	public  EM_MSGTTYPE GetMsgType(){
		return EM_MSGTTYPE.EM_MSGREPLY;
	}
    boolean SetArgc(String sMsgTag,String sMsgId,String sUid,String sCid,long lMsgTime){
		this.sMsgTag = sMsgTag;
		this.sMsgId = sMsgId;
		this.sUid = sUid;
		this.sCid = sCid;
		this.lMsgTime = lMsgTime;
		return true;
	}
}
