/*
 * Sends a password change for a user id to the server's modPwd endpoint and reports the outcome to
 * the caller's Handler. request builds the JSON body and passes it, with the address, to a started
 * RequestThread. The callback hands the result code and body to analyze, which maps them to one of
 * the four public TYPE_ codes through sendMsg. Every message this class sends carries a null obj,
 * so callers act on msg.what alone.
 */
package com.cc.meeting.net.request;

import android.os.Handler;
import android.os.Message;

import com.cc.meeting.cache.AppConfig;
import com.cc.meeting.net.ServiceResponse;
import com.cc.meeting.utils.IL;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordRequest {
    private static final String TAG = "ResetPasswordRequest";
    private String mAddress;
    private Handler mHandler;
    public static final int TYPE_SERVICE_ERROR = 0x40001;
    public static final int TYPE_SERVICE_TIMEOUT = 0x40002;
    public static final int TYPE_SERVICE_SUCCESS = 0x40003;
    public static final int TYPE_SERVICE_RESET_PASSWORD_SETTING_FAIL = 0x40004;

    public ResetPasswordRequest(Handler handler){
        mHandler=handler;
        // The address is built once here from AppConfig's domain, so a later change of domain
        // needs a new instance.
        mAddress=AppConfig.getDomainAddress() + "/rest/user/modPwd";
    }


    public void request(String password, String userId) {
        IL.i(TAG, " request address url : " + mAddress);
        RequestThread requestThread = new RequestThread(mAddress, prepareJson(password, userId), new ServiceResponse() {
            @Override
            public void onResponse(int responCode, String respon) {
                analyze(responCode, respon);
                IL.i(TAG, "onResponse responCode : " + responCode + " respon : " + respon);
            }
        });
        requestThread.start();
    }

    // responCode: 2 error, 1 timeout, 0 success
    private void analyze(int responCode, String respon) {
        // Any responCode other than 0, 1 or 2 sends no message, so the caller's Handler hears
        // nothing for it.
        if (responCode == 2) {
            sendMsg(TYPE_SERVICE_ERROR,null);
        }else if(responCode==1){
            sendMsg(TYPE_SERVICE_TIMEOUT,null);
        }else if(responCode==0){
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(respon);
                // JSONObject.get throws JSONException when errorCode is absent, which ends in the
                // catch as TYPE_SERVICE_ERROR; any errorCode other than "0" gives
                // TYPE_SERVICE_RESET_PASSWORD_SETTING_FAIL.
                String code = jsonObject.get("errorCode").toString();
                if("0".equals(code)){
                    sendMsg(TYPE_SERVICE_SUCCESS,null);
                }else{
                    sendMsg(TYPE_SERVICE_RESET_PASSWORD_SETTING_FAIL,null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                sendMsg(TYPE_SERVICE_ERROR,null);
            }
        }
    }

    private void sendMsg(int msgType,String errorMsg) {
        Message msg = mHandler.obtainMessage();
        msg.what = msgType;
        msg.obj = errorMsg;
        mHandler.sendMessage(msg);
    }

    private JSONObject prepareJson(String password, String userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("pwd",password);
            // clientType goes out as an empty string. If a put fails, the exception is only
            // printed and the partly filled object is still returned and sent. Only the user id is
            // logged, not the password.
            jsonObject.put("clientType","");
            jsonObject.put("isVersion", "1.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IL.i(TAG, "json prepared for userId : " + userId);
        return jsonObject;
    }
}
