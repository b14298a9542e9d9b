/*
 * Asks the modPwdGetPin endpoint to issue a code for a phone number or an e-mail address, and on
 * success hands the caller the user id from the reply. prepareJson decides which field carries the
 * user name, and request sends it through a started RequestThread. analyzeJson maps the result to
 * one of three message codes on the caller's Handler. Every failure message carries an empty
 * string, and success carries the userId text.
 */
package com.cc.meeting.net.request;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cc.meeting.cache.AppConfig;
import com.cc.meeting.net.ServiceResponse;
import com.cc.meeting.utils.IL;
import com.cc.meeting.utils.RegexUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCodeRequest {
    private static final String TAG = "VerifyCodeRequest";
    private String mAddress;
    private Handler mHandler;
    public static final int TYPE_SERVICE_ERROR = 0x20001;
    public static final int TYPE_SERVICE_TIMEOUT = 0x20002;
    public static final int TYPE_SERVICE_SUCCESS = 0x20003;

    public VerifyCodeRequest(Handler handler) {
        mHandler = handler;
        mAddress = AppConfig.getDomainAddress() + "/rest/user/modPwdGetPin";
    }

    public void request(String userName) {
        IL.i(TAG, "mAddress : " + mAddress);
        RequestThread requestThread = new RequestThread(mAddress, prepareJson(userName), new ServiceResponse() {
            @Override
            public void onResponse(int responCode, String respon) {
                IL.i(TAG, "onResponse responCode : " + responCode + " respon : " + respon);
                analyzeJson(responCode, respon);
            }
        });
        requestThread.start();
    }

    // responCode: 2 error, 1 timeout, 0 success
    private void analyzeJson(int responCode, String respon) {
        // A responCode other than 0, 1 or 2 sends no message at all.
        if (responCode == 2) {
            sendMsg(TYPE_SERVICE_ERROR, "");
        } else if (responCode == 1) {
            sendMsg(TYPE_SERVICE_TIMEOUT, "");
        } else if (responCode == 0) {
            // An empty body with code 0 is reported as TYPE_SERVICE_ERROR.
            if (!TextUtils.isEmpty(respon)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(respon);
                    // A missing errorCode, or a missing userId in a successful reply, throws
                    // JSONException and so ends as TYPE_SERVICE_ERROR.
                    String code = jsonObject.get("errorCode").toString();
                    if ("0".equals(code)) {
                        sendMsg(TYPE_SERVICE_SUCCESS, jsonObject.get("userId").toString());
                    } else {
                        sendMsg(TYPE_SERVICE_ERROR, "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendMsg(TYPE_SERVICE_ERROR, "");
                }
            } else {
                sendMsg(TYPE_SERVICE_ERROR, "");
            }
        }
    }

    private void sendMsg(int msgType, String errorMsg) {
        Message msg = mHandler.obtainMessage();
        msg.what = msgType;
        msg.obj = errorMsg;
        mHandler.sendMessage(msg);
    }

    private JSONObject prepareJson(String userName) {
        // E-mail takes precedence over phone: a name matching both RegexUtils checks is sent as an
        // e-mail.
        boolean isPhone = RegexUtils.checkCellphone(userName);
        if (RegexUtils.matchEmail(userName)) {
            isPhone = false;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            if (isPhone) {
                // Phone numbers always go out with "+86". In either branch the field that does not
                // apply is sent as an empty string rather than left out.
                jsonObject.put("countryCode", "+86");
                jsonObject.put("phoneNum", userName);
                jsonObject.put("email", "");
            } else {
                jsonObject.put("countryCode", "");
                jsonObject.put("phoneNum", "");
                jsonObject.put("email", userName);
            }
            jsonObject.put("isVersion", "1.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IL.i(TAG, "json : " + jsonObject.toString());
        return jsonObject;
    }
}
