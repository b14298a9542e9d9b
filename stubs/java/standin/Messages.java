package standin;

import com.calvovex.adapter.jnipack.jniclass.ItemInfo;
import com.calvovex.adapter.jnipack.jniclass.MsgConfig;
import com.calvovex.adapter.jnipack.jniclass.MsgResult;
import com.calvovex.adapter.msgdefine.IMsgRecv;
import com.calvovex.adapter.msgdefine.IMsgSend;
import com.calvovex.adapter.msgdefine.MsgBody;
import com.calvovex.adapter.msgdefine.MsgStruct;
import com.calvovex.adapter.msgdefine.RecvMsgReply;
import com.calvovex.adapter.msgdefine.SendMsgBody;
import com.calvovex.adapter.msgdefine.SessionDetails;
import com.calvovex.adapter.msgdefine.SessionList;
import com.calvovex.adapter.msgdefine.SubMsg;
import com.calvovex.adapter.roster.JDispParam;

import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the maker's message server behind the SDK's channel, and for the SDK's message
 * store: a signed-in session connects; every message sent is acknowledged, and delivered back when
 * it is addressed to the signed-in user; the store lists what the channel carried.
 */
public class Messages {
    private static final int C_NET_BREAK = 20;
    private static final List<MsgStruct> store = new ArrayList<>();
    private static volatile LinkedBlockingQueue<IMsgRecv> inbox;
    private static volatile boolean closed = true;
    private static int nextId;

    public static synchronized boolean JniLoginWebSocket(long h) {
        if (Sdk.session() == null) {
            return false;
        }
        inbox = new LinkedBlockingQueue<>();
        closed = false;
        return true;
    }

    /** The next message from the server; null with C_NET_BREAK once the socket is closed. */
    public static IMsgRecv JniRecvMsgFromServer(long h, long timeout) throws InterruptedException {
        for (long waited = 0; timeout < 0 || waited < timeout; waited += 50) {
            LinkedBlockingQueue<IMsgRecv> queue = inbox;
            if (closed || queue == null) {
                Sdk.setLastError(C_NET_BREAK);
                return null;
            }
            IMsgRecv msg = queue.poll(50, TimeUnit.MILLISECONDS);
            if (msg != null) {
                return msg;
            }
        }
        return null;
    }

    public static synchronized boolean JniSendMsgToServer(long h, IMsgSend msg) throws Exception {
        JSONObject me = Sdk.session();
        if (closed || me == null) {
            return false;
        }
        if (!(msg instanceof SendMsgBody)) {
            return true;
        }
        SendMsgBody body = (SendMsgBody) msg;
        long now = System.currentTimeMillis();
        MsgStruct sent = message(body.sToId, body.sToCid, body.sToNick, me, body.mbSendMessage, now,
                MsgStruct.STATUS_SENDED, MsgStruct.DIRECTION_OUTCOME);
        inbox.add(reply(body.sMsgTag, sent.sMsgId, body.sToId, body.sToCid, now));
        if (me.getString("uid").equals(body.sToId) && me.getString("cid").equals(body.sToCid)) {
            inbox.add(message(me.getString("uid"), me.getString("cid"), me.getString("logName"), me, body.mbSendMessage,
                    now, MsgStruct.STATUS_UNREAD, MsgStruct.DIRECTION_INCOME));
        }
        return true;
    }

    public static boolean JniWebsocketPing(long h) {
        return !closed;
    }

    public static boolean JniCloseSocket(long h) {
        closed = true;
        return true;
    }

    public static boolean JniResetConnect(long h) {
        inbox = null;
        return true;
    }

    /** Stores a message of session (sesId, sesCid) and returns it. */
    private static MsgStruct message(String sesId, String sesCid, String sesName, JSONObject owner, MsgBody body,
                                     long time, int status, int direction) throws Exception {
        MsgStruct msg = new MsgStruct();
        msg.SetArgc(new JDispParam[]{new JDispParam("SesType", null, 1, 0), new JDispParam("SesId", sesId, 0, 0),
                new JDispParam("SesCid", sesCid, 0, 0), new JDispParam("SesName", sesName, 0, 0),
                new JDispParam("OwnerId", owner.getString("uid"), 0, 0), new JDispParam("OwnerCid", owner.getString("cid"), 0, 0),
                new JDispParam("OwnerName", owner.getString("logName"), 0, 0), new JDispParam("MsgId", "m" + (++nextId), 0, 0),
                new JDispParam("MsgRid", "r" + nextId, 0, 0), new JDispParam("MsgTime", null, 0, time),
                new JDispParam("Status", null, status, 0), new JDispParam("Direction", null, direction, 0)});
        msg.SetMsgBody(body);
        store.add(msg);
        return msg;
    }

