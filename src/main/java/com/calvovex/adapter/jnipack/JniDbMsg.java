/*
 * Static JNI entry points for locally stored sessions and messages. Each takes as its first
 * argument a long native object number, the same kind of handle the message threads get from
 * SdkManager.GetSdkObJect. Conversations are addressed either by an ItemInfo or by a session id
 * and cid pair.
 */
package com.calvovex.adapter.jnipack;

import com.calvovex.adapter.jnipack.jniclass.ItemInfo;
import com.calvovex.adapter.jnipack.jniclass.MsgConfig;
import com.calvovex.adapter.jnipack.jniclass.MsgResult;
import com.calvovex.adapter.msgdefine.SessionDetails;
import com.calvovex.adapter.msgdefine.SessionList;

/**
 * JNI接口
 */

public class JniDbMsg {

    public native static SessionList JniGetSessionList(long sdkobjnum);

    /**
     * Looks up one session by the same id and cid pair that MessageHandler copies into message
     * replies and status notifies.
     */
    public native static  SessionDetails JniGetSessionBySign(long sdkobjnum, String ses_id, String cid);

    public native static boolean JniDeleteSession(long sdkobjnum, ItemInfo iteminfo);

    public  native static boolean  JniClearUnReadNumber(long sdkobjnum, ItemInfo iteminfo);

    /**
     * Query and delete both take an ItemInfo plus a MsgConfig, so one config shape selects
     * messages for reading or removal within a conversation.
     */
    public native static MsgResult JniGetMsgByConfig(long sdkobjnum, ItemInfo iteminfo, MsgConfig config);

    public native static boolean JniSetMsgStatus(long sdkobjnum, String msg_id, int status);

    public native static boolean JniDelMsgByConfig(long sdkobjnum, ItemInfo iteminfo, MsgConfig config);

    public native static boolean JniDelMsgByMsgId(long sdkobjnum, ItemInfo iteminfo, String msg_id);


    public native static boolean JniClearSession(long sdkobjnum);



}
