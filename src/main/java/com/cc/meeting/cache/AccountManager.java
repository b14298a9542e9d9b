/*
 * Keeps login, session and dial-in settings in one SharedPreferences file through a single shared
 * instance. Each getter/setter pair maps to one key. String getters fall back to an empty string,
 * and the one int value, the access number origin, falls back to 0. clearCache and accountExit
 * blank overlapping subsets of keys; accountExit also logs out of the SDK and clears the
 * application's user-database flag. Creating the instance builds a PreferencesObj from the
 * application context, so it needs MeetingApplication.onCreate to have run.
 */
package com.cc.meeting.cache;

import com.cc.meeting.application.MeetingApplication;
import com.cc.meeting.event.EMSdkManager;

public class AccountManager {
    /**
     * The name of the SharedPreferences file that holds every key below.
     */
    private static final String ACCOUNT_PREFERENCES_NAME = "NAME_MEETING_ACCOUNT";
    private static final String MEETING_ACCOUNT = "MEETING_ACCOUNT";
    private static final String MEETING_PASSWORD = "MEETING_PASSWORD";
    private static final String MEETING_CID = "MEETING_CID";
    private static final String MEETING_USERID = "MEETING_USERID";
    private static final String MEETING_USERSIGN = "MEETING_USERSIGN";
    private static final String RESPONSE_LOGIN = "RESPONSE_LOGIN";
    private static final String MEETING_SESSION_KEY = "MEETING_SESSION_KEY";
    private static final String MEETING_BIND_ID = "MEETING_BIND_ID";
    private static final String MEETING_ORG_URL = "MEETING_ORG_URL";
    private static final String MEETING_UID = "MEETING_UID";
    private static final String JOIN_NET_MEETING_NICK_NAME = "JOIN_NET_MEETING_NICK_NAME";

