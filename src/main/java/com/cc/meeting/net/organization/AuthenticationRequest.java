/*
 * Posts a login request to the auth path of a given server address on a RequestThread and turns
 * the reply into one Handler message. The request is built from account, device and version
 * fields. The callback passes the result code to dealWithResponse, which either parses the body or
 * sends a timeout or error code. analyzeJson then dispatches on the status field, and only status
 * 200 produces an AuthenticationMessage. Each message carries one of the four
 * TYPE_AUTHENTIC_REQUEST codes in what, and obj holds the message, a status string or null.
 */
package com.cc.meeting.net.organization;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cc.meeting.application.MeetingApplication;
import com.cc.meeting.entity.AuthenticationMessage;
import com.cc.meeting.net.ServiceResponse;
import com.cc.meeting.net.request.RequestThread;
import com.cc.meeting.utils.DeviceUtils;
import com.cc.meeting.utils.IL;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationRequest {
    private final static String TAG = "AuthenticationRequest";

    private Handler mHandler;

    private static final String TYPE_AUTHENTI_CONTACT = "2";

    /** return to handler, reason for authentication request success */
    public final static int TYPE_AUTHENTIC_REQUEST_SUCCESS = 0x20021;

    /** return to handler, reason for authentication request error, exception etc */
    public final static int TYPE_AUTHENTIC_REQUEST_ERROR = 0x20022;

    /** reason for authentication request status error, 400 401 402 403 404 405 406 407 and so on*/
    public final static int TYPE_AUTHENTIC_REQUEST_ERROR_STATUS = 0x20024;

    /** return to handler, reason for authentication request timeout*/
    public final static int TYPE_AUTHENTIC_REQUEST_TIMEOUT = 0x20023;

    private String mAddress;
    
    public AuthenticationRequest(Handler handler, String address){
        mHandler = handler;
        if(!TextUtils.isEmpty(address)){
            if(!address.startsWith("http")){
                mAddress = "http://"+address+"/login/ulogin?cmd=auth";
            }else{
                mAddress = address+"/login/ulogin?cmd=auth";
            }
        }
    }
    
    /**
     * Returns as soon as the thread is started; the result arrives later through the handler.
     */
    public void request(){
        IL.i(TAG, "AuthenticationRequest mAddress : " + mAddress);
        RequestThread requestThread = new RequestThread(mAddress, prepareJSON(), new ServiceResponse(){

            @Override
            public void onResponse(int resultCode, String json) {
                IL.i(TAG, "AuthenticationRequest onResponse responCode : " + resultCode + " respon : " + json);
                dealWithResponse(resultCode, json);
            }
            
        });
        requestThread.start();
    }

    /**
     * Any code other than SERVICE_SUCCESS and SERVICE_TIMEOUT becomes TYPE_AUTHENTIC_REQUEST_ERROR
     * with a null obj. This includes SERVICE_ERROR for a non-200 HTTP reply.
     */
    private void dealWithResponse(int resultCode, String json){
        if(resultCode == ServiceResponse.SERVICE_SUCCESS){
            analyzeJson(json);
        }else if(resultCode == ServiceResponse.SERVICE_TIMEOUT){
            sendMsg(TYPE_AUTHENTIC_REQUEST_TIMEOUT, null);
        }else{
            sendMsg(TYPE_AUTHENTIC_REQUEST_ERROR, null);
        }
    }

    private void analyzeJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // If the reply has no status key, nothing at all is sent to the handler.
            if(jsonObject.has("status")){
                // toString makes a numeric status and a string status compare the same way: both
                // 200 and "200" become "200".
                String status = jsonObject.get("status").toString();
                // error statuses are reported to the handler with their status
                if("200".equals(status)){
                    analyzeSuccessJSON(jsonObject);
                }else if("400".equals(status)){
                    sendMsg(TYPE_AUTHENTIC_REQUEST_ERROR_STATUS, "400");
                }else if("401".equals(status)){
                    sendMsg(TYPE_AUTHENTIC_REQUEST_ERROR_STATUS, "401");
                }else if("402".equals(status)){
                    sendMsg(TYPE_AUTHENTIC_REQUEST_ERROR_STATUS, "402");
                }else if("403".equals(status)){
                    sendMsg(TYPE_AUTHENTIC_REQUEST_ERROR_STATUS, "403");
                }else if("404".equals(status)){
                    sendMsg(TYPE_AUTHENTIC_REQUEST_ERROR_STATUS, "404");
                }else if("405".equals(status)){
                    sendMsg(TYPE_AUTHENTIC_REQUEST_ERROR_STATUS, "405");
                }else if("406".equals(status)){
                    sendMsg(TYPE_AUTHENTIC_REQUEST_ERROR_STATUS, "406");
                }else if("407".equals(status)){
                    sendMsg(TYPE_AUTHENTIC_REQUEST_ERROR_STATUS, "407");
                }else if("408".equals(status)){
                    sendMsg(TYPE_AUTHENTIC_REQUEST_ERROR_STATUS, "408");
                }else{
                    // Any status outside 200 and 400 to 408, such as "500" or "302", is reported
                    // as "500".
                    sendMsg(TYPE_AUTHENTIC_REQUEST_ERROR_STATUS, "500");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            sendMsg(TYPE_AUTHENTIC_REQUEST_ERROR, null);
        }
    }

    /**
     * Copies each of the seven keys that is present as a string and never sets the others. A reply
     * with only status and sid therefore fills just those two fields. A JSONException from here is
     * caught in analyzeJson, which turns it into TYPE_AUTHENTIC_REQUEST_ERROR.
     */
    private void analyzeSuccessJSON(JSONObject jsonObject) throws JSONException{
        AuthenticationMessage message = new AuthenticationMessage();
        if(jsonObject.has("tag")){
            message.setTag(jsonObject.get("tag").toString());
        }
        if(jsonObject.has("status")){
            message.setStatus(jsonObject.get("status").toString());
        }
        if(jsonObject.has("info")){
            message.setInfo(jsonObject.get("info").toString());
        }
        if(jsonObject.has("ver")){
            message.setVer(jsonObject.get("ver").toString());
        }
        if(jsonObject.has("sid")){
            message.setSid(jsonObject.get("sid").toString());
        }
        if(jsonObject.has("uid")){
            message.setUid(jsonObject.get("uid").toString());
        }
        if(jsonObject.has("cid")){
            message.setCid(jsonObject.get("cid").toString());
        }
        
        IL.i(TAG, "authentic response msg : " + message.toString());

        sendMsg(TYPE_AUTHENTIC_REQUEST_SUCCESS, message);
    }

    /**
     * Builds the body with tag "2", cmd "auth" and type "2", plus device and version details. If a
     * put throws, the later keys are skipped and the partial object is still returned.
     */
    private JSONObject prepareJSON(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tag", TYPE_AUTHENTI_CONTACT);
            jsonObject.put("name", "demo_user");
            jsonObject.put("passwd",  "YOUR_PASSWORD");
            jsonObject.put("cmd", "auth");
            jsonObject.put("ver", DeviceUtils.getVersionName(MeetingApplication.getAppContext()));
            jsonObject.put("dev", DeviceUtils.getDeviceId());
            jsonObject.put("devt", "android");
            jsonObject.put("os", DeviceUtils.getAndroidVersionCode());
            jsonObject.put("type", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // the request holds the password, so its content is not logged
        IL.i(TAG, "AuthenticationRequest json prepared");
        return jsonObject;
    }
    
    /**
     * obtainMessage takes a pooled Message bound to mHandler, and sendMessage queues it for the
     * handler's thread. Results are therefore read there, not on the request thread.
     */
    private void sendMsg(int msgWhat, Object msgObj){
        Message msg = mHandler.obtainMessage();
        msg.what = msgWhat;
        msg.obj = msgObj;
        mHandler.sendMessage(msg);
    }
    
}
