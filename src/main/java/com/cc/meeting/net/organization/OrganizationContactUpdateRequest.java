/*
 * Posts an update command for the organization contacts to the user data server on a
 * RequestThread, using the session from an AuthenticationMessage. It builds its URL the same way
 * as OrganizationContactRequest but with cmd=update. The reply goes no further than the callback
 * below.
 */
package com.cc.meeting.net.organization;

import android.os.Handler;
import android.text.TextUtils;

import com.cc.meeting.application.MeetingApplication;
import com.cc.meeting.entity.AuthenticationMessage;
import com.cc.meeting.entity.OrganizationLocationMessage;
import com.cc.meeting.net.ServiceResponse;
import com.cc.meeting.net.request.RequestThread;
import com.cc.meeting.utils.DeviceUtils;
import com.cc.meeting.utils.IL;

import org.json.JSONException;
import org.json.JSONObject;

public class OrganizationContactUpdateRequest {
    private final static String TAG = "OrganizationContactUpdateRequest";

    public static final String TAG_ORGANIZATION_UPDATE_REQUEST = "4";
    
    private Handler mHandler;
    
    private OrganizationLocationMessage mLocationMsg;
    
    private AuthenticationMessage mAuthMsg;
    
    private String mAddress;
    
    public OrganizationContactUpdateRequest(Handler handler,OrganizationLocationMessage locationMsg, AuthenticationMessage authMsg){
        mHandler = handler;
        mLocationMsg = locationMsg;
        mAuthMsg = authMsg;
        String mUserDataAddress = locationMsg.getUserDataAddress();
        if(!TextUtils.isEmpty(mUserDataAddress)){
            if(mUserDataAddress.startsWith("http")){
                mAddress = mUserDataAddress + "/resource/userdata?cmd=update&obj=orgcontacts";
            }else{
                mAddress = "http://" + mUserDataAddress + "/resource/userdata?cmd=update&obj=orgcontacts";
            }
        }
    }
    
    public void request(){
        IL.i(TAG, "update request mAddress : " + mAddress);
        RequestThread requestThread = new RequestThread(mAddress, prepareJson(), new ServiceResponse(){

            // The result code and body are neither parsed nor passed to the handler, so callers
            // learn nothing of success or failure.
            @Override
            public void onResponse(int responCode,
                    String response) {
                IL.i(TAG, "onResponse responCode : " + responCode + " respon : " + response);
            }
            
        });
        requestThread.start();
    }
    
    /**
     * Builds the body with tag "4", cmd "update", updatetime, offset and count all 0, content
     * "customer" and header false, plus session and device fields. A failing put leaves the later
     * keys out.
     */
    private JSONObject prepareJson(){
        JSONObject json = new JSONObject();
        try {
            json.put("tag", TAG_ORGANIZATION_UPDATE_REQUEST);
            json.put("sid", mAuthMsg.getSid());
            json.put("cid", mAuthMsg.getCid());
            json.put("cmd", "update");
            json.put("obj", "orgcontacts");
            json.put("updatetime", 0);
            json.put("content", "customer");
            json.put("offset", 0);
            json.put("count", 0);
            json.put("header", false);
            json.put("ver", DeviceUtils.getVersionName(MeetingApplication.getAppContext()));
            json.put("dev", DeviceUtils.getDeviceId());
            json.put("devt", "android");
            json.put("os", DeviceUtils.getAndroidVersionCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IL.i(TAG, "update Organization prepareJson : " + json.toString());
        return json;
    }
}
