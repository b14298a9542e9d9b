/*
 * Updates the server's organization contacts by chaining requests that all report to one handler
 * on the main thread. Each start command begins with a location lookup for the stored meeting
 * account. Its success message carries an OrganizationLocationMessage, which is kept and whose
 * address feeds the authentication request. The authentication success message carries an
 * AuthenticationMessage, which is sent with the kept location message in the contact update.
 */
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
 * Chain: location lookup (TYPE_LOCATION_REQUEST_SUCCESS) leads to an authentication request with
 * the resolved address, and auth success (TYPE_AUTHENTIC_REQUEST_SUCCESS) leads to the contact
 * update.
 */
public class OrganizationService extends Service {
    private static final String TAG = "OrganizationService";

    /**
     * Shared between the two success cases: written on location success, read later when the
     * contact update is built.
     */
    private OrganizationLocationMessage mLocationMsg;

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case LocationRequest.TYPE_LOCATION_REQUEST_SUCCESS:
                    // Overwritten by every location success, so after repeated start commands the
                    // update uses the latest lookup.
                    mLocationMsg = (OrganizationLocationMessage) msg.obj;
                    String locationAddress = mLocationMsg.getLocationAddress();
                    authenticationRequest(locationAddress);
                    break;
                // TYPE_LOCATION_REQUEST_ERROR to TYPE_LOCATION_REQUEST_ERROR_STATUS are received
                // but deliberately do nothing.
                case LocationRequest.TYPE_LOCATION_REQUEST_ERROR:
                    break;
                case LocationRequest.TYPE_LOCATION_REQUEST_TIMEOUT:
                    break;
                case LocationRequest.TYPE_LOCATION_REQUEST_ERROR_STATUS:
                    break;
                case AuthenticationRequest.TYPE_AUTHENTIC_REQUEST_SUCCESS:
                    // msg.obj is cast to AuthenticationMessage, so the cast throws if another type
                    // arrives with this code.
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
        // Every start command restarts the chain from the location lookup, even if a previous
        // chain is still running.
        startLocationRequest();
        selfContactRequest();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 发起地址解析请求
     * */
    private void startLocationRequest(){
        // Each request gets mHandler, which is how its result re-enters this service.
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
        // If TYPE_AUTHENTIC_REQUEST_SUCCESS arrives before TYPE_LOCATION_REQUEST_SUCCESS,
        // mLocationMsg is still null when passed here.
        OrganizationContactUpdateRequest updateRequest = new OrganizationContactUpdateRequest(mHandler, mLocationMsg, msg);
        updateRequest.request();
    }

    private void selfContactRequest(){
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null: the service is start-only.
        return null;
    }
}