    /** The server's acknowledgement; RecvMsgReply is filled only inside its package, as the native side does. */
    private static RecvMsgReply reply(String tag, String msgId, String uid, String cid, long time) throws Exception {
        Constructor<RecvMsgReply> constructor = RecvMsgReply.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        RecvMsgReply reply = constructor.newInstance();
        Method setArgc = RecvMsgReply.class.getDeclaredMethod("SetArgc", String.class, String.class, String.class, String.class, long.class);
        setArgc.setAccessible(true);
        setArgc.invoke(reply, tag, msgId, uid, cid, time);
        return reply;
    }

    /** The sessions, newest first, with their last content and unread count. */
    public static synchronized SessionList JniGetSessionList(long h) {
        Map<String, List<MsgStruct>> sessions = new LinkedHashMap<>();
        for (int i = store.size() - 1; i >= 0; i--) {
            MsgStruct m = store.get(i);
            String key = m.sSesId + "/" + m.sSesCid;
            if (!sessions.containsKey(key)) {
                sessions.put(key, new ArrayList<MsgStruct>());
            }
            sessions.get(key).add(m);
        }
        SessionList list = new SessionList();
        for (List<MsgStruct> messages : sessions.values()) {
            list.lSessionList.add(session(messages));
        }
        return list;
    }

    public static synchronized SessionDetails JniGetSessionBySign(long h, String sesId, String cid) {
        for (SessionDetails details : JniGetSessionList(h).lSessionList) {
            if (details.sSesId.equals(sesId) && details.sCid.equals(cid)) {
                return details;
            }
        }
        return null;
    }

    private static SessionDetails session(List<MsgStruct> newestFirst) {
        MsgStruct last = newestFirst.get(0);
        int unread = 0;
        for (MsgStruct m : newestFirst) {
            unread += m.status == MsgStruct.STATUS_UNREAD ? 1 : 0;
        }
        List<SubMsg> parts = last.mbMessage.GetListMsgBody();
        SessionDetails details = new SessionDetails();
        details.SetArgc(new JDispParam[]{new JDispParam("SID", last.sSesId, 0, 0), new JDispParam("CID", last.sSesCid, 0, 0),
                new JDispParam("NAME", last.sSesName, 0, 0),
                new JDispParam("CONTENT", parts.isEmpty() ? "" : parts.get(0).sMsgDetails, 0, 0),
                new JDispParam("SESTIME", null, 0, last.msgtime), new JDispParam("TYPE", null, SessionDetails.SINGLE, 0),
                new JDispParam("UNREAD", null, unread, 0), new JDispParam("MsgType", null, parts.isEmpty() ? 0 : parts.get(0).iMsgType, 0)});
        return details;
    }

    private static boolean inSession(MsgStruct m, ItemInfo item) {
        return m.sSesId.equals(item.sId) && m.sSesCid.equals(item.sCid);
    }

    /** The session's messages from config.llStartTime on, at most config.iCount (0 for all), oldest first. */
    private static List<MsgStruct> select(ItemInfo item, MsgConfig config) {
        List<MsgStruct> found = new ArrayList<>();
        for (MsgStruct m : store) {
            if (inSession(m, item) && m.msgtime >= config.llStartTime && (config.iCount <= 0 || found.size() < config.iCount)) {
                found.add(m);
            }
        }
        return found;
    }

    public static synchronized MsgResult JniGetMsgByConfig(long h, ItemInfo item, MsgConfig config) {
        MsgResult result = new MsgResult();
        result.lMsgList.addAll(select(item, config));
        return result;
    }

    public static synchronized boolean JniDelMsgByConfig(long h, ItemInfo item, MsgConfig config) {
        return store.removeAll(select(item, config));
    }

    public static synchronized boolean JniSetMsgStatus(long h, String msgId, int status) {
        for (MsgStruct m : store) {
            if (m.sMsgId.equals(msgId)) {
                m.status = status;
                return true;
            }
        }
        return false;
    }

    public static synchronized boolean JniClearUnReadNumber(long h, ItemInfo item) {
        boolean changed = false;
        for (MsgStruct m : store) {
            if (inSession(m, item) && m.status == MsgStruct.STATUS_UNREAD) {
                m.status = MsgStruct.STATUS_READED;
                changed = true;
            }
        }
        return changed;
    }

    public static synchronized boolean JniDelMsgByMsgId(long h, ItemInfo item, String msgId) {
        for (Iterator<MsgStruct> it = store.iterator(); it.hasNext(); ) {
            MsgStruct m = it.next();
            if (inSession(m, item) && m.sMsgId.equals(msgId)) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    public static synchronized boolean JniDeleteSession(long h, ItemInfo item) {
        boolean removed = false;
        for (Iterator<MsgStruct> it = store.iterator(); it.hasNext(); ) {
            if (inSession(it.next(), item)) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    public static synchronized boolean JniClearSession(long h) {
        store.clear();
        return true;
    }
}
