/*
 * Keeps the meeting organization data current. Each start command logs in to the meeting SDK on a
 * new background thread and fires the self-contact and top-contact requests, and EventBus refresh
 * events re-run any one of the three steps. The contact requests report back through a handler on
 * the main thread, which turns self-contact success into an EventBus broadcast. Login success
 * triggers a roster update and an organization-request event. The service registers with EventBus
 * in onCreate and unregisters in onDestroy, so it receives refresh events only while it is
 * running.
 */
package com.cc.meeting.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.cc.meeting.application.MeetingApplication;
import com.cc.meeting.cache.AccountManager;
import com.cc.meeting.entity.EventBusObject;
import com.cc.meeting.entity.EventBusType.OnOrganizationListener;
import com.cc.meeting.entity.EventBusType.OnPersonalListener;
import com.cc.meeting.entity.EventBusType.OnTopRequestListener;
import com.cc.meeting.event.EMSdkManager;
import com.cc.meeting.event.EventSender;
import com.cc.meeting.net.request.SelfContactRequest;
import com.cc.meeting.net.request.TopContactRequest;
import com.cc.meeting.utils.DeviceUtils;
import com.cc.meeting.utils.IL;
import com.calvovex.adapter.jnipack.JniNet;
import com.calvovex.adapter.jnipack.JniRoster;
import com.calvovex.adapter.sdkmanager.LogInfo;

import de.greenrobot.event.EventBus;

public class CcOrganizationService extends Service {
    private static final String TAG = "CcOrganizationService";

    /**
     * Built in a field initializer while the service is constructed on the main thread, so it
     * handles messages there; any other message code is dropped.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // The contact requests' success is passed on as the personal-contacts event of the
                // same name, with no payload.
                case SelfContactRequest.TYPE_SELF_CONTACT_REQUEST_SUCCESS:
                    EventSender.sendMsg(OnPersonalListener.TYPE_SELF_CONTACT_REQUEST_SUCCESS, null, null);
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        IL.i(TAG, "onStartCommand....");
        // The login thread is started first but not waited for, so the two contact requests run
        // alongside it.
        verificationLogin();
        selfContactRequest();
        topContactRequest();

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * meeting user verification login
     * */
    private void verificationLogin(){
        // Each call starts a fresh thread, so a refresh event arriving during a login starts a
        // second one in parallel.
        new Thread(){
            @Override
            public void run() {
                String orgUrl = AccountManager.getInstance().getMeetingOrgUrl();
                IL.i(TAG, "orgUrl : " + orgUrl);
                // The location server and device info are set on the SDK object before Login is
                // called with the stored account and password.
                EMSdkManager.getInstance().getSDkManager().SetLocationServer(orgUrl);

                String account = AccountManager.getInstance().getMeetingAccount();
                String password = AccountManager.getInstance().getMeetingPassword();

                JniNet.JniSetDevInfo(EMSdkManager.getInstance().getSDkManager().GetSdkObJect(),account,
                        DeviceUtils.getVersionName(MeetingApplication.getAppContext()), DeviceUtils.getDeviceId(), "Android", "5.0");

                LogInfo stInfo = new LogInfo();
                stInfo.m_sLogName = account;
                stInfo.m_sPwd = password;
                boolean result = EMSdkManager.getInstance().getSDkManager().Login(stInfo);
                IL.i(TAG, "verificationLogin Login result : " + result + " errorcode : " + EMSdkManager.getInstance().getSDkManager().GetLastErrorCode());

                // The user database is set up whether or not login succeeds; the roster update and
                // event TYPE_ORGANIZATION_REQUEST happen only on success.
                MeetingApplication.getInstance().initUserDB();
                if (result){
                    // Runs on this same background thread, so the organization event is sent only
                    // after the roster update call returns.
                    boolean resultupdate = JniRoster.JniUpdateRoster(EMSdkManager.getInstance().getSDkManager().GetSdkObJect(), true);
                    IL.i(TAG, "update Organization result : " + resultupdate);
                    EventSender.sendMsg(OnOrganizationListener.TYPE_ORGANIZATION_REQUEST, null, null);
                }
            }
        }.start();
    }

    /**
     * request self meeting room
     * */
    private void selfContactRequest(){
        SelfContactRequest request = new SelfContactRequest(mHandler);
        request.start();
    }

    /**
     * request top meeting room
     * */
    private void topContactRequest(){
        TopContactRequest request = new TopContactRequest(mHandler);
        request.request();
    }

    /**
     * EventBus event handling
     * */
    public void onEventMainThread(EventBusObject mMessage){
        // EventBus delivers this on the main thread because of the method name; each refresh type
        // re-runs just its own step, and other types are ignored.
        switch (mMessage.getType()){
            case OnPersonalListener.TYPE_SELF_CONTACT_REFRESH:
                selfContactRequest();
                break;
            case OnTopRequestListener.TYPE_TOP_CONTACT_REQUEST_START_FROM_SERVICE:
                topContactRequest();
                break;
            case OnOrganizationListener.TYPE_ORGANIZATION_REFRESH:
                verificationLogin();
                break;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
