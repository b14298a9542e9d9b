/*
 * Status record for onMsgStatusNotify. The writer sets iStatus to 1 or 3 after a send, and
 * MessageHandler sets 2 when a server reply arrives.
 */
package com.calvovex.adapter.message;

import com.calvovex.adapter.msgdefine.IMsgSend;

public class MsgNotify {
    //服务器返回过程中使用
    public String sMsgTag;
    public String sMsgId;
    public String sSesId;
    public String sSesCid;
    public long lMsgTime;

    //发送时使用
    public int iStatus;//消息发送状态:0=初始状态,1=发送成功,2=对方收到,3=发送失败,4=被对方拒收
    public IMsgSend.EM_SENDMSGTTYPE emMsgType;
}
