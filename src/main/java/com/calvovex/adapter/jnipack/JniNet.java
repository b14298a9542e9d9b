/*
 * Static JNI entry points for the network side of the SDK: login, timeouts, connection state and
 * the raw send and receive calls. Each takes the long native handle first. The receive and send
 * calls are driven only by the worker threads: ThreadReader loops on JniRecvMsgFromServer, and
 * ThreadWriter's handler calls JniSendMsgToServer and JniWebsocketPing.
 */
package com.calvovex.adapter.jnipack;

import com.calvovex.adapter.msgdefine.IMsgRecv;
import com.calvovex.adapter.msgdefine.IMsgSend;
import com.calvovex.adapter.msgdefine.SendMsgBody;
import com.calvovex.adapter.msgdefine.SendMsgReply;
import com.calvovex.adapter.sdkmanager.LogDetail;

/**
 * JNI接口
 */

public class JniNet {

    public native static boolean JniLogin(long sdkobjnum, String username);

    public native static boolean JniLoginWithInfo(long sdkobjnum, String username, String password);

    /**
     * The error is kept per native handle, so it has to be read right after the failing call;
     * ThreadReader reads it through SdkManager.GetLastErrorCode after a null receive.
     */
    public native static int JniGetLastError(long sdkobjnum);

    public native static String JniGetLastErrorInfo(long sdkobjnum);

    public native static boolean JniSetDevInfo(long sdkobjnum, String system, String brand,
                                               String model, String sim, String uuid);

    public native static boolean JniIsLinked(long sdkobjnum);

    public native static void JniSetAuthTimeOut(long sdkobjnum, int nAuthTimeout);

    public native static void JniSetDefautTimeOut(long sdkobjnum, int nDefautTimeout);

    public native static void JniSetLocationTimeOut(long sdkobjnum, int nLocationTimeout);

    public native static void JniSetLinkRosterTimeOut(long sdkobjnum, int nLinkRosterTimeout);

    public native static void JniSetLinkWebSocketTimeOut(long sdkobjnum, int nLinkWebSocketTimeout);

    public native static boolean JniGetOfflineMessage(long sdkobjnum);

    public native static boolean JniLoginWebSocket(long sdkobjnum);

    /**
     * ThreadReader calls this after a network break when it has been killed, before it reports
     * onReaderKilled.
     */
    public native static boolean JniResetConnect(long sdkobjnum);

    public native static boolean JniCloseSocket(long sdkobjnum);

    public native static boolean JniLogout(long sdkobjnum);

    public native static boolean JniSendMsgReply(long sdkobjnum, SendMsgReply msgreply);

    public native static LogDetail JniGetUserDetails(long sdkobjnum, String userid);

    public native static boolean  JniWebsocketPing(long sdkobjnum);

    public native static boolean  JniSendMsgBody(long sdkobjnum, SendMsgBody msgbody);

    /**
     * ThreadReader always passes -1 and treats a null return as a failure whose cause it then
     * reads as the last error.
     */
    public native static IMsgRecv JniRecvMsgFromServer(long sdkobjnum, long timeout);

    /**
     * ThreadWriter calls this for every queued IMsgSend, including message replies; the boolean
     * becomes iStatus 1 or 3 in the status notify it builds.
     */
    public native static boolean JniSendMsgToServer(long sdkobjnum, IMsgSend sendmsg);
}
