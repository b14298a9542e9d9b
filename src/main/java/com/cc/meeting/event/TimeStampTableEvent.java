/*
 * Records one update time per table name in table_time_stamp, through one shared instance.
 * getTimeStamp reads the stored time for a name. cacheData writes it, updating the row for that
 * name when one exists and inserting one otherwise. Both paths first look the name up with a bound
 * query.
 */
package com.cc.meeting.event;

import android.content.ContentValues;
import android.database.Cursor;

import com.cc.meeting.application.MeetingApplication;
import com.cc.meeting.db.DbOperator;
import com.cc.meeting.utils.IL;

/**
 * 时间戳数据库数据操作单例类
 */

public class TimeStampTableEvent {
    private static final String TAG = "TimeStampTableEvent";
    private static TimeStampTableEvent instance;

    private TimeStampTableEvent() {

    }

    /**
     * Double-checked creation: the inner check, inside the lock, stops two racing threads from
     * each building an instance.
     */
    public static TimeStampTableEvent getInstance() {
        if (instance == null) {
            synchronized (TimeStampTableEvent.class) {
                if (instance == null) {
                    instance = new TimeStampTableEvent();
                }
            }
        }
        return instance;
    }

    public long getTimeStamp(String tableName) {
        // Stays 0 when no row exists for the name or no cursor is returned.
        long timeStamp = 0L;
        //从数据库中查询当前时间戳
        DbOperator dbOperator = DbOperator.getInstance(MeetingApplication.getAppContext());
        Cursor cursor = dbOperator.query("table_time_stamp", null,
                "tableName" + "=?", new String[]{tableName},
                null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The value is written as a string by cacheData and read back here as a long.
                timeStamp = cursor.getLong(cursor.getColumnIndex("updateTime"));
            }
            cursor.close();
        }
        IL.i(TAG, "getTimeStamp timeStamp : " + timeStamp);
        return timeStamp;
    }


    /**
     * 缓存数据
     */
    public void cacheData(String tableName, String updateTime) {
        // Checking first means cacheData only ever inserts a name that has no row yet.
        if (IsHasData(tableName)) {
            update(tableName, updateTime);
        } else {
            insert(tableName, updateTime);
        }
    }

    /**
     * 插入新的时间戳数据
     */
    private void insert(String tableName, String updateTime) {
        DbOperator dbOperator = DbOperator.getInstance(MeetingApplication.getAppContext());
        ContentValues values = new ContentValues();
        values.put("tableName", tableName);
        values.put("updateTime", updateTime);
        long insertId = dbOperator.insertSql("table_time_stamp", null, values);
        IL.i(TAG, "insert insertId : " + insertId);
    }

    /**
     * 更新指定数据
     */
    private void update(String tableName, String updateTime) {
        DbOperator dbOperator = DbOperator.getInstance(MeetingApplication.getAppContext());
        ContentValues values = new ContentValues();
        values.put("tableName", tableName);
        values.put("updateTime", updateTime);
        // Every row whose tableName equals the name gets the new time.
        int updateId = dbOperator.updateSql("table_time_stamp", values,
                "tableName" + "=?", new String[]{tableName});
        IL.i(TAG, "update updateId : " + updateId);
    }

    /**
     * 检验是否存在相同进行更新或插入
     */
    private boolean IsHasData(String name) {
        DbOperator dbOperator = DbOperator.getInstance(MeetingApplication.getAppContext());
        int count = 0;
        // Counts rows for the name with a bound argument. The count stays 0 when the cursor is
        // null or empty.
        Cursor cursor = dbOperator.query("table_time_stamp", new String[]{"count(*)"},
                "tableName" + "=?", new String[]{name},
                null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        IL.i(TAG, "count : " + count);
        return count > 0;
    }

}
