/*
 * Asks the server's clienVersion endpoint for the current client version and posts it to the
 * caller's Handler. request starts a RequestThread, and the callback goes through
 * dealWithResponse, which maps the result code, then through analyzeJson, which reads versionNum
 * from the body. The version text travels in msg.obj of TYPE_UPDATE_APP_SUCCESS; every other
 * outcome carries null.
 */
package com.cc.meeting.net.request;

import android.os.Handler;
import android.os.Message;

import com.cc.meeting.cache.AppConfig;
import com.cc.meeting.net.ServiceResponse;
import com.cc.meeting.utils.IL;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAppRequest {
    private static final String TAG = "UpdateAppRequest";
    private String mAddress;
    private Handler mHandler;
    public static final int TYPE_UPDATE_APP_SUCCESS = 0x55001;
    public static final int TYPE_UPDATE_APP_ERROR = 0x55002;
    public static final int TYPE_UPDATE_APP_TIMEOUT= 0x55003;
    public static final int TYPE_UPDATE_APP_STATUS_ERROR = 0x55004;

    public UpdateAppRequest(Handler handler) {
        mHandler = handler;
        mAddress=AppConfig.getDomainAddress() + "/rest/server/clienVersion";
    }

    public void request() {
        IL.i(TAG,"address : "+mAddress);
        RequestThread requestThread = new RequestThread(mAddress, prepareJson(), new ServiceResponse() {
            @Override
            public void onResponse(int responCode, String respon) {
                IL.i(TAG, "onResponse responCode : " + responCode + " respon : " + respon);
                dealWithResponse(responCode, respon);
            }
        });
        requestThread.start();
    }

    // responCode: 0 success, 1 timeout, otherwise error
    private void dealWithResponse(int responCode, String respon) {
        if (responCode == 0) {
            analyzeJson(respon);
        } else if (responCode == 1) {
            sendMsg(TYPE_UPDATE_APP_TIMEOUT, null);
        } else {
            sendMsg(TYPE_UPDATE_APP_ERROR, null);
        }
    }

    private void analyzeJson(String respon) {
        try {
            JSONObject jsonObject = new JSONObject(respon);
            if (jsonObject.has("versionNum")) {
                String version = jsonObject.get("versionNum").toString();
                // A JSON null in versionNum reads as the text "null". It is turned into an empty
                // string, so the caller gets "" rather than that word.
                if("null".equals(version)){
                    version="";
                }
                sendMsg(TYPE_UPDATE_APP_SUCCESS, version);
            } else {
                // A reply without versionNum, or one that fails to parse, gives
                // TYPE_UPDATE_APP_STATUS_ERROR. This keeps it apart from the transport failure
                // TYPE_UPDATE_APP_ERROR.
                sendMsg(TYPE_UPDATE_APP_STATUS_ERROR, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            sendMsg(TYPE_UPDATE_APP_STATUS_ERROR, null);
        }
    }

    private void sendMsg(int msgType,Object obj) {
        // With a null Handler the result is dropped without error, so the class can be constructed
        // with null.
        if(null==mHandler){
            return;
        }
        Message msg = mHandler.obtainMessage();
        msg.what = msgType;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    private JSONObject prepareJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // clienType 1 is the only field in the body.
            jsonObject.put("clienType",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IL.i(TAG, "update app json : " + jsonObject.toString());
        return jsonObject;
    }
}
