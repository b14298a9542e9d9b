/*
 * Reads the login response cached in AccountManager and turns it into app objects: the signed-in
 * user's name and contact fields, the list of meeting codes, and localized labels and tips for a
 * code type. Each parsing method builds a new JSONObject from the stored string on every call, so
 * nothing parsed is kept here. On a JSONException a method prints the trace and returns what it
 * had built so far rather than throwing. Callers reach it through one lazily created shared
 * instance.
 */
package com.cc.meeting.event;

import com.cc.meeting.R;
import com.cc.meeting.application.MeetingApplication;
import com.cc.meeting.cache.AccountManager;
import com.cc.meeting.entity.LoginMeetingMsg;
import com.cc.meeting.entity.LoginUserMsg;
import com.cc.meeting.utils.IL;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponseEvent {
    private static final String TAG = "LoginResponseEvent";

    private LoginResponseEvent() {
    }

    private static LoginResponseEvent instance;

    /**
     * Creates the shared instance on first use; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static LoginResponseEvent getInstance() {
        if (instance == null) {
            synchronized (LoginResponseEvent.class) {
                if (instance == null) {
                    instance = new LoginResponseEvent();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the username field as text, or "" when the key is absent or the response fails to
     * parse. Unlike prepareLoginUserMsg it does not turn a JSON null into "", so a null username
     * comes back as the text "null".
     */
    public String getLoginUserName() {
        String loginResponse = AccountManager.getInstance().getLoginResponse();
        String userName = "";
        try {
            JSONObject jsonObject = new JSONObject(loginResponse);
            if (jsonObject.has("username")) {
                userName = jsonObject.get("username").toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userName;
    }


    /**
     * Fills a LoginUserMsg from five optional fields: username, phoneNum, tel, email and userId. A
     * missing key leaves that setter uncalled, so the object keeps its own default for that field.
     * A parse failure part-way keeps the fields already set, and the object is still logged and
     * returned, never null.
     */
    public LoginUserMsg prepareLoginUserMsg() {

        String loginResponse = AccountManager.getInstance().getLoginResponse();

        LoginUserMsg loginUserMsg = new LoginUserMsg();

        String userName = "";
        String phoneNum = "";
        String telphone = "";
        String email = "";
        String userId = "";

        try {

            JSONObject jsonObject = new JSONObject(loginResponse);

            if (jsonObject.has("username")) {
                userName = jsonObject.get("username").toString();
                // A JSON null reads back through toString as the text "null", so it is stored as
                // "" instead; e.g. {"username":null} gives a name of "", while a missing username
                // key skips the setter.
                loginUserMsg.setName("null".equals(userName) ? "" : userName);
            }

            if (jsonObject.has("phoneNum")) {
                phoneNum = jsonObject.get("phoneNum").toString();
                loginUserMsg.setPhoneNum("null".equals(phoneNum) ? "" : phoneNum);
            }

            if (jsonObject.has("tel")) {
                telphone = jsonObject.get("tel").toString();
                loginUserMsg.setTelphone("null".equals(telphone) ? "" : telphone);
            }

            if (jsonObject.has("email")) {
                email = jsonObject.get("email").toString();
                loginUserMsg.setEmail("null".equals(email) ? "" : email);
            }

            if (jsonObject.has("userId")) {
                userId = jsonObject.get("userId").toString();
                loginUserMsg.setUserId("null".equals(userId) ? "" : userId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        IL.i(TAG, loginUserMsg.toString());

        return loginUserMsg;
    }

    /**
     * Builds one LoginMeetingMsg per kept entry of the pcodeList array, in array order. Returns an
     * empty list when the key is missing or the response will not parse; if an entry fails
     * part-way, the entries already added are returned.
     */
    public List<LoginMeetingMsg> getMeetingMsg() {
        List<LoginMeetingMsg> list = new ArrayList<>();
        String loginResponse = AccountManager.getInstance().getLoginResponse();
        try {
            JSONObject jsonObject = new JSONObject(loginResponse);

            if (jsonObject.has("pcodeList")) {

                JSONArray pcodeArray = jsonObject.getJSONArray("pcodeList");

                LoginMeetingMsg loginMeetingMsg = null;
                JSONObject meetingObject = null;
                String pcodeType = "";
                for (int i = 0; i < pcodeArray.length(); i++) {
                    meetingObject = pcodeArray.getJSONObject(i);
                    loginMeetingMsg = new LoginMeetingMsg();
                    // An entry whose pcodeType is outside the three allowed codes is skipped, but
                    // an entry with no pcodeType key at all is kept with its type unset.
                    if (meetingObject.has("pcodeType")) {
                        pcodeType = meetingObject.get("pcodeType").toString();
                        //只保留类型 1、2、6 的会议
                        if (LoginMeetingMsg.TYPE_NET_CODE.equals(pcodeType) || LoginMeetingMsg.TYPE_PHONE_CODE.equals(pcodeType)
                                || LoginMeetingMsg.TYPE_VIDEO_CODE.equals(pcodeType)) {
                            loginMeetingMsg.setPcodeType(pcodeType);
                        } else {
                            continue;
                        }
                    }
                    // These fields are each optional and copied as text, so a JSON null here
                    // becomes the text "null", unlike in prepareLoginUserMsg.
                    if (meetingObject.has("netMeetingType")) {
                        loginMeetingMsg.setNetMeetingType(meetingObject.get("netMeetingType").toString());
                    }

                    if (meetingObject.has("gpcode")) {
                        loginMeetingMsg.setGpcode(meetingObject.get("gpcode").toString());
                    }

                    if (meetingObject.has("hpcode")) {
                        loginMeetingMsg.setHpcode(meetingObject.get("hpcode").toString());
                    }
                    if (meetingObject.has("conference_name")) {
                        loginMeetingMsg.setConferenceName(meetingObject.get("conference_name").toString());
                    }
                    list.add(loginMeetingMsg);
                    loginMeetingMsg.toString();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Maps the phone, net and video codes to a localized display name; any other value, including
     * null, gives "".
     */
    public String getNetMeetingType(String pcodeType) {
        String type = "";
        if (LoginMeetingMsg.TYPE_PHONE_CODE.equals(pcodeType)) {
            type = MeetingApplication.getAppContext().getString(R.string.cc_meeting_phone_meeting_name);
        } else if (LoginMeetingMsg.TYPE_NET_CODE.equals(pcodeType)) {
            type = MeetingApplication.getAppContext().getString(R.string.cc_meeting_net_meeting_name);
        } else if (LoginMeetingMsg.TYPE_VIDEO_CODE.equals(pcodeType)) {
            type = MeetingApplication.getAppContext().getString(R.string.cc_meeting_video_conf);
        }
        return type;
    }

    /**
     * 融合会议时,提示用户支持网络和电话两种方式
     */
    public String getMeetingTypeTips(String pcodeType, String netMeetingType) {

        // A phone code never gets a tip. Other codes get it when netMeetingType is "1", and the
        // video code also gets it when netMeetingType is "2". netMeetingType must be non-null for
        // the video code.
        String tipsMsg = "";

        // A null pcodeType does not equal the phone code, so it still gets the tip when
        // netMeetingType is "1".
        if (!LoginMeetingMsg.TYPE_PHONE_CODE.equals(pcodeType)) {
            if ("1".equals(netMeetingType)) {
                //融合会议
                tipsMsg = MeetingApplication.getAppContext().getString(R.string.cc_meeting_net_or_phone_fuse);
            }
        }

        if (LoginMeetingMsg.TYPE_VIDEO_CODE.equals(pcodeType)) {
            if (netMeetingType.equals("2")) {
                tipsMsg = MeetingApplication.getAppContext().getString(R.string.cc_meeting_net_or_phone_fuse);
            }
        }

        return tipsMsg;
    }

    /**
     * 是否是主持人的号码
     */
    public boolean isHostPhone(String num) {
        return false;
    }

    /**
     * 是否是主持人的邮箱
     */
    public boolean isHostEmail(String email) {
        return false;
    }
}
