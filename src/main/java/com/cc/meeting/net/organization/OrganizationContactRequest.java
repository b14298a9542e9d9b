/*
 * Downloads the organization contact list on a RequestThread. It uses the user data server named
 * in an OrganizationLocationMessage and the sid and cid of an AuthenticationMessage. A successful
 * reply is first written to cache_contact.txt under the app's files directory, then read back line
 * by line. Each line is parsed by a new ContactDataEvent, which gets the same handler plus the
 * success and status-error codes. Timeouts, transport errors, file errors and an unmounted
 * external storage state each send their own code to the handler with a null obj.
 */
package com.cc.meeting.net.organization;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cc.meeting.application.MeetingApplication;
import com.cc.meeting.entity.AuthenticationMessage;
import com.cc.meeting.entity.OrganizationLocationMessage;
import com.cc.meeting.event.ContactDataEvent;
import com.cc.meeting.net.ServiceResponse;
import com.cc.meeting.net.request.RequestThread;
import com.cc.meeting.utils.DeviceUtils;
import com.cc.meeting.utils.IL;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class OrganizationContactRequest {
    private final static String TAG = "OrganizationContactRequest";

    public static final String TAG_ORGANIZATION_REQUEST = "3";
    
    // return to handler, reason for organization contact request success
    public final static int TYPE_ORGANIZATION_REQUEST_SUCCESS = 0x20031;
    
    // return to handler, reason for organization contact request error, exception etc
    public final static int TYPE_ORGANIZATION_REQUEST_ERROR = 0x20032;
    
    // return to handler, reason for organization contact request status error, 400 401 402 and so on
    public final static int TYPE_ORGANIZATION_REQUEST_ERROR_STATUS = 0x20034;
    
    // return to handler, reason for organization contact request timeout
    public final static int TYPE_ORGANIZATION_REQUEST_TIMEOUT = 0x20033;

    public final static int TYPE_NO_SD_CARD = 0x20035;
    
    private Handler mHandler;
    
    private OrganizationLocationMessage mLocationMsg;
    
    private AuthenticationMessage mAuthMsg;
    
    private String mAddress;
    
    public OrganizationContactRequest(Handler handler,OrganizationLocationMessage locationMsg, AuthenticationMessage authMsg){
        mHandler = handler;
        mLocationMsg = locationMsg;
        mAuthMsg = authMsg;

        String mUserDataAddress = locationMsg.getUserDataAddress();
        if(!TextUtils.isEmpty(mUserDataAddress)){
            if(mUserDataAddress.startsWith("http")){
                mAddress = mUserDataAddress + "/resource/userdata?cmd=download&obj=orgcontacts";
            }else{
                mAddress = "http://" + mUserDataAddress + "/resource/userdata?cmd=download&obj=orgcontacts";
            }
        }
    }
    
    public void request(){
        IL.i(TAG, "Organization request address : " + mAddress);
        RequestThread requestThread = new RequestThread(mAddress, prepareJson(), new ServiceResponse(){

            @Override
            public void onResponse(int responCode, String response) {
                IL.i(TAG, "Organization onResponse responCode : " + responCode + " response : " + response);
                dealWithResponse(responCode, response);
            }
            
        });
        requestThread.start();
    }

    private void dealWithResponse(int responCode, String response){
        if(responCode == ServiceResponse.SERVICE_SUCCESS){
            // The file is read only after a successful write. On failure, cacheJSON2File has
            // already sent its own message, so none is sent here.
            if (cacheJSON2File(response)) {
                readContactFile();
            }
        }else if(responCode == ServiceResponse.SERVICE_TIMEOUT){
            sendMsg(TYPE_ORGANIZATION_REQUEST_TIMEOUT, null);
        }else{
            sendMsg(TYPE_ORGANIZATION_REQUEST_ERROR, null);
        }
    }

    // 缓存写在应用私有目录中，成功时返回true
    private boolean cacheJSON2File(String json){
        IL.i(TAG, "cacheJSON2File...");
        String sdcardState = Environment.getExternalStorageState();
        // The write happens only while external storage reports MEDIA_MOUNTED; otherwise
        // TYPE_NO_SD_CARD is sent and nothing is written.
        if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
            String sdcardPath = MeetingApplication.getAppContext().getFilesDir().getPath() + File.separator + "cc_meeting";
            File dir = new File(sdcardPath);
            if(!dir.exists()){
                // mkdir creates only the last directory level, which is enough because getFilesDir
                // already exists.
                dir.mkdir();
            }
            File file = new File(sdcardPath + File.separator + "cache_contact.txt");
            // FileWriter without append replaces the previous cache, so the file holds only the
            // latest reply.
            try (BufferedWriter bw = new BufferedWriter(new FileWriter(file))) {
                bw.write(json);
                bw.flush();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                sendMsg(TYPE_ORGANIZATION_REQUEST_ERROR, null);
            }
        } else {
            sendMsg(TYPE_NO_SD_CARD, null);
        }
        return false;
    }

    private void readContactFile(){
        String filePath = MeetingApplication.getAppContext().getFilesDir().getPath() + File.separator + "cc_meeting" + File.separator + "cache_contact.txt";
        File fileCache = new File(filePath);
        IL.i(TAG, "readContactFile file length : " + fileCache.length());
        try (BufferedReader br = new BufferedReader(new FileReader(fileCache))) {
            String line = null;
            // Each line goes to its own ContactDataEvent, so a reply split over several lines
            // reaches analyzeJSON in pieces. An empty file sends nothing to the handler.
            while((line = br.readLine()) != null){
                IL.i(TAG, "line : " + line);
                ContactDataEvent dataEvent = new ContactDataEvent(mHandler, TYPE_ORGANIZATION_REQUEST_SUCCESS, TYPE_ORGANIZATION_REQUEST_ERROR_STATUS, TAG_ORGANIZATION_REQUEST);
                dataEvent.analyzeJSON(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendMsg(TYPE_ORGANIZATION_REQUEST_ERROR, null);
        }
    }
    
    /**
     * Asks for object "orgcontacts" with command "download", rangefrom and rangeto both -1, and
     * header false, plus device and version fields. A failing put leaves the later keys out.
     */
    private JSONObject prepareJson(){
        JSONObject json= new JSONObject();
        try {
            json.put("tag", TAG_ORGANIZATION_REQUEST);
            json.put("sid", mAuthMsg.getSid());
            json.put("cid", mAuthMsg.getCid());
            json.put("cmd", "download");
            json.put("obj", "orgcontacts");
            json.put("rangefrom", -1);
            json.put("rangeto", -1);
            json.put("header", false);
            json.put("ver", DeviceUtils.getVersionName(MeetingApplication.getAppContext()));
            json.put("dev", DeviceUtils.getDeviceId());
            json.put("devt", "android");
            json.put("os", DeviceUtils.getAndroidVersionCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IL.i(TAG, "Organization prepareJson : " + json.toString());
        return json;
    }
    
    private void sendMsg(int msgWhat, Object msgobj){
        Message msg = mHandler.obtainMessage();
        msg.what = msgWhat;
        msg.obj = msgobj;
        mHandler.sendMessage(msg);
    }
}
