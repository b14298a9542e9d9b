/*
 * Runs one meeting login at a time. onStartCommand starts a request only when none is in flight,
 * checks the network first, and otherwise sends the stored account and password through
 * LoginRequest. Results come back as messages to a main-thread handler, which clears the in-flight
 * flag and turns each outcome into EventBus events for the meeting screen. Success hides its error
 * tips and announces login success, while error, timeout and server error all show the same retry
 * tip. A missing network shows a no-network tip and announces no network.
 */
package com.cc.meeting.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.cc.meeting.R;
import com.cc.meeting.cache.AccountManager;
import com.cc.meeting.cache.ConstantDef.OnMeetingFragment;
import com.cc.meeting.entity.EventBusType.LoginRequestListener;
import com.cc.meeting.entity.EventBusType.OnMeetingTableListener;
import com.cc.meeting.event.EventSender;
import com.cc.meeting.net.request.LoginRequest;
import com.cc.meeting.utils.DeviceUtils;
import com.cc.meeting.utils.IL;

public class LoginService extends Service {
    private static final String TAG = "LoginService";

    /**
     * Kept apart from the request result codes (LoginRequest's TYPE_LOGIN_REQUEST_*) handled below.
     */
    private static final int TYPE_LOGIN_NO_NET = 0x00011002;

    /**
     * Read and written only on the main thread, in onStartCommand and the handler, so it needs no
     * locking; a start command while it is true is ignored.
     */
    private boolean isRequesting = false;

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case LoginRequest.TYPE_LOGIN_REQUEST_SUCCESS:
                    isRequesting = false;
                    IL.i(TAG, "TYPE_LOGIN_REQUEST_SUCCESS");
                    // Error tips are hidden before the success event goes out.
                    EventSender.sendMsg(OnMeetingTableListener.TYPE_MEETING_FRAGMENT_HIDE_ERROR_TIPS, null, null);
                    EventSender.sendMsg(LoginRequestListener.TYPE_LOGIN_SUCCESS, null, null);
                    break;
                case LoginRequest.TYPE_LOGIN_REQUEST_ERROR:
                    isRequesting = false;
                    IL.i(TAG, "TYPE_LOGIN_REQUEST_ERROR");
                    // The last argument differs by case: TYPE_LOGIN_ERROR for retryable failures,
                    // TYPE_NO_NET for no network.
                    EventSender.sendMsg(OnMeetingTableListener.TYPE_MEETING_FRAGMENT_ERROR_TIPS,
                            getString(R.string.cc_meeting_login_fail_retry_error), OnMeetingFragment.TYPE_LOGIN_ERROR);
                    break;
                case LoginRequest.TYPE_LOGIN_REQUEST_TIMEOUT:
                    isRequesting = false;
                    IL.i(TAG, "TYPE_LOGIN_REQUEST_TIMEOUT");
                    EventSender.sendMsg(OnMeetingTableListener.TYPE_MEETING_FRAGMENT_ERROR_TIPS,
                            getString(R.string.cc_meeting_login_fail_retry_error), OnMeetingFragment.TYPE_LOGIN_ERROR);
                    break;
                case LoginRequest.TYPE_LOGIN_REQUEST_SERVER_ERROR:
                    isRequesting = false;
                    IL.i(TAG, "TYPE_LOGIN_REQUEST_SERVER_ERROR");
                    EventSender.sendMsg(OnMeetingTableListener.TYPE_MEETING_FRAGMENT_ERROR_TIPS,
                            getString(R.string.cc_meeting_login_fail_retry_error), OnMeetingFragment.TYPE_LOGIN_ERROR);
                    break;
                // Posted by request itself rather than by LoginRequest, and the only failure case
                // that also sends a LoginRequestListener event besides the tip.
                case TYPE_LOGIN_NO_NET:
                    isRequesting = false;
                    EventSender.sendMsg(OnMeetingTableListener.TYPE_MEETING_FRAGMENT_ERROR_TIPS,
                            getString(R.string.cc_meeting_login_no_net_error), OnMeetingFragment.TYPE_NO_NET);
                    EventSender.sendMsg(LoginRequestListener.TYPE_LOGIN_NO_NET, null, null);
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        IL.i(TAG, "onCreate...");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        IL.i(TAG, "onStartCommand...");
        if (!isRequesting){
            isRequesting = true;
            request();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * request login
     * */
    private void request(){
        // Without a network no credentials are read and LoginRequest is never created.
        if (DeviceUtils.isNetEnable(this)){
            IL.i(TAG, "login request...");
            String account = AccountManager.getInstance().getMeetingAccount();
            String password = AccountManager.getInstance().getMeetingPassword();

            LoginRequest request = new LoginRequest(mHandler);
            request.request(account, password);
        }else {
            // Goes through the handler with no delay, so the flag is cleared and the events are
            // sent on a later pass of the main loop, after onStartCommand has returned.
            sendMsg(TYPE_LOGIN_NO_NET, null, 0);
        }
    }

    /**
     * handler send msg
     * */
    private void sendMsg(int type, Object obj, long delayTime){
        // obtainMessage takes a pooled Message already targeted at mHandler; sendMessageDelayed
        // with 0 queues it at once.
        Message msg = mHandler.obtainMessage();
        msg.what = type;
        msg.obj = obj;
        mHandler.sendMessageDelayed(msg, delayTime);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null: the service is start-only.
        return null;
    }
}
