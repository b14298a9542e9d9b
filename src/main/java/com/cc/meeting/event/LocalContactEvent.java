/*
 * Loads the phone's address book, adds pinyin keys, email and phone type to each entry, caches the
 * result in the local_contact table and answers searches over it. getMobileContactData wipes the
 * table, reads the Contacts provider and builds LocalContactMsg objects that each carry their own
 * ContentValues. savePhoneDataToBase then inserts those values, so it must run after the read to
 * refill the table. getAllData and fuzzyQueryData read the table back through getLocalCursor.
 * Results and errors reach the Handler as messages tagged with the TYPE_ constants.
 */
package com.cc.meeting.event;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;

import com.cc.meeting.application.MeetingApplication;
import com.cc.meeting.db.DbOperator;
import com.cc.meeting.entity.LocalContactMsg;
import com.cc.meeting.utils.ChineseToEnglish;
import com.cc.meeting.utils.DateUtil;
import com.cc.meeting.utils.IL;

import java.util.ArrayList;
import java.util.List;

public class LocalContactEvent {
    private static final String TAG = "LocalContactEvent";

    public static final int TYPE_GET_DATA_SUCCESS = 0x71001;//拉取手机联系人、数据库联系人
    public static final int TYPE_FUZZY_QUERY_DATA = 0x71002;//模糊搜索
    public static final int TYPE_GET_PHONE_CONTACT_ERROR = 0x71003;//手机通讯录未授权，或者未取到通讯录数据
    public static final int TYPE_GET_PHONE_CONTACT_SUCCESS = 0x71004;//解析手机通讯录联系人

    private String mTag = getClass().getSimpleName();

    /**
     * May be null. sendMsg then drops every message, while the methods that return lists still
     * return them.
     */
    private Handler mHandler;

