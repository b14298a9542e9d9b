/*
 * Downloads the user's own contact groups and then each group's members. It stages the raw replies
 * in temp_self_table, and only after the last group's members arrive does it rebuild the
 * self_contact and self_contact_user tables from them. run or request asks for the group list;
 * analyzeTempGroupJson clears staging, stores the reply and posts the group ids to mThreadHandler,
 * which starts one member request per id. Each member reply is staged, and the one for the last
 * index makes cacheTempToSelfTable parse every staged row into the final tables. Internal
 * TYPE_CONTACT_ codes pass through mThreadHandler; only TYPE_SELF_CONTACT_REQUEST_ codes reach the
 * caller's mHandler, each with a null obj.
 */
package com.cc.meeting.net.request;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.cc.meeting.application.MeetingApplication;
import com.cc.meeting.cache.AccountManager;
import com.cc.meeting.cache.AppConfig;
import com.cc.meeting.db.DbOperator;
import com.cc.meeting.event.ContactDataEvent;
import com.cc.meeting.net.ServerInteractive;
import com.cc.meeting.net.ServiceResponse;
import com.cc.meeting.utils.ChineseToEnglish;
import com.cc.meeting.utils.IL;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfContactRequest extends Thread {
    private static final String TAG = "SelfContactRequest";
    /**
     * Codes seen by the caller's Handler. SUCCESS means the final tables were rebuilt; ERROR and
     * TIMEOUT can come from the group request or from any member request.
     */
    public static final int TYPE_SELF_CONTACT_REQUEST_SUCCESS = 0x80011;
    public static final int TYPE_SELF_CONTACT_REQUEST_ERROR = 0x80012;
    public static final int TYPE_SELF_CONTACT_REQUEST_TIMEOUT = 0x80013;
    public static final int TYPE_SELF_CONTACT_REQUEST_SERVER_ERROR = 0x80014;
    private String mAddress;
    private String mPersonAddress;
    private Handler mHandler;
    /**
     * Private codes exchanged only between the parse methods and mThreadHandler; they never reach
     * mHandler as they are.
     */
    private static final int TYPE_CONTACT_GROUP_SUCCESS = 0x81001;
    private static final int TYPE_CONTACT_GROUP_TIMEOUT = 0x81002;
    private static final int TYPE_CONTACT_GROUP_ERROR = 0x81003;
    private static final int TYPE_CONTACT_USER_SUCCESS = 0x81006;
    private static final int TYPE_CONTACT_USER_TIMEOUT = 0x81005;
    private static final int TYPE_CONTACT_USER_ERROR = 0x81004;
    private boolean mUserFlag;

    public SelfContactRequest(Handler handler) {
        mHandler = handler;
        // Both endpoints are resolved once from AppConfig's domain. mAddress returns the group
        // list, and mPersonAddress returns one group's members.
        mAddress = AppConfig.getDomainAddress() + "/rest/contact/getGroupByUserid";
        mPersonAddress = AppConfig.getDomainAddress() + "/rest/contact/getContactsByGroupId";
        IL.i(TAG, "mAddress : " + mAddress
                + "mPersonAddress : " + mPersonAddress);
    }

    @Override
    public void run() {
        // mThreadHandler is created when this object is constructed, so it is bound to the
        // constructing thread's Looper, not this one; this looper is quit before it loops, so the
        // thread ends once the request is done.
        Looper.prepare();
        request();
        Looper.myLooper().quitSafely();
        Looper.loop();
    }

    /**
     * Public, so it can also be called without starting the thread. It sends prepareJson's body to
     * the group endpoint and hands the reply to dealWithResponse.
     */
    public void request() {
        ServerInteractive requestClient = new ServerInteractive();
        requestClient.request(mAddress, prepareJson(), new ServiceResponse() {
            @Override
            public void onResponse(int responCode, String respon) {
                IL.i(TAG, "onResponse responCode : " + responCode + " respon : " + respon);
                dealWithResponse(responCode, respon);
            }
        });
    }

    /**
     * 请求联系人数据
     *
     * @param groupId
     */
    public void requestContactData(String groupId, int position, int size) {
        // position and size are carried through to the reply so that analyzeTempUserJson can tell
        // whether this was the last group. Each call builds its own ServerInteractive.
        ServerInteractive requestClient = new ServerInteractive();
        requestClient.request(mPersonAddress, prepareContactJson(groupId), new ServiceResponse() {
            @Override
            public void onResponse(int responCode, String respon) {
                IL.i(TAG, "onResponse responCode : " + responCode + " respon : " + respon);
                dealWithUserDataResponse(responCode, respon, position, size);
            }
        });
    }

    // responCode: 0 success, 1 timeout, otherwise error
    private void dealWithResponse(int responCode, String respon) {
        if (responCode == 0) {
            analyzeTempGroupJson(respon);
        } else if (responCode == 1) {
            sendMsg(TYPE_CONTACT_GROUP_TIMEOUT, null);
        } else {
            sendMsg(TYPE_CONTACT_GROUP_ERROR, null);
        }
    }

    private void dealWithUserDataResponse(int responCode, String respon, int position, int size) {
        if (responCode == 0) {
            analyzeTempUserJson(respon, position, size);
        } else if (responCode == 1) {
            sendMsg(TYPE_CONTACT_USER_TIMEOUT, null);
        } else {
            sendMsg(TYPE_CONTACT_USER_ERROR, null);
        }
    }

    private void analyzeTempGroupJson(String respon) {
        try {
            // Group ids are kept in reply order. An entry without groupid is skipped and so gets
            // no member request.
            List<String> groupId = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(respon);
            if (jsonObject.has("errorCode")) {
                String code = jsonObject.get("errorCode").toString();
                if ("0".equals(code)) {
                    // Clearing staging first means only this run's replies are copied later. The
                    // group reply is stored whole, to be parsed again by analyzeJson in
                    // cacheTempToSelfTable.
                    deleteTempTable();
                    insertTempTable(respon, "self_contact");
                    if (jsonObject.has("cglist")) {
                        JSONArray groupArray = jsonObject.getJSONArray("cglist");
                        for (int i = 0; i < groupArray.length(); i++) {
                            JSONObject object = groupArray.getJSONObject(i);
                            if (object.has("groupid")) {
                                // get(...).toString() turns a numeric id into text, so 12 becomes
                                // "12" in the list and in the member request body.
                                groupId.add(object.get("groupid").toString());
                            }
                        }
                    }
                    // An empty list is still sent as success; the handler then caches the empty
                    // group list and reports success without member requests.
                    sendMsg(TYPE_CONTACT_GROUP_SUCCESS, groupId);
                } else {
                    // The code string travels in msg.obj, but mThreadHandler forwards only
                    // TYPE_SELF_CONTACT_REQUEST_ERROR, with a null obj.
                    sendMsg(TYPE_CONTACT_GROUP_ERROR, code);
                }
            } else {
                sendMsg(TYPE_CONTACT_GROUP_ERROR, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            sendMsg(TYPE_CONTACT_GROUP_ERROR, null);
        }
    }

    private void analyzeTempUserJson(String respon, int position, int size) {
        try {
            JSONObject jsonObject = new JSONObject(respon);
            // A reply without errorCode counts as an error for that group.
            if (jsonObject.has("errorCode")) {
                String code = jsonObject.get("errorCode").toString();
                if ("0".equals(code)) {
                    // Each successful member reply is appended beside the earlier ones, so staging
                    // grows by one row per group after the group row.
                    insertTempTable(respon, "self_contact_user");
                    // Only the reply for the last index gives true. With size 3, position 2 gives
                    // true, while positions 0 and 1 give false.
                    boolean isFinish = position == (size - 1);
                    sendMsg(TYPE_CONTACT_USER_SUCCESS, isFinish);
                } else {
                    sendMsg(TYPE_CONTACT_USER_ERROR, null);
                }
            } else {
                sendMsg(TYPE_CONTACT_USER_ERROR, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            sendMsg(TYPE_CONTACT_USER_ERROR, null);
        }
    }

    private void cacheTempToSelfTable() {
        // Runs on mThreadHandler's thread, either when the last member reply is flagged finished
        // or at once when the group list is empty.
        Cursor cursor = DbOperator.getInstance(MeetingApplication.getAppContext())
                .query("temp_self_table", null, null, null, null, null, null);
        if (null != cursor) {
            // The final tables are emptied only when the staging query returns a cursor, so a null
            // cursor leaves the old rows in place.
            deleteSelfTables();
            while (cursor.moveToNext()) {
                String type = cursor.getString(cursor.getColumnIndex("type"));
                String content = cursor.getString(cursor.getColumnIndex("content"));
                // Rows are told apart by the type column written in insertTempTable; any type
                // other than self_contact is parsed as a member reply.
                if ("self_contact".equals(type)) {
                    analyzeJson(content);
                } else {
                    analyzeUserJson(content);
                }
            }
            // Staging is cleared after the copy, so the next run starts with an empty table.
            deleteTempTable();
            cursor.close();
        }
    }

    private void insertTempTable(String content, String type) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("type", type);//self_contact群组 self_contact_user数据
        contentValues.put("content", content);
        DbOperator.getInstance(MeetingApplication.getAppContext())
                .insertSql("temp_self_table", null, contentValues);
    }

    private void deleteTempTable() {
        DbOperator.getInstance(MeetingApplication.getAppContext())
                .deleteSql("temp_self_table", null, null);
    }

    private void deleteSelfTables() {
        DbOperator dbOperator = DbOperator.getInstance(MeetingApplication.getAppContext());
        dbOperator.deleteSql("self_contact", null, null);
        dbOperator.deleteSql("self_contact_user", null, null);
    }

    /**
     * Re-parses a staged group reply and inserts one self_contact row per cglist entry. A non-zero
     * errorCode inserts nothing, and a JSONException stops the loop while keeping rows already
     * inserted.
     */
    private void analyzeJson(String respon) {
        try {
            JSONObject jsonObject = new JSONObject(respon);
            if (jsonObject.has("errorCode")) {
                String errorCode = jsonObject.get("errorCode").toString();
                if ("0".equals(errorCode)) {
                    if (jsonObject.has("cglist")) {
                        JSONArray valueArray = jsonObject.getJSONArray("cglist");
                        for (int i = 0; i < valueArray.length(); i++) {
                            JSONObject object2 = valueArray.getJSONObject(i);
                            ContactDataEvent contactDataEvent = new ContactDataEvent();
                            ContentValues contentValues = contactDataEvent.assembleContentValue(object2);
                            if (object2.has("gname")) {
                                String name = object2.get("gname").toString();
                                if (!TextUtils.isEmpty(name)) {
                                    // all_py holds getPYAllChar's full result and head_py its
                                    // first character. head_py is set only when that result is
                                    // non-empty, so substring(0, 1) always has a character to
                                    // take. simple_py holds simplePy's result.
                                    String py = ChineseToEnglish.getPYAllChar(name);
                                    contentValues.put("all_py", py);
                                    if (!TextUtils.isEmpty(py)) {
                                        contentValues.put("head_py", py.substring(0, 1));
                                    }
                                    String simplePy = ChineseToEnglish.simplePy(name);
                                    contentValues.put("simple_py", simplePy);
                                }

                            }
                            if (object2.has("email")) {
                                String lEmail = object2.get("email").toString();
                                if (!TextUtils.isEmpty(lEmail)) {
                                    if (lEmail.contains("@")) {
                                        // Only the part before the first "@" is kept, so for x@y
                                        // the header is x. A value starting with "@" gives an
                                        // empty header.
                                        String[] head = lEmail.split("@");
                                        contentValues.put("emailHeader", head[0]);
                                    }
                                }
                            }
                            appendItemData(contentValues);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like analyzeJson but on contactlist entries. The name field here is addrname, the
     * extra columns are headpy and simplepy, and there is no all_py column.
     */
    private void analyzeUserJson(String respon) {
        try {
            JSONObject jsonObject = new JSONObject(respon);
            if (jsonObject.has("errorCode")) {
                String errorCode = jsonObject.get("errorCode").toString();
                if ("0".equals(errorCode)) {
                    if (jsonObject.has("contactlist")) {
                        JSONArray valueArray = jsonObject.getJSONArray("contactlist");
                        for (int i = 0; i < valueArray.length(); i++) {
                            JSONObject object2 = valueArray.getJSONObject(i);
                            ContactDataEvent contactDataEvent = new ContactDataEvent();
                            ContentValues contentValues = contactDataEvent.assembleContentValue(object2);
                            if (object2.has("addrname")) {
                                if (!TextUtils.isEmpty(object2.get("addrname").toString())) {
                                    // A JSON null turns into the text "null" through toString, so
                                    // that value is excluded along with the empty string.
                                    if (!"null".equals(object2.get("addrname").toString())) {
                                        String name = object2.get("addrname").toString();
                                        String py = ChineseToEnglish.getPYAllChar(name);
                                        if (!TextUtils.isEmpty(py)) {
                                            contentValues.put("headpy", py.substring(0, 1));
                                        }
                                        String simplePy = ChineseToEnglish.simplePy(name);
                                        contentValues.put("simplepy", simplePy);
                                    }
                                }
                            }
                            appendItemUserData(contentValues);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Public single-row insert into self_contact; the returned row id is only logged.
     */
    public void appendItemData(ContentValues data) {
        DbOperator dbOperator = DbOperator.getInstance(MeetingApplication.getAppContext());
        long index = dbOperator.insertSql("self_contact", null, data);
        IL.i(TAG, "insert group id : " + index);
    }

    public void appendItemUserData(ContentValues data) {
        DbOperator dbOperator = DbOperator.getInstance(MeetingApplication.getAppContext());
        long index = dbOperator.insertSql("self_contact_user", null, data);
        IL.i(TAG, "insert user id : " + index);
    }

    private JSONObject prepareJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userSign", AccountManager.getInstance().getMeetingUsersign());
            // timestamp is always sent as 0. userSign is read from AccountManager at the moment
            // the body is built.
            jsonObject.put("timestamp", 0);
            jsonObject.put("isVersion", "1.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IL.i(TAG, "request json : " + jsonObject.toString());
        return jsonObject;
    }

    private JSONObject prepareContactJson(String groupId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userSign", AccountManager.getInstance().getMeetingUsersign());
            // Adds the user id and the group to fetch to the same fields that prepareJson sends.
            jsonObject.put("userid", AccountManager.getInstance().getMeetingUserId());
            jsonObject.put("groupid", groupId);
            jsonObject.put("timestamp", 0);
            jsonObject.put("isVersion", "1.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IL.i(TAG, "prepareContactJson json : " + jsonObject.toString());
        return jsonObject;
    }


    /**
     * Drives the second stage. A group success starts the member requests, the last member success
     * copies staging into the final tables, and each failure or timeout is passed to mHandler as
     * the matching public code.
     */
    private Handler mThreadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TYPE_CONTACT_GROUP_SUCCESS:
                    final List<String> groupId = (List<String>) msg.obj;
                    // An empty list skips member requests and copies staging straight away, which
                    // then holds only the group reply.
                    if (null != groupId && groupId.isEmpty()) {
                        cacheTempToSelfTable();
                        sendGlobalMsg(TYPE_SELF_CONTACT_REQUEST_SUCCESS, null);
                        break;
                    }
                    // Member requests are issued one after another from a separate thread, in
                    // index order.
                    new Thread() {
                        public void run() {
                            // A null list ends this thread without any message to mHandler.
                            if (null == groupId) {
                                return;
                            }
                            for (int i = 0; i < groupId.size(); i++) {
                                requestContactData(groupId.get(i), i, groupId.size());
                            }
                        }

                    }.start();
                    // 拉去数据
                    break;
                case TYPE_CONTACT_GROUP_TIMEOUT:
                    sendGlobalMsg(TYPE_SELF_CONTACT_REQUEST_TIMEOUT, null);
                    break;
                case TYPE_CONTACT_GROUP_ERROR:
                    sendGlobalMsg(TYPE_SELF_CONTACT_REQUEST_ERROR, null);
                    break;
                case TYPE_CONTACT_USER_SUCCESS:
                    // msg.obj is always the Boolean set by analyzeTempUserJson. Only true triggers
                    // the copy and the success report.
                    boolean isFinish = (boolean) msg.obj;
                    if (isFinish) {
                        cacheTempToSelfTable();
                        sendGlobalMsg(TYPE_SELF_CONTACT_REQUEST_SUCCESS, null);
                    }
                    break;
                // Member failures are reported to the caller; the staged data is not cached.
                case TYPE_CONTACT_USER_ERROR:
                    sendGlobalMsg(TYPE_SELF_CONTACT_REQUEST_ERROR, null);
                    break;
                case TYPE_CONTACT_USER_TIMEOUT:
                    sendGlobalMsg(TYPE_SELF_CONTACT_REQUEST_TIMEOUT, null);
                    break;
            }
        }
    };

    /**
     * sendMsg targets the internal handler, whereas sendGlobalMsg below targets the caller's.
     */
    private void sendMsg(int msgType, Object errorMsg) {
        Message msg = mThreadHandler.obtainMessage();
        msg.what = msgType;
        msg.obj = errorMsg;
        mThreadHandler.sendMessage(msg);
    }

    private void sendGlobalMsg(int msgType, Object errorMsg) {
        Message msg = mHandler.obtainMessage();
        msg.what = msgType;
        msg.obj = errorMsg;
        mHandler.sendMessage(msg);
    }
}
