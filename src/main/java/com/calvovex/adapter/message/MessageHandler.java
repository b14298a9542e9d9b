/*
 * Bridges the reader and writer worker threads to the thread that owns this Android Handler.
 * Worker callbacks arrive as IMessageHandler calls; each is wrapped in a Message tagged with a
 * MessageType code and queued. handleMessage then runs on the Handler's Looper thread and calls
 * the application handler. Outbound traffic goes the other way, through post and ping into the
 * writer's own queue. start must run before post can succeed, and Quit stops both threads and
 * waits for them.
 */
package com.calvovex.adapter.message;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.calvovex.adapter.jnipack.jniclass.roster.JniDeptCount;
import com.calvovex.adapter.msgdefine.IMsgRecv;
import com.calvovex.adapter.msgdefine.IMsgSend;
import com.calvovex.adapter.msgdefine.MsgStruct;
import com.calvovex.adapter.msgdefine.RecvMsgReply;
import com.calvovex.adapter.msgdefine.SendMsgReply;
import com.calvovex.adapter.sdkmanager.SdkManager;

public class MessageHandler extends Handler implements IMessageHandler {
    private static final String TAG = "MessageReaderHandler";
    private ThreadReader reader;
    private ThreadWriter writer;
    /**
     * Application callback; it is called only from handleMessage, so always on this Handler's
     * thread.
     */
    private IMessageHandler handler = null;

    /**
     * The no-argument Handler constructor binds to the constructing thread's Looper, so this
     * object must be created on a thread that has one, and all handleMessage work runs there.
     */
    public MessageHandler(SdkManager manager, IMessageHandler msghandler) {
        reader = new ThreadReader(manager, this);
        writer = new ThreadWriter(manager, this);

        handler = msghandler;
    }


    public void start() {
        reader.start();
        writer.start();
    }

