/*
 * An outgoing reply for a received message, addressed by sId and sCid.
 */
package com.calvovex.adapter.msgdefine;

public class SendMsgReply extends IMsgSend{
	public String sId;
	public String sCid;
	public String sMsgRid;
	public String sMsgId;
	public int GetMsgType(){
		return EM_SENDMSGTTYPE.EM_SEND_MSGREPLY.ordinal();
	}
    public String GetSesId(){
    	return sId;
    }
    public String GetSesCid(){
    	return sCid;
    }
	/**
	 * Uses the message id as the tag, and GetMsgTime always gives 0.
	 */
	@Override
	public String GetMsgTag() {
		return sMsgId;
	}
	@Override
	public long GetMsgTime() {
		return 0;
	}
}
