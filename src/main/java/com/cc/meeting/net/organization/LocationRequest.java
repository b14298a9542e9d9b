/*
 * Looks up which servers an account should use by posting a lookup request for the login account
 * to a fixed configured URL on a RequestThread, then reports the answer to a Handler. The callback
 * routes the result code through dealwithResponse. On success, analyzeJSON reads the status and,
 * for 200, fills an OrganizationLocationMessage. Later requests such as OrganizationContactRequest
 * build their URLs from the per-type addresses in that message. Failures become
 * TYPE_LOCATION_REQUEST codes with a null obj or a status string.
 */
package com.cc.meeting.net.organization;

import android.os.Handler;
import android.os.Message;

import com.cc.meeting.application.MeetingApplication;
import com.cc.meeting.cache.AppConfig;
import com.cc.meeting.entity.OrganizationLocationMessage;
import com.cc.meeting.net.ServiceResponse;
import com.cc.meeting.net.request.RequestThread;
import com.cc.meeting.utils.DeviceUtils;
import com.cc.meeting.utils.IL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationRequest {
    private final static String TAG = "LocationRequest";

    private Handler mHandler;
    
    private String mLoginAccount;
    
    private String locationAddress;
    
    /**
     * The five type strings "1" to "5" choose which address field an entry of the serverAddress
     * array fills. "1" is also sent as the request tag.
     */
    private final static String TYPE_LOCATION_AUTHENTICATION = "1";
    
    private final static String TYPE_LOCATION_ACCESS_SERVICE = "2";
    
    private final static String TYPE_LOCATION_HISTORICAL_SESSION = "3";
    
    private final static String TYPE_LOCATION_HISTORICAL_RESOURCE = "4";
    
    private final static String TYPE_LOCATION_USER_DATA = "5";
    
    /** return to handler, reason for position request success */
    public final static int TYPE_LOCATION_REQUEST_SUCCESS = 0x20011;
    
    /** return to handler, reason for position request error, exception etc */
    public final static int TYPE_LOCATION_REQUEST_ERROR = 0x20012;
    
    /** return to handler, reason for position request status error, 400 401 402 and so on*/
    public final static int TYPE_LOCATION_REQUEST_ERROR_STATUS = 0x20014;
    
    /** return to handler, reason for position request timeout*/
    public final static int TYPE_LOCATION_REQUEST_TIMEOUT = 0x20013;
    
    public LocationRequest(Handler handler, String loginAccount){
        mHandler = handler;
        mLoginAccount = loginAccount;
        // Built once from AppConfig constants, so the login account does not change the URL; the
        // account only goes into the request body.
        locationAddress = AppConfig.LOCATION_URL + AppConfig.ORGANIZATION_LOCATION_LOOKUP;
    }
    
    public void request(){
        IL.i(TAG, "Location request address : " + locationAddress);
        RequestThread requestThread = new RequestThread(locationAddress, prepareJson(), new ServiceResponse(){

            @Override
            public void onResponse(int resultCode, String json) {
                IL.i(TAG, "onResponse responCode : " + resultCode + "  respon : " + json);
                dealwithResponse(resultCode, json);
            }
            
        });
        requestThread.start();
    }
    
    /**
     * SERVICE_ERROR and any unknown code both map to TYPE_LOCATION_REQUEST_ERROR.
     */
    private void dealwithResponse(int resultCode, String json){
        if(resultCode == ServiceResponse.SERVICE_SUCCESS){
            analyzeJSON(json);
        }else if(resultCode == ServiceResponse.SERVICE_TIMEOUT){
            sendMsg(TYPE_LOCATION_REQUEST_TIMEOUT, null);
        }else{
            sendMsg(TYPE_LOCATION_REQUEST_ERROR, null);
        }
    }
    
    private void analyzeJSON(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            // If the reply has no status key, no message reaches the handler.
            if(jsonObject.has("status")){
                String status = jsonObject.get("status").toString();
                // Created for every status but only filled and sent when the status is "200".
                OrganizationLocationMessage msg = new OrganizationLocationMessage();
                if("200".equals(status)){
                    if(jsonObject.has("tag")){
                        msg.setTag(jsonObject.get("tag").toString());
                    }
                    if(jsonObject.has("status")){
                        msg.setStatus(jsonObject.get("status").toString());
                    }
                    if(jsonObject.has("info")){
                        msg.setInfo(jsonObject.get("info").toString());
                    }
                    if(jsonObject.has("siteid")){
                        msg.setSiteid(jsonObject.get("siteid").toString());
                    }
                    if(jsonObject.has("serverAddress")){
                        // getJSONArray throws when serverAddress is not an array, and
                        // getJSONObject throws when an element is not an object. Either case sends
                        // TYPE_LOCATION_REQUEST_ERROR instead of success, even though some fields
                        // were already set.
                        JSONArray array = jsonObject.getJSONArray("serverAddress");
                        // The raw array is kept as JSON text alongside the parsed addresses.
                        msg.setServerAddress(array.toString());
                        for(int i=0;i<array.length();i++){
                            JSONObject object = array.getJSONObject(i);
                            if(object.has("type")){
                                String type = object.get("type").toString();
                                if(TYPE_LOCATION_AUTHENTICATION.equals(type)){
                                    if(object.has("addr")){
                                        msg.setLocationAddress(object.get("addr").toString());
                                    }
                                }else if(TYPE_LOCATION_ACCESS_SERVICE.equals(type)){
                                    if(object.has("addr")){
                                        msg.setAccessAddress(object.get("addr").toString());
                                    }
                                }else if(TYPE_LOCATION_HISTORICAL_SESSION.equals(type)){
                                    if(object.has("addr")){
                                        msg.setHistoricalSessionAddress(object.get("addr").toString());
                                    }
                                }else if(TYPE_LOCATION_HISTORICAL_RESOURCE.equals(type)){
                                    if(object.has("addr")){
                                        msg.setHistoricalResourceAddress(object.get("addr").toString());
                                    }
                                }else if(TYPE_LOCATION_USER_DATA.equals(type)){
                                    if(object.has("addr")){
                                        msg.setUserDataAddress(object.get("addr").toString());
                                    }
                                }
                            }
                        }
                    }
                    sendMsg(TYPE_LOCATION_REQUEST_SUCCESS, msg);
                    IL.i(TAG, msg.getClass().getName() + " toString : " + msg.toString());
                }else if("400".equals(status)){
                    sendMsg(TYPE_LOCATION_REQUEST_ERROR_STATUS, "400");
                }else if("401".equals(status)){
                    sendMsg(TYPE_LOCATION_REQUEST_ERROR_STATUS, "401");
                }else if("402".equals(status)){
                    sendMsg(TYPE_LOCATION_REQUEST_ERROR_STATUS, "402");
                }else{
                    sendMsg(TYPE_LOCATION_REQUEST_ERROR_STATUS, "500");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            sendMsg(TYPE_LOCATION_REQUEST_ERROR, null);
        }
    }
    
    /**
     * Builds the body with tag "1", cmd "lookup", the account as name, and device and version
     * fields. If a put fails, the remaining keys are skipped but the partial object is still
     * returned.
     */
    private JSONObject prepareJson(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tag", TYPE_LOCATION_AUTHENTICATION);
            jsonObject.put("name", mLoginAccount);
            jsonObject.put("cmd", "lookup");
            jsonObject.put("ver", DeviceUtils.getVersionName(MeetingApplication.getAppContext()));
            jsonObject.put("dev", DeviceUtils.getDeviceId());
            jsonObject.put("devt", "android");
            jsonObject.put("os", DeviceUtils.getAndroidVersionCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IL.i(TAG, " request json : " + jsonObject.toString());
        return jsonObject;
    }

    /**
     * Queues a pooled Message with what and obj on mHandler, so the result is handled on that
     * handler's thread.
     */
    private void sendMsg(int msgWhat, Object msgObj){
        Message msg = mHandler.obtainMessage();
        msg.what = msgWhat;
        msg.obj = msgObj;
        mHandler.sendMessage(msg);
    }
}