    /**
     * Both workers are flagged first and then joined. Join can block for a while, because the
     * reader leaves its loop only when a receive fails with a network break. On interruption the
     * thread's interrupt flag is set again for the caller.
     */
    public void Quit() {
        killReader();
        killWriter();

        // wait for finish
        try {
            reader.join();
            writer.join();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }

    public void killReader() {
        reader.kill();
    }

    public void killWriter() {
        writer.kill();
    }


    @Override
    public void onMessage(IMsgRecv msg) {
        Message m = new Message();
        m.what = MessageType.REMOTE_MESSAGE;
        m.obj = msg;
        sendMessage(m);
    }

    @Override
    public void onConnected() {
        Message m = new Message();
        m.what = MessageType.LOCAL_CONNECTED;
        // The writer travels as obj, but handleMessage does not read it for this code.
        m.obj = writer;
        sendMessage(m);
    }

    @Override
    public void onReaderKilled() {
        // forward
        Message m = new Message();
        m.what = MessageType.LOCAL_KILLED;
        m.obj = null;
        sendMessage(m);
    }

    @Override
    public void onDisconnected() {
        Message m = new Message();
        m.what = MessageType.LOCAL_DISCONNECTED;
        m.obj = null;
        sendMessage(m);
    }

    @Override
    public void onLoginWebSockFail() {
        Message m = new Message();
        m.what = MessageType.LOCAL_LOGIN_WEBSOCKET_FAILED;
        sendMessage(m);
    }

    @Override
    public void onMsgStatusNotify(MsgNotify msgnotify) {
        Message m = new Message();
        m.what = MessageType.LOCAL_ON_MSG_STATUS_NOTIFY;
        m.obj = msgnotify;
        sendMessage(m);
    }

    @Override
    public void onDeptCount(JniDeptCount count) {
        Message m = new Message();
        m.what = MessageType.LOCAL_ON_DEPTCOUNT_NOTIFY;
        m.obj = count;
        sendMessage(m);
    }

    @Override
    public void onSendFailed() {
        Message m = new Message();
        m.what = MessageType.MSG_SENDFAILED;
        sendMessage(m);
    }


    /**
     * True means only that the message was queued. The send result arrives later as a status
     * notify or onSendFailed. The result is false while the writer has no queue, which is before
     * its thread runs and after kill.
     */
    public boolean post(IMsgSend msg) {
        // forward writer
        return writer.post(msg);
    }

    public boolean ping() {
        return writer.ping();
    }


    /**
     * Acknowledges a received message to the server through the writer queue. handleMessage
     * ignores the result.
     */
    boolean PostMsgReply(IMsgRecv msg) {
        SendMsgReply reply = new SendMsgReply();

        // only p2p messages fill in the reply fields; others post an empty reply
        if (msg != null && IMsgRecv.EM_MSGTTYPE.EM_P2PMSG == msg.GetMsgType()) {
            MsgStruct p2pmsg = (MsgStruct) msg;

            reply.sMsgId = p2pmsg.sMsgId;
            reply.sMsgRid = p2pmsg.sMsgRid;

            reply.sId = p2pmsg.sSesId;
            reply.sCid = p2pmsg.sSesCid;
        }

        return writer.post(reply);

    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MessageType.LOCAL_CONNECTED:
                Log.i(TAG, "connected!");
                handler.onConnected();
                break;
            case MessageType.LOCAL_KILLED:
                Log.i(TAG, "killed!");
                handler.onReaderKilled();
                break;
            case MessageType.LOCAL_DISCONNECTED:
                Log.i(TAG, "disconnected!");
                handler.onDisconnected();
                break;
            case MessageType.REMOTE_MESSAGE:
                Log.i(TAG, "get Remote message");

                // check need reply or not
                IMsgRecv recvmsg = (IMsgRecv) msg.obj;
                // A server acknowledgement of our own send becomes a status notify with iStatus 2,
                // which the MsgNotify field comment lists as received by the peer. The reply's
                // sUid fills sSesId.
                if ((null != recvmsg) && (IMsgRecv.EM_MSGTTYPE.EM_MSGREPLY == recvmsg.GetMsgType())) {
                    RecvMsgReply reply = (RecvMsgReply) recvmsg;
                    MsgNotify notify = new MsgNotify();
                    notify.sMsgTag = reply.sMsgTag;
                    notify.sMsgId = reply.sMsgId;
                    notify.sSesId = reply.sUid;
                    notify.sSesCid = reply.sCid;
                    notify.lMsgTime = reply.lMsgTime;
                    notify.iStatus = 2;
                    handler.onMsgStatusNotify(notify);
                } else if ((null != recvmsg) && (IMsgRecv.EM_MSGTTYPE.EM_PING == recvmsg.GetMsgType())) {
                    // Pings are delivered without sending a reply.
                    handler.onMessage(recvmsg);
                } else {
                    // Every other message, null included, is acknowledged before delivery; null
                    // produces a reply with no fields filled.
                    PostMsgReply(recvmsg);
                    // call handler
                    handler.onMessage(recvmsg);
                }

                break;
            case MessageType.LOCAL_LOGIN_WEBSOCKET_FAILED:
                if (handler != null) {
                    handler.onLoginWebSockFail();
                }
                break;
            case MessageType.LOCAL_ON_MSG_STATUS_NOTIFY:
                MsgNotify notify = (MsgNotify) msg.obj;
                if (handler != null) {
                    handler.onMsgStatusNotify(notify);
                }
                break;
            case MessageType.MSG_SENDFAILED:
                Log.i(TAG, "msg send failed!");
                handler.onSendFailed();
                break;
            case MessageType.LOCAL_ON_DEPTCOUNT_NOTIFY:
                JniDeptCount deptcount = (JniDeptCount) msg.obj;
                handler.onDeptCount(deptcount);
                break;
            // Handled like LOCAL_ON_MSG_STATUS_NOTIFY, although none of this class's own callbacks
            // send this code.
            case MessageType.MSG_STATUSNOTIFY:
                Log.i(TAG, "msg stutas notify");
                MsgNotify nowMsgNotify = (MsgNotify) msg.obj;
                handler.onMsgStatusNotify(nowMsgNotify);
                break;
        }
    }
}
