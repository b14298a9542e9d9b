/*
 * Loads personal-contact groups and their members from the local database and hands each result
 * list to the Handler given at construction, with a TYPE_ code as the message's what. Group
 * loading runs on a new thread, while member loading and fuzzy search run on the calling thread.
 * Two cursor parsers turn rows into SelfContactMsg or SelfContactUserMsg objects. Group and member
 * lists are wrapped in PrivateContactMsg, type 1 for groups and 2 for members, whereas search
 * results are sent unwrapped. Static helpers count a group's members and turn a member's group ids
 * into names.
 */
package com.cc.meeting.event;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cc.meeting.application.MeetingApplication;
import com.cc.meeting.db.DbOperator;
import com.cc.meeting.entity.PrivateContactMsg;
import com.cc.meeting.entity.SelfContactMsg;
import com.cc.meeting.entity.SelfContactUserMsg;
import com.cc.meeting.utils.DateUtil;
import com.cc.meeting.utils.IL;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人通讯录数据获取
 */

public class SelfContactDataEvent {
    private static final String TAG = "SelfContactDataEvent";
    //获取个人通讯录分组数据
    public static final int TYPE_GET_SELF_CONTACT_ALL_DATA = 0x57001;
    //获取个人通讯录分组下成员数据
    public static final int TYPE_GET_SELF_CONTACT_USER_ALL_DATA = 0x51002;
    //模糊搜索个人通讯录成员数据
    public static final int TYPE_GET_SELF_CONTACT_FUZZ_DATA = 0x51003;

    /**
     * Receives every result. It must be non-null, since sendMsg uses it without a check.
     */
    private Handler mHandler;

    public SelfContactDataEvent(Handler handler) {
        mHandler = handler;
    }

    /**
     * 查找-模糊搜索数据
     */
    public void fuzzyQueryData(final String textStr) {
        final List<SelfContactUserMsg> userList = new ArrayList<>();
        final DbOperator dbOperator = DbOperator.getInstance(MeetingApplication.getAppContext());
        //转义单引号，避免拼接的SQL被搜索内容破坏
        String escaped = textStr == null ? null : textStr.replace("'", "''");
        String queryUsersql;
        // Text that DateUtil.isNum accepts and that is longer than two characters also searches
        // phonenum. For example, an accepted three-character input adds phone matching, while a
        // two-character one searches only names, pinyin forms and email.
        if (DateUtil.isNum(textStr) && textStr.length() > 2) {
            queryUsersql = "select * from self_contact_user where " +
                    "addrname like '%" + escaped + "%' or " +
                    "phonenum like '%" + escaped + "%' or " +
                    "headpy like '%" + escaped + "%' or " +
                    "simplepy like '%" + escaped + "%' or " +
                    "email like '%" + escaped + "%' or " +
                    "pinyin like '%" + escaped + "%'";
        } else {
            queryUsersql = "select * from self_contact_user where " +
                    "addrname like '%" + escaped + "%' or " +
                    "headpy like '%" + escaped + "%' or " +
                    "simplepy like '%" + escaped + "%' or " +
                    "email like '%" + escaped + "%' or " +
                    "pinyin like '%" + escaped + "%'";
        }
        queryUsersql = queryUsersql + " order by pinyin";//模糊查询成员排序
        IL.i(TAG, "self contact fuzzyQueryData sql : " + queryUsersql);
        Cursor userCursor = dbOperator.query(queryUsersql);
        if (userCursor != null) {
            while (userCursor.moveToNext()) {
                // groupId is null here because search hits are not tied to the group they were
                // found under.
                SelfContactUserMsg userMsg = analyzeUserCursor(userCursor, null);
                userList.add(userMsg);
            }
            userCursor.close();
        }
        // An empty list is still sent when the query yields no cursor, so the handler always gets
        // a reply to a search.
        sendMsg(TYPE_GET_SELF_CONTACT_FUZZ_DATA, userList);
    }