    public LocalContactEvent(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * 模糊搜索
     * @param content search keyword
     */
    public void fuzzyQueryData(String content) {
        List<LocalContactMsg> localContactMsgs = new ArrayList<>();
        DbOperator operator = DbOperator.getInstance(MeetingApplication.getAppContext());
        // escape single quotes so the keyword stays inside the SQL string literal
        String keyword = content == null ? null : content.replace("'", "''");
        StringBuilder builder = new StringBuilder();
        builder.append("select * from ");
        builder.append("local_contact");
        builder.append(" where ");
        // The number column is searched only when DateUtil.isNum accepts the text and it is longer
        // than two characters, so "138" adds the number match while "13" searches names only. The
        // head_py, simple_py, email and all_py matches below are appended in both cases.
        if (DateUtil.isNum(content) && content.length() > 2) {
            builder.append("name");
            builder.append(" like ");
            builder.append("'%" + keyword + "%'");
            builder.append(" or ");
            builder.append("number");
            builder.append(" like ");
            builder.append("'%" + keyword + "%'");
        } else {
            builder.append("name");
            builder.append(" like ");
            builder.append("'%" + keyword + "%'");
        }
        builder.append(" or ");
        builder.append("head_py");
        builder.append(" like ");
        builder.append("'%" + keyword + "%'");
        builder.append(" or ");
        builder.append("simple_py");
        builder.append(" like ");
        builder.append("'%" + keyword + "%'");
        builder.append(" or ");
        builder.append("email");
        builder.append(" like ");
        builder.append("'%" + keyword + "%'");
        builder.append(" or ");
        builder.append("all_py");
        builder.append(" like ");
        builder.append("'%" + keyword + "%'");
        // Matches are ordered by the full pinyin string. The list is sent even when it is empty.
        builder.append(" order by ");
        builder.append("all_py");
        String sql = builder.toString();
        IL.i(TAG, "fuzzyQueryData sql : " + sql);
        Cursor cursor = operator.query(sql);
        if (null != cursor) {
            while (cursor.moveToNext()) {
                LocalContactMsg localContactMsg = getLocalCursor(cursor);
                localContactMsgs.add(localContactMsg);
            }
            cursor.close();
        }
        sendMsg(TYPE_FUZZY_QUERY_DATA, localContactMsgs);
    }

    /**
     * Get all data show in cover view contact
     */
    public void getAllData() {
        List<LocalContactMsg> localContactMsgs = new ArrayList<>();
        DbOperator operator = DbOperator.getInstance(MeetingApplication.getAppContext());
        // All-null arguments select every column and row. The list is posted as
        // TYPE_GET_DATA_SUCCESS even when it is empty.
        Cursor cursor = operator.query("local_contact", null,
                null, null, null,
                null, null);
        if (null != cursor) {
            while (cursor.moveToNext()) {
                LocalContactMsg localContactMsg = getLocalCursor(cursor);
                localContactMsgs.add(localContactMsg);
            }
            cursor.close();
        }
        sendMsg(TYPE_GET_DATA_SUCCESS, localContactMsgs);
    }

    /**
     * Runs the same Contacts query as getMobileContactData. Returns true only for a non-null
     * cursor with at least one row; an empty address book gives false and posts
     * TYPE_GET_PHONE_CONTACT_ERROR, just as a null cursor does.
     */
    public boolean currentContactPermission() {
        Cursor cursor = MeetingApplication.getAppContext().getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Phone.CONTACT_ID, Phone.SORT_KEY_PRIMARY},
                null, null, "sort_key COLLATE LOCALIZED ASC");
        if (null != cursor && 0 != cursor.getCount()) {
            cursor.close();
            return true;
        } else {
            if (null != cursor) {
                cursor.close();
            }
            sendMsg(TYPE_GET_PHONE_CONTACT_ERROR, null);
            return false;
        }
    }

    /**
     * Get phone contact information and store in list
     *
     * @return contact list set
     */
    public List<LocalContactMsg> getMobileContactData() {
        try {
            // The table is cleared before the provider is read, so after an error or an empty
            // address book it stays empty.
            deleteAllTableData();
            // get phone contact cursor
            Cursor cursor = MeetingApplication.getAppContext().getContentResolver().query(Phone.CONTENT_URI,
                    new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Phone.CONTACT_ID, Phone.SORT_KEY_PRIMARY},
                    null, null, "sort_key COLLATE LOCALIZED ASC");
            if (null == cursor || 0 == cursor.getCount()) {
                if (null != cursor) {
                    cursor.close();
                }
                sendMsg(TYPE_GET_PHONE_CONTACT_ERROR, null);
                return null;
            } else {
                // Success is posted before the rows are parsed, so the handler receives it even if
                // parsing later fails.
                sendMsg(TYPE_GET_PHONE_CONTACT_SUCCESS, null);
            }
            // get contact item data
            return dealWithCursor(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * handle cursor contact data
     *
     * @param cursor data
     * @return list
     */
    private List<LocalContactMsg> dealWithCursor(Cursor cursor) {
        // Column indexes are looked up once and reused for every row.
        int dataIndex = cursor.getColumnIndex(Phone.NUMBER);
        int nameIndex = cursor.getColumnIndex(Phone.DISPLAY_NAME);
        int keyIndex = cursor.getColumnIndex(Phone.SORT_KEY_PRIMARY);
        int contactIndex = cursor.getColumnIndex(Phone.CONTACT_ID);
        List<LocalContactMsg> mLCMsgList = new ArrayList<>();

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // get information
                String number = cursor.getString(dataIndex);
                String name = cursor.getString(nameIndex);
                String sort_key = cursor.getString(keyIndex);
                String contactContactId = cursor.getString(contactIndex);
                // Each phone row costs one extra provider query here, plus the email query below.
                int phoneType = getMIME(contactContactId, number);
                // email data
                Cursor emailCursor = null;
                // get email information
                String emailStr = "";
                try {
                    // Only the first email row of the contact is kept; if there is none, emailStr
                    // stays empty.
                    emailCursor = MeetingApplication.getAppContext().getContentResolver()
                            .query(CommonDataKinds.Email.CONTENT_URI,
                                    null,
                                    ContactsContract.CommonDataKinds.Email.CONTACT_ID
                                            + " = "
                                            + contactContactId,
                                    null,
                                    null);
                    if (emailCursor != null && emailCursor.moveToFirst()) {
                        emailStr = emailCursor.getString(emailCursor.getColumnIndex(CommonDataKinds.Email.DATA));
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } finally {
                    if (emailCursor != null) {
                        emailCursor.close();
                    }
                }
                // add letters
                String headPy = ChineseToEnglish.getPYHeadChar(name).toUpperCase();
                if (!headPy.toUpperCase().matches("[A-Z]")) {
                    headPy = "#";
                }
                String simplePy = ChineseToEnglish.simplePy(name);
                String allPy = ChineseToEnglish.getPYAllChar(name);
                // set data to list
                LocalContactMsg msg = new LocalContactMsg();
                msg.setName(name);

                if (!TextUtils.isEmpty(number)) {
                    // Only spaces are removed. Other separators stay in the stored number and in
                    // the uuid.
                    number = number.replace(" ", "");
                }
                msg.setNumber(number);

                msg.setSort_key(sort_key);
                msg.setContactId(contactContactId);
                msg.setHead_py(headPy);
                msg.setSimple_py(simplePy);
                msg.setAll_py(allPy);
                msg.setEmail(emailStr);
                // The uuid joins the cleaned number and the full pinyin; a null number appears in
                // it as the text "null".
                msg.setUuid(number + allPy);
                msg.setPhoneType(phoneType);
                // database data export
                ContentValues values = new ContentValues();
                values.put("name", name);
                values.put("number", number);
                values.put("contactId", contactContactId);
                values.put("sort_key", sort_key);
                values.put("head_py", headPy);
                values.put("simple_py", simplePy);
                values.put("all_py", allPy);
                values.put("email", emailStr);
                // emailHeader holds the part before the first @ and is set only when the email
                // contains one.
                if (!TextUtils.isEmpty(emailStr) && emailStr.contains("@")) {
                    values.put("emailHeader", emailStr.split("@")[0]);
                }

                values.put("uuid", number + allPy);
                // The ContentValues travel with the message object, so savePhoneDataToBase can
                // insert them later without rebuilding.
                msg.setCv(values);
                mLCMsgList.add(msg);
            }
        }
        // The provider cursor is closed here, so the caller must not use it afterwards.
        cursor.close();
        // The same list is also handed to the application object before it is returned.
        MeetingApplication.getInstance().addLocalContact(mLCMsgList);
        return mLCMsgList;
    }

    /**
     * 获取手机类型
     *
     * @param contactId contact id
     * @param number number
     * @return int type
     */
    public int getMIME(String contactId, String number) {
        final ContentResolver cr = MeetingApplication.getAppContext().getContentResolver();
        Cursor phoneCur;
        phoneCur = cr.query(Data.CONTENT_URI,
                null,
                ContactsContract.PhoneLookup.CONTACT_ID + " = ? AND "
                + ContactsContract.CommonDataKinds.Phone.NUMBER + "= ?",
                new String[]{String.valueOf(contactId), number},
                ContactsContract.CommonDataKinds.Photo.RAW_CONTACT_ID);
        phoneCur.moveToFirst();
        int phoneType = -1;
        // Scans every Data row matching both contact id and number, sorted by raw contact id. For
        // phone rows, data2 is the Phone.TYPE code. With several matching rows the last one wins;
        // with none the result stays -1.
        while (!phoneCur.isAfterLast()) {
            String mimetype = phoneCur.getString(phoneCur.getColumnIndex(ContactsContract.Data.MIMETYPE));

            if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimetype)) {
                phoneType = phoneCur.getInt(phoneCur.getColumnIndex("data2"));
            }
            phoneCur.moveToNext();
        }
        phoneCur.close();
        return phoneType;
    }

    /**
     * Put valid contact data to data base
     *
     * @param localContactList local contact list data
     */
    public void savePhoneDataToBase(List<LocalContactMsg> localContactList) {
        // A null list, as getMobileContactData returns after an error, inserts nothing.
        if (null == localContactList) {
            return;
        }
        DbOperator operator = DbOperator.getInstance(MeetingApplication.getAppContext());
        for (int i = 0; i < localContactList.size(); i++) {
            // Each row is inserted on its own, with no transaction around the loop, and the
            // returned id is only logged.
            long insertId = operator.insertSql("local_contact", null, localContactList.get(i).getCv());
            IL.i(TAG, "operator.insertSql insertId : " + insertId);
        }
    }

    /**
     * Rebuilds a message from a local_contact row. Phone type and ContentValues are not restored
     * here.
     */
    public LocalContactMsg getLocalCursor(Cursor cursor) {
        String name = cursor.getString(cursor.getColumnIndex("name"));
        String contactId = cursor.getString(cursor.getColumnIndex("contactId"));
        String number = cursor.getString(cursor.getColumnIndex("number"));
        String email = cursor.getString(cursor.getColumnIndex("email"));
        String sort_key = cursor.getString(cursor.getColumnIndex("sort_key"));
        String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
        String head_py = cursor.getString(cursor.getColumnIndex("head_py"));
        String simplePy = cursor.getString(cursor.getColumnIndex("simple_py"));
        String all_py = cursor.getString(cursor.getColumnIndex("all_py"));
        IL.i(TAG, "name : " + name + " cId : " + contactId);
        LocalContactMsg localContactMsg = new LocalContactMsg();
        localContactMsg.setName(name);
        localContactMsg.setContactId(contactId);
        localContactMsg.setNumber(number);
        localContactMsg.setEmail(email);
        localContactMsg.setSort_key(sort_key);
        localContactMsg.setUuid(uuid);
        localContactMsg.setHead_py(head_py);
        localContactMsg.setSimple_py(simplePy);
        localContactMsg.setAll_py(all_py);
        return localContactMsg;
    }

    private void deleteAllTableData() {
        DbOperator operator = DbOperator.getInstance(MeetingApplication.getAppContext());
        // A null selection removes every row of local_contact.
        long delCount = operator.deleteSql("local_contact", null, null);
        IL.i(TAG, "deleteAllTableData delCount : " + delCount);
    }

    private void sendMsg(int type, Object obj) {
        if (null != mHandler) {
            Message message = mHandler.obtainMessage();
            message.what = type;
            message.obj = obj;
            mHandler.sendMessage(message);
        }
    }
}
