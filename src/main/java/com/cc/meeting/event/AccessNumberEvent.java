/*
 * Reads, clears and fills the access-number table through one DbOperator instance fetched in the
 * constructor. queryData turns each stored row whose status column is "0" into an AccessNumberMsg,
 * ordered by the pyheader column. delete and insert are the only writers, and each logs the count
 * or id the operator returns.
 */
package com.cc.meeting.event;

import android.content.ContentValues;
import android.database.Cursor;

import com.cc.meeting.application.MeetingApplication;
import com.cc.meeting.db.DbOperator;
import com.cc.meeting.entity.AccessNumberMsg;
import com.cc.meeting.utils.IL;

import java.util.ArrayList;
import java.util.List;

public class AccessNumberEvent {
    private static final String TAG = "AccessNumberEvent";
    private DbOperator operator;

    public AccessNumberEvent() {
        operator = DbOperator.getInstance(MeetingApplication.getAppContext());
    }

    /**
     * Builds a new list on every call. When the operator returns no cursor the list is simply
     * empty, and the cursor is closed only after every row has been copied.
     */
    public List<AccessNumberMsg> queryData() {
        Cursor cursor = operator.query("table_access_number",
                null,
                "status=?", new String[]{"0"},
                null, null,
                "pyheader");
        List<AccessNumberMsg> accessNumberMsgList = new ArrayList<>();
        if (null != cursor) {
            while (cursor.moveToNext()) {
                // Columns are read by name on each row, so the table must keep these exact column
                // names.
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
                String countryEn = cursor.getString(cursor.getColumnIndex("countryEn"));
                String state = cursor.getString(cursor.getColumnIndex("status"));
                String countryZh = cursor.getString(cursor.getColumnIndex("countryZh"));
                String pyheader = cursor.getString(cursor.getColumnIndex("pyheader"));
                String number = cursor.getString(cursor.getColumnIndex("number"));
                String type = cursor.getString(cursor.getColumnIndex("type"));
                AccessNumberMsg accessNumberMsg = new AccessNumberMsg();
                accessNumberMsg.setId(id);
                accessNumberMsg.setUpdateTime(updateTime);
                accessNumberMsg.setCountryEn(countryEn);
                accessNumberMsg.setStatus(state);
                accessNumberMsg.setCountryZh(countryZh);
                accessNumberMsg.setPyHeader(pyheader);
                accessNumberMsg.setNumber(number);
                accessNumberMsg.setType(type);
                accessNumberMsgList.add(accessNumberMsg);
            }
            cursor.close();
        }
        return accessNumberMsgList;
    }

    public void delete() {
        // A null where-clause with null arguments selects every row, so this empties the whole
        // table rather than a subset.
        long deleteId = operator.deleteSql("table_access_number", null, null);
        IL.i(TAG, "delete deleteId : " + deleteId);
    }

    public void insert(ContentValues contentValues) {
        // The row's columns come only from contentValues, whose keys must match the column names
        // queryData reads back.
        long insertId = operator.insertSql("table_access_number", null, contentValues);
        IL.i(TAG, "insert insertId : " + insertId);
    }

}