    /**
     * 获取分组下的成员数据
     */
    public void getSelfUserData(String groupId) {
        DbOperator dbOperator = DbOperator.getInstance(MeetingApplication.getAppContext());
        // Matches any row whose groupids text contains the group id, with the id passed as a bound
        // argument rather than joined into the SQL.
        String selection = "groupids" + " like ?";
        IL.i(TAG, "getSelfUserData selection : " + selection + " groupId : " + groupId);
        Cursor cursor = dbOperator.query("self_contact_user", null,
                selection, new String[]{"%" + groupId + "%"},
                null, null, "pinyin");
        if (cursor != null) {
            List<PrivateContactMsg> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                PrivateContactMsg msg = new PrivateContactMsg();
                msg.setType(2);
                // Passes groupId so each member records the group it was listed under.
                SelfContactUserMsg msgObj = analyzeUserCursor(cursor, groupId);
                msg.setObj(msgObj);
                list.add(msg);
            }
            cursor.close();
            IL.i(TAG, "getSelfUserData user list size : " + list.size());
            // Sent only when a cursor was returned; with no cursor the handler gets no message for
            // this call, unlike fuzzyQueryData.
            sendMsg(TYPE_GET_SELF_CONTACT_USER_ALL_DATA, list);
        }
    }

    /**
     * 获取个人通讯录
     */
    public void getSelfContactData() {
        // Runs on a new thread so the query does not block the caller. The Handler then delivers
        // the list on its own looper's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DbOperator dbOperator = DbOperator.getInstance(MeetingApplication.getAppContext());
                // Reads every group row, sorted by all_py.
                Cursor cursor = dbOperator.query("self_contact",
                        null, null, null,
                        null, null, "all_py");
                if (cursor != null) {
                    List<PrivateContactMsg> list = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        PrivateContactMsg msg = new PrivateContactMsg();
                        msg.setType(1);
                        SelfContactMsg msgObj = analyzeCursor(cursor);
                        msg.setObj(msgObj);
                        list.add(msg);
                    }
                    cursor.close();
                    IL.i(TAG, "getSelfContactData list size : " + list.size());
                    sendMsg(TYPE_GET_SELF_CONTACT_ALL_DATA, list);
                }
            }
        }).start();
    }

    /**
     * 解析查询用户的Cursor数据
     */
    public SelfContactUserMsg analyzeUserCursor(Cursor userCursor, String groupId) {
        // Looks columns up by name, so the cursor must include all six. It reads only the current
        // row and never moves the cursor.
        String id = userCursor.getString(userCursor.getColumnIndex("contactid"));
        String name = userCursor.getString(userCursor.getColumnIndex("addrname"));
        String number = userCursor.getString(userCursor.getColumnIndex("phonenum"));
        String number1 = userCursor.getString(userCursor.getColumnIndex("phonenum1"));
        String groupIds = userCursor.getString(userCursor.getColumnIndex("groupids"));
        String email = userCursor.getString(userCursor.getColumnIndex("email"));
        SelfContactUserMsg msg = new SelfContactUserMsg();
        msg.setId(id);
        msg.setName(name);
        msg.setNumber(number);
        msg.setNumber1(number1);
        msg.setGroupId(groupId);
        msg.setGroupIds(groupIds);
        msg.setEmail(email);
        return msg;
    }

    /**
     * 解析Cursor
     */
    private SelfContactMsg analyzeCursor(Cursor cursor) {
        String id = cursor.getString(cursor.getColumnIndex("_id"));
        String gpriority = cursor.getString(cursor.getColumnIndex("gpriority"));
        String def = cursor.getString(cursor.getColumnIndex("def"));
        String contactcount = cursor.getString(cursor.getColumnIndex("contactCount"));
        String gname = cursor.getString(cursor.getColumnIndex("gname"));
        String groupid = cursor.getString(cursor.getColumnIndex("groupid"));
        String pyhead = cursor.getString(cursor.getColumnIndex("head_py"));
        String simplepy = cursor.getString(cursor.getColumnIndex("simple_py"));
        String pinyin = cursor.getString(cursor.getColumnIndex("all_py"));
        // Keeps the head only when it is a single letter A to Z in either case, and keeps its
        // original case. Empty, longer or non-letter heads become #: for example, a stays a, while
        // ab and 3 become #. SelfContactComparator sorts # after every other head.
        if (TextUtils.isEmpty(pyhead)) {
            pyhead = "#";
        } else {
            if (!pyhead.toUpperCase().matches("[A-Z]")) {
                pyhead = "#";
            }
        }
        SelfContactMsg msg = new SelfContactMsg();
        msg.setId(id);
        msg.setGpriority(gpriority);
        msg.setDef(def);
        msg.setContactCount(contactcount);
        msg.setGname(gname);
        msg.setGroupid(groupid);
        msg.setPyhead(pyhead);
        msg.setSimplepy(simplepy);
        msg.setPinyin(pinyin);
        return msg;
    }

    /**
     * Counts members whose groupids text contains depPath. Returns 0 when there is no cursor or no
     * row.
     */
    public static String getDepNum(String depPath) {
        DbOperator dbOperator = DbOperator.getInstance(MeetingApplication.getAppContext());
        int userCount = 0;
        Cursor cursor = dbOperator.query("self_contact_user", new String[]{"count(*)"},
                "groupids like ?", new String[]{"%" + depPath + "%"},
                null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                userCount = cursor.getInt(0);
            }
            cursor.close();
        }
        return String.valueOf(userCount);
    }

    /**
     * Reads the ids between the first [ and the first ], so [3,7] gives 3 and 7. It looks up each
     * id's group row and joins the names found with slashes, for example Family/Work. Ids with no
     * group row are skipped.
     */
    public static String getDepName(String groupIds) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(groupIds)) {
            int start = groupIds.indexOf("[");
            int end = groupIds.indexOf("]");
            //存在多个部门，组装部门
            String[] split = groupIds.substring(start + 1, end).split(",");
            DbOperator dbOperator = DbOperator.getInstance(MeetingApplication.getAppContext());
            for (int i = 0; i < split.length; i++) {
                Cursor cursor = dbOperator.query("self_contact", null,
                        "groupid=?", new String[]{split[i]},
                        null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        String name = cursor.getString(cursor.getColumnIndex("gname"));
                        builder.append(name).append("/");
                    }
                    cursor.close();
                }
            }
        }
        // Drops the trailing slash. Null or empty input, or no matching groups, gives an empty
        // string.
        return builder.length() > 0 ? builder.substring(0, builder.length() - 1) : "";
    }


    /**
     * obtainMessage takes a pooled Message; what carries the TYPE_ code and obj carries the
     * result.
     */
    private void sendMsg(int type, Object obj) {
        Message msg = mHandler.obtainMessage();
        msg.what = type;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    private List<SelfContactMsg> sortData() {
        return null;
    }
}
