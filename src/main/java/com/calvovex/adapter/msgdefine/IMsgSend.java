/*
 * Base for outgoing messages. Each subclass reports its kind as an integer, along with a session
 * id, session cid, time and tag.
 */
package com.calvovex.adapter.msgdefine;

public abstract class IMsgSend {
	public enum EM_SENDMSGTTYPE{
		EM_SEND_MSGREPLY,
		EM_SEND_P2PMSG,
		EM_SEND_PING,
	}
	//0, EM_SEND_MSGREPLY;1,EM_SEND_P2PMSG;2,EM_SEND_PING
    public abstract int GetMsgType();
    public abstract String GetSesId();
    public abstract String GetSesCid();
    public abstract long GetMsgTime();
    public abstract String GetMsgTag();
}
