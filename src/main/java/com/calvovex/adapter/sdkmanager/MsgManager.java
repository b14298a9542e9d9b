package com.calvovex.adapter.sdkmanager;

import com.calvovex.adapter.jnipack.JniNet;
import com.calvovex.adapter.msgdefine.IMsgRecv;

/**
 * Base of SdkManager: reads what the server sent on the message channel of the SDK handle.
 */
public class MsgManager {

    IMsgRecv RecvMsgFromServer() {
        // Casts this to SdkManager, so any other subclass fails here with a ClassCastException.
        return JniNet.JniRecvMsgFromServer(((SdkManager) this).lpSdkObject, -1);
    }
}
