/*
 * Callbacks for connection, inbound message, send status and department count events.
 * MessageHandler implements it for the worker threads and forwards each event to an application
 * instance of the same interface.
 */
package com.calvovex.adapter.message;

import com.calvovex.adapter.jnipack.jniclass.roster.JniDeptCount;
import com.calvovex.adapter.msgdefine.IMsgRecv;

public interface IMessageHandler {


    void onMessage(IMsgRecv msg);

    void onMsgStatusNotify(MsgNotify msgnotify);

    void onConnected();

    void onReaderKilled();

    void onDisconnected();

    void onLoginWebSockFail();

    void onSendFailed();

    void onDeptCount(JniDeptCount count);

}
