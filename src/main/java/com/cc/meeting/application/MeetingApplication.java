/*
 * Boots the app and holds process-wide state. onCreate publishes the static instance, installs an
 * exception handler, loads native libraries, copies config.properties into AppConfig, and opens
 * the global and then the per-user database through the SDK manager. Other screens read and write
 * state kept here: a login click count, the conference type, a flag for the local-contact phone
 * meeting flow, and an in-memory map of local contacts grouped by contact id. restartApp closes
 * all activities, starts LaunchActivity in a new task and kills the process.
 */
package com.cc.meeting.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.cc.meeting.activity.LaunchActivity;
import com.cc.meeting.cache.AccountManager;
import com.cc.meeting.cache.AppConfig;
import com.cc.meeting.entity.EventBusType.OnActivityListener;
import com.cc.meeting.entity.LocalContactDetail;
import com.cc.meeting.entity.LocalContactMsg;
import com.cc.meeting.event.EMSdkManager;
import com.cc.meeting.event.EventSender;
import com.cc.meeting.utils.AppExceptionHandler;
import com.cc.meeting.utils.IAppController;
import com.cc.meeting.utils.IL;
import com.calvovex.adapter.sdkmanager.LogDetail;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class MeetingApplication extends Application implements IAppController {
    private static final String TAG = "MeetingApplication";
    /**
     * Assigned in onCreate; getInstance returns null before then.
     */
    private static MeetingApplication instance;
    private int mLoginOnclickCount;

    /**
     * AccountManager.accountExit sets this back to false, so the next initUserDB call opens the
     * user database again.
     */
    public boolean isUserDBInited;

    /**
     * Holds -1 until setConfType is called; AppConfig.ConfType defines 0, 1 and 2.
     */
    private int confType = -1;

    /**
     * Keyed by contact id, with insertion order kept by LinkedHashMap. It is null until
     * addLocalContact runs, so the two readers below must be called after it.
     */
    private Map<String, ArrayList<LocalContactDetail>> localContactMap;
    private boolean isFromPhoneMeetingLocalContact = false;

    public ArrayList<LocalContactDetail> getLocalContactDetailById(String contactId) {
        // Returns null for an id that is not in the map.
        return localContactMap.get(contactId);
    }

    /**
     * 获取本地联系人列表，每个联系人取其第一条详情
     */
    public List<LocalContactMsg> getLocalContactList() {
        // Builds one entry per contact id, in insertion order, copying only id, name and head_py
        // from the first detail; number and email are not carried over.
        List<LocalContactMsg> localContactMsgs = new ArrayList<>();
        Iterator<Map.Entry<String, ArrayList<LocalContactDetail>>> localCEntry =
                localContactMap.entrySet().iterator();
        while (localCEntry.hasNext()) {
            Map.Entry<String, ArrayList<LocalContactDetail>> entry = localCEntry.next();
            // Index 0 always exists, because addLocalContact creates each list with its phone
            // detail as the first element.
            LocalContactDetail localContactDetail = entry.getValue().get(0);

            LocalContactMsg contactMsg = new LocalContactMsg();
            contactMsg.setContactId(localContactDetail.getId());
            contactMsg.setName(localContactDetail.getName());
            contactMsg.setHead_py(localContactDetail.getHead_py());
            localContactMsgs.add(contactMsg);
        }
        return localContactMsgs;
    }

    public void addLocalContact(List<LocalContactMsg> localContacts) {
        // Each call replaces the whole map instead of merging, so the input must hold every local
        // contact.
        localContactMap = new LinkedHashMap<>();
        for (LocalContactMsg localContact : localContacts) {
            String contactid = localContact.getContactId();
            String number = localContact.getNumber();
            int numberType = localContact.getPhoneType();
            String email = localContact.getEmail();
            String name = localContact.getName();
            String head_py = localContact.getHead_py();
            String simple_py = localContact.getSimple_py();
            String all_py = localContact.getAll_py();
            String sort_key = localContact.getSort_key();
            LocalContactDetail contactDetail;
            LocalContactDetail emailDetail = null;
            // An email detail gets type -2 and a true flag, and it is made only when the email is
            // non-empty.
            if(!TextUtils.isEmpty(email)){
                emailDetail = new LocalContactDetail(-2, email, true,name, contactid,head_py,simple_py,all_py,sort_key);
            }
            // A phone detail is made for every row, even when its number is empty.
            contactDetail = new LocalContactDetail(numberType, number, false, name, contactid,head_py,simple_py,all_py,sort_key);
            List<LocalContactDetail> localContactDetails = localContactMap.get(contactid);
            if (localContactDetails == null) {
                ArrayList<LocalContactDetail> detailArrayList = new ArrayList<>();
                detailArrayList.add(contactDetail);
                if(emailDetail != null){
                    detailArrayList.add(emailDetail);
                }
                // For a new id the list is [phone] or [phone, email].
                localContactMap.put(contactid, detailArrayList);
            } else {
                // keep the email entry last
                if(!TextUtils.isEmpty(email)){
                    // Inserting at size-1 puts the new phone detail before the last element. For
                    // example, [p1, e] becomes [p1, p2, e]. The emailDetail built for this row is
                    // not added, which keeps one email entry at the end.
                    localContactDetails.add(localContactDetails.size()-1, contactDetail);
                    continue;
                }
                // A row without an email is appended at the end.
                localContactDetails.add(contactDetail);
            }

        }
    }

    public static MeetingApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        // Valid only after onCreate has set the instance; an earlier call throws
        // NullPointerException.
        return getInstance().getApplicationContext();
    }

    public int getLoginClickCount() {
        return mLoginOnclickCount;
    }

    public void setLoginClickCount(int clickCount) {
        this.mLoginOnclickCount = clickCount;
    }

    public int getConfType() {
        return confType;
    }

    public void setConfType(int confType) {
        this.confType = confType;
    }

    public  boolean isFromPhoneMeetingLocalContact() {
        return isFromPhoneMeetingLocalContact;
    }

    public  void setFromPhoneMeetingLocalContact(boolean fromPhoneMeetingLocalContact) {
        isFromPhoneMeetingLocalContact = fromPhoneMeetingLocalContact;
    }

    @Override
    public void onCreate() {
        // The theme is applied before super.onCreate.
        setTheme(getApplicationInfo().theme);
        super.onCreate();
        // Published before the steps below, because initUserDB reaches AccountManager, whose
        // PreferencesObj reads getAppContext.
        instance = this;
        AppExceptionHandler appExceptionHandler = new AppExceptionHandler();
        appExceptionHandler.init(this);
        setLoginClickCount(0);

        // Native libraries load first, ahead of the SDK manager calls in the two database steps
        // that follow.
        initJNI();
        loadConfig();
        initGlobalDB();
        initUserDB();
    }

    @Override
    public void onTerminate() {
        IL.i(TAG, "onTerminate");
        super.onTerminate();
    }

    public void initGlobalDB() {
        IL.i(TAG, "initGlobalDB...");
        File file = new File(getDBpath());
        // mkdirs creates any missing parent folders as well. Its result is not checked before the
        // path is passed to the SDK.
        if (!file.exists()) {
            file.mkdirs();
        }
        EMSdkManager.getInstance().getSDkManager().InitGlobalDataBase(getDBpath());
    }

    public boolean initUserDB() {
        IL.i(TAG, "initUserDB init user database...");
        // Once the database has been opened, later calls only log and return true.
        if (!isUserDBInited) {
            LogDetail detail = EMSdkManager.getInstance().getSDkManager().GetLogDetail("");
            // The user database is opened only when the SDK reports a logged-in user; otherwise
            // the method returns false and the flag stays false.
            if(detail.is_login()) {
                IL.i(TAG, "init user db , user name : " + detail.m_sLogName);
                EMSdkManager.getInstance().getSDkManager().Login(detail.m_sLogName);
                // A per-account folder under the database path, named by the stored meeting
                // account.
                File file = new File(getDBpath() +  File.separator + AccountManager.getInstance().getMeetingAccount());
                if (!file.exists()) {
                    file.mkdirs();
                }
                // A trailing separator is added to the folder path. The SDK's result is stored, so
                // a failed open is tried again on the next call.
                isUserDBInited = EMSdkManager.getInstance().getSDkManager().InitUserDataBase(file.getAbsolutePath() + File.separator);
                IL.i(TAG, "init user db result-- " + isUserDBInited);
            }else {
                IL.e(TAG, "no user loged");
            }

        } else {
            IL.d(TAG, "user db inited");
        }

        return isUserDBInited;
    }

    private void initJNI() {
        // On API level 17 only, the supporting libraries are loaded one by one in this order
        // before cc-adapter.
        if (Build.VERSION.SDK_INT == 17) {//android_4_2_2
            System.loadLibrary("gnustl_shared");
            System.loadLibrary("acl");
            System.loadLibrary("protocol");
            System.loadLibrary("acl_cpp");
            System.loadLibrary("cc");
            System.loadLibrary("ccsdk");
        }
        // Loaded on every API level.
        System.loadLibrary("cc-adapter");
        if (Build.VERSION.SDK_INT == 17) {//android_4_2_2
            EMSdkManager.getInstance().initDBSoFile(this);
        }
    }

    private void loadConfig() {
        String DOMAIN_ADDRESS_KEY = "URL";
        String SCHEDULE_ADDRESS_KEY = "SCHEDULE_URL";
        String UPDATE_FILE_URL = "UPDATE_FILE_URL";
        String ACCESS_NUMBER_URL = "ACCESS_NUMBER_URL";
        String LOCATION_URL = "LOCATION_URL";

        Properties pro = new Properties();
        try {
            // If the asset cannot be read, the stack trace is printed and the Properties stay
            // empty, so every AppConfig value below is set to null.
            InputStream inputStream = getResources().getAssets().open("config.properties");
            pro.load(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String domain_address = pro.getProperty(DOMAIN_ADDRESS_KEY);
        String schedule_address = pro.getProperty(SCHEDULE_ADDRESS_KEY);
        String update_file_url = pro.getProperty(UPDATE_FILE_URL);
        String access_number_url = pro.getProperty(ACCESS_NUMBER_URL);
        AppConfig.setDomainAddress(domain_address);
        AppConfig.setMeetingScheduleUrl(schedule_address);
        AppConfig.setUpdateFileUrl(update_file_url);
        AppConfig.setAccessNumberUrl(access_number_url);
        AppConfig.setLocationUrl(pro.getProperty(LOCATION_URL));

        IL.i(TAG, "loadConfig URL : " + domain_address);

    }

    private String getDBpath() {
        // Resolves to <filesDir>/cc_meeting. It is computed and logged on each call.
        String path = getFilesDir() + File.separator + "cc_meeting";
        IL.i(TAG, "data files path : " + path);
        return path;
    }

    @Override
    public void restartApp() {
        // The new activity is requested before the process is killed, and FLAG_ACTIVITY_NEW_TASK
        // lets it start from an application context.
        reStartActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    //发送消息后重新启动LaunchActivity
    private void reStartActivity() {
        // Asks every open activity to finish before LaunchActivity is started.
        EventSender.sendMsg(OnActivityListener.TYPE_FINISH_ALL_ACTIVITY, null, null);
        // 设置需要启动的Activity类
        Intent intent = new Intent(this, LaunchActivity.class);
        // 设置新Activity在新的任务中创建
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
