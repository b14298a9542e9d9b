/*
 * Worker thread that owns a Looper and a WriterHandler. post and ping enqueue work from any
 * thread, and the handler does the native sends one by one on this thread. After each non-reply
 * send it reports a MsgNotify with iStatus 1 on success or 3 on failure. A failed send or ping
 * also triggers onSendFailed. The volatile handler field is null until run creates it and again
 * after kill, and posts outside that window return false.
 */
package com.calvovex.adapter.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.calvovex.adapter.jnipack.JniNet;
import com.calvovex.adapter.msgdefine.IMsgSend;
import com.calvovex.adapter.sdkmanager.SdkManager;

public class ThreadWriter extends Thread {

    private static final String TAG = "ThreadWriter";
    private static final long DELAY_WAIT = 0;
    private final SdkManager sdkManager;
    private volatile WriterHandler handler = null;
    private volatile boolean killed = false;
    private IMessageHandler handler_callback = null;
    public ThreadWriter(SdkManager manager, IMessageHandler callback) {
        sdkManager = manager;
        handler_callback = callback;
    }

    /**
     * Quitting the looper lets run return, and Looper.quit drops any messages still queued. If run
     * has not yet created the handler, the killed flag makes run quit as soon as it does.
     */
    public void kill() {
        killed = true;
        WriterHandler current = handler;
        if (current != null) {
            current.getLooper().quit();
        }
        handler = null;
    }

    boolean post(IMsgSend msg) {
        Message m = new Message();
        m.what = MessageType.REMOTE_MESSAGE;
        m.obj = msg;
        if (handler != null) {
            return handler.sendMessage(m);
        } else {
            Log.i(TAG, "post handler is null!");
        }

        return false;
    }
    boolean ping() {
        Message m = new Message();
        m.what = MessageType.REMOTE_PING;
        if (handler != null) {
            return handler.sendMessage(m);
        } else {
            Log.i(TAG, "ping handler is null!");
        }

        return false;
    }

    @Override
    public void run() {
        // create handler for current thread
        Looper.prepare();
        handler = new WriterHandler(sdkManager, handler_callback);
        // a kill that came before the handler existed ends the thread here
        if (killed) {
            handler = null;
            Looper.myLooper().quit();
        }

        // looping
        Looper.loop();
    }

    private static class WriterHandler extends Handler {
        /**
         * Captured once when the handler is built, so every send on this thread uses the handle
         * SdkManager held at that moment.
         */
        private final long sdkHandle;

        private IMessageHandler msghandler = null;


        WriterHandler(SdkManager manager, IMessageHandler handler){
            sdkHandle = manager.GetSdkObJect();
            msghandler = handler;
        }

        @Override
        public void handleMessage(Message msg) {
            boolean sendOk = false;
            switch(msg.what) {
                case MessageType.REMOTE_MESSAGE:
                    IMsgSend sendmsg = (IMsgSend)msg.obj;

					sendOk = JniNet.JniSendMsgToServer(sdkHandle, sendmsg);

					// Reply sends end here, so they produce neither a status notify nor
					// onSendFailed, even when the send fails.
					if (sendmsg.GetMsgType()== IMsgSend.EM_SENDMSGTTYPE.EM_SEND_MSGREPLY.ordinal()) {
						return;
					}

                    MsgNotify notify = new MsgNotify();
                    notify.sSesId = sendmsg.GetSesId();
                    notify.sSesCid = sendmsg.GetSesCid();
                    notify.iStatus = sendOk?1:3;
                    // GetMsgType is an ordinal of EM_SENDMSGTTYPE. It serves both for the reply
                    // check above and as the index into values().
                    notify.emMsgType = IMsgSend.EM_SENDMSGTTYPE.values()[sendmsg.GetMsgType()];
                    notify.lMsgTime =sendmsg.GetMsgTime();
                    notify.sMsgTag =sendmsg.GetMsgTag();
                    msghandler.onMsgStatusNotify(notify);

                    break;
                case MessageType.REMOTE_PING:
                    sendOk = JniNet.JniWebsocketPing(sdkHandle);
                    break;
            }


			// A failed message send therefore yields both a status notify with iStatus 3 and this
			// callback, while a failed ping yields only this callback.
			if (!sendOk) {
				Log.d(TAG, "[cc-adapt]writer error!!");
				msghandler.onSendFailed();
			}

        }
    }
}
