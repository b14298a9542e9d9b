package com.cc.meeting.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.cc.meeting.cache.AccountManager;
import com.cc.meeting.entity.AuthenticationMessage;
import com.cc.meeting.entity.OrganizationLocationMessage;
import com.cc.meeting.net.organization.AuthenticationRequest;
import com.cc.meeting.net.organization.LocationRequest;
import com.cc.meeting.net.organization.OrganizationContactUpdateRequest;

/**
 * Chain: location lookup (131089) leads to an authentication request with the resolved address,
 * and auth success (131105) leads to the contact update.
 */
public class OrganizationService extends Service {
    private static final String TAG = "OrganizationService";

    private OrganizationLocationMessage mLocationMsg;

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 131089:
                    // Saved because the later contact update needs the location as well as the
                    // auth result.
                    mLocationMsg = (OrganizationLocationMessage) msg.obj;
                    String locationAddress = mLocationMsg.getLocationAddress();
                    authenticationRequest(locationAddress);
                    break;
                // 131090 to 131092 are received but deliberately do nothing.
                case 131090:
                    break;
                case 131091:
                    break;
                case 131092:
                    break;
                case 131105:
                    AuthenticationMessage message = (AuthenticationMessage) msg.obj;
                    organizationRequest(message);
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startLocationRequest();
        // This method has an empty body, so the call has no effect.
        selfContactRequest();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 发起地址解析请求
     * */
    private void startLocationRequest(){
        LocationRequest locationRequest = new LocationRequest(mHandler,
                AccountManager.getInstance().getMeetingAccount());
        locationRequest.request();
    }

    /**
     * 鉴权请求
     * */
    private void authenticationRequest(String address){
        AuthenticationRequest authenticationRequest = new AuthenticationRequest(mHandler, address);
        authenticationRequest.request();
    }

    /**
     * 更新服务器联系人
     * */
    private void organizationRequest(AuthenticationMessage msg){
        // If 131105 arrives before 131089, mLocationMsg is still null when passed here.
        OrganizationContactUpdateRequest updateRequest = new OrganizationContactUpdateRequest(mHandler, mLocationMsg, msg);
        updateRequest.request();
    }

    private void selfContactRequest(){
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