    private static final String ACCESS_NUMBER_COUNTRY_TYPE = "ACCESS_NUMBER_COUNTRY_TYPE";
    /**
     * 拨入号码
     */
    private static final String ACCESS_NUMBER_DIAL = "ACCESS_NUMBER_DIAL";
    private static final String ACCESS_NUMBER_ORIGIN_NAME = "ACCESS_NUMBER_ORIGIN_NAME";
    private static final String ACCESS_NUMBER_ORIGIN = "ACCESS_NUMBER_ORIGIN";
    /**
     * 拨入接口地址
     */
    private static final String ACCESS_NUMBER_URL = "ACCESS_NUMBER_URL";
    /**
     * Both fields are volatile for the double-checked locking in getInstance.
     */
    private static volatile AccountManager instance;
    private static volatile PreferencesObj prefEvent;

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        // A new pair is built when either field is null; inside the lock both are assigned
        // together, and the check is repeated so two threads cannot both build them.
        if (instance == null || prefEvent == null) {
            synchronized (AccountManager.class) {
                if (instance == null || prefEvent == null) {
                    instance = new AccountManager();
                    prefEvent = new PreferencesObj(ACCOUNT_PREFERENCES_NAME);
                }
            }
        }
        return instance;
    }

    public void setMeetingAccount(String userFriendlyMobile) {
        // Each put goes through PreferencesObj, which commits synchronously.
        prefEvent.putCache(MEETING_ACCOUNT, userFriendlyMobile);
    }

    public String getMeetingAccount() {
        // The one-argument getCache also defaults to "". MeetingApplication uses this value as the
        // name of the user database folder.
        return prefEvent.getCache(MEETING_ACCOUNT);
    }

    public void setMeetingPassword(String userPassword) {
        prefEvent.putCache(MEETING_PASSWORD, userPassword);
    }

    public String getMeetingPassword() {
        return prefEvent.getCache(MEETING_PASSWORD, "");
    }

    public void setMeetingUserCid(String uCid) {
        prefEvent.putCache(MEETING_CID, uCid);
    }

    public String getMeetingUserCid() {
        return prefEvent.getCache(MEETING_CID, "");
    }

    public void setMeetingUserId(String userId) {
        prefEvent.putCache(MEETING_USERID, userId);
    }

    public String getMeetingUserId() {
        return prefEvent.getCache(MEETING_USERID, "");
    }

    public void setMeetingUserSign(String userSign) {
        prefEvent.putCache(MEETING_USERSIGN, userSign);
    }

    public String getMeetingUsersign() {
        return prefEvent.getCache(MEETING_USERSIGN, "");
    }

    public void setLoginResponse(String response) {
        prefEvent.putCache(RESPONSE_LOGIN, response);
    }

    public String getLoginResponse() {
        return prefEvent.getCache(RESPONSE_LOGIN, "");
    }

    public void setMeetingSessionKey(String sessionKey) {
        prefEvent.putCache(MEETING_SESSION_KEY, sessionKey);
    }

    public String getMeetingSessionKey() {
        return prefEvent.getCache(MEETING_SESSION_KEY, "");
    }

    public void setMeetingBindId(String bindId) {
        prefEvent.putCache(MEETING_BIND_ID, bindId);
    }

    public String getMeetingBindId() {
        return prefEvent.getCache(MEETING_BIND_ID, "");
    }

    public void setMeetingOrgUrl(String orgUrl) {
        prefEvent.putCache(MEETING_ORG_URL, orgUrl);
    }

    public String getMeetingOrgUrl() {
        return prefEvent.getCache(MEETING_ORG_URL, "");
    }

    public void setMeetingUid(String meetingUid) {
        prefEvent.putCache(MEETING_UID, meetingUid);
    }

    public String getMeetingUid() {
        return prefEvent.getCache(MEETING_UID, "");
    }

    public void setAccessNumberCountryType(String accessNumberCountryType) {
        prefEvent.putCache(ACCESS_NUMBER_COUNTRY_TYPE, accessNumberCountryType);
    }

    public String getAccessNumberCountryType() {
        return prefEvent.getCache(ACCESS_NUMBER_COUNTRY_TYPE, "");
    }

    public void setAccessNumberDial(String accessNumberDial) {
        prefEvent.putCache(ACCESS_NUMBER_DIAL, accessNumberDial);
    }

    public String getAccessNumberDial() {
        return prefEvent.getCache(ACCESS_NUMBER_DIAL, "");
    }

    public void setJoinNetMeetingNickName(String nickName) {
        prefEvent.putCache(JOIN_NET_MEETING_NICK_NAME, nickName);
    }

    public String getJoinNetMeetingNickName() {
        return prefEvent.getCache(JOIN_NET_MEETING_NICK_NAME, "");
    }

    public void setAccessNumberOriginName(String origin) {
        prefEvent.putCache(ACCESS_NUMBER_ORIGIN_NAME, origin);
    }

    public String getAccessNumberOriginName() {
        return prefEvent.getCache(ACCESS_NUMBER_ORIGIN_NAME, "");
    }

    public void setAccessNumberOrigin(int origin) {
        // The only int-valued key here; it is stored with putInt and must be read back with the
        // int overload.
        prefEvent.putCache(ACCESS_NUMBER_ORIGIN, origin);
    }

    public int getAccessNumberOrigin() {
        return prefEvent.getCache(ACCESS_NUMBER_ORIGIN, 0);
    }

    public void setAccessNumberUrl(String url) {
        prefEvent.putCache(ACCESS_NUMBER_URL, url);
    }

    public String getAccessNumberUrl() {
        return prefEvent.getCache(ACCESS_NUMBER_URL, "");
    }

    public void clearCache() {
        // Unlike accountExit, this also blanks the account. Neither method touches CID, UID,
        // nickname or the access number keys.
        setMeetingAccount("");
        setMeetingPassword("");
        setMeetingUserId("");
        setMeetingUserSign("");
        setLoginResponse("");
        setMeetingSessionKey("");
        setMeetingBindId("");
        setMeetingOrgUrl("");
    }

    public void accountExit() {
        // The stored account is kept here, and the session and credential keys are blanked.
        setMeetingPassword("");
        setMeetingUserId("");
        setMeetingUserSign("");
        setLoginResponse("");
        setMeetingSessionKey("");
        setMeetingBindId("");
        setMeetingOrgUrl("");
        EMSdkManager.getInstance().logout(); //account exit logout sdk
        // Resetting the flag lets initUserDB open the user database again after the next login.
        MeetingApplication.getInstance().isUserDBInited = false;
    }
}
