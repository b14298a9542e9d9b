/*
 * Keeps a short history of temporary passwords in table_cache_password. cacheData inserts a
 * password, or refreshes updateTime to now when that exact text is already stored. query returns
 * the five newest rows by updateTime and deletes every other row, so the table is trimmed each
 * time it is read. delete removes one password on request.
 */
package com.cc.meeting.event;

import android.content.ContentValues;
import android.database.Cursor;

import com.cc.meeting.application.MeetingApplication;
import com.cc.meeting.db.DbOperator;
import com.cc.meeting.entity.CachePasswordMsg;
import com.cc.meeting.utils.IL;

import java.util.ArrayList;
import java.util.List;

/**
 * 临时密码缓存数据处理类
 */

public class TempPasswordEvent {
    private static final String TAG = "TempPasswordEvent";
    /**
     * Sets both the number of rows query returns and the number that survive its trimming.
     */
    private static final int NUM_LIMIT = 5;

    /**
     * 缓存数据
     */
    public void cacheData(String password) {
        // Matching is on the exact password text, so caching a known password moves it to the top
        // instead of adding another row.
        if (hasData(password)) {
            update(password);
        } else {
            insert(password);
        }
    }

    /**
     * 获取缓存密码
     */
    public List<CachePasswordMsg> query() {
        List<CachePasswordMsg> list = new ArrayList<>();
        DbOperator dbOperator = DbOperator.getInstance(MeetingApplication.getAppContext());
        String sql = "select * from "
                + "table_cache_password" + " order by " + "updateTime"
                + " desc limit " + NUM_LIMIT;
        Cursor cursor = dbOperator.query(sql);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("_id"));
                String password = cursor.getString(cursor.getColumnIndex("password"));
                String updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
                CachePasswordMsg msg = new CachePasswordMsg();
                msg.setId(id);
                msg.setPassword(password);
                msg.setUpdateTime(updateTime);
                IL.i(TAG,msg.toString());
                list.add(msg);
            }
            cursor.close();
        }
        // Trims the table to the rows just returned. For example, with seven rows stored, the five
        // newest are returned and the two oldest deleted.
        deleteData(list);
        return list;
    }

    public void delete(String password){
        DbOperator dbOperator = DbOperator.getInstance(MeetingApplication.getAppContext());
        // Removes every row holding exactly this password; the logged value is the count of rows
        // deleted.
        int deleteId = dbOperator.deleteSql("table_cache_password",
                "password" + "=?", new String[]{password});
        IL.i(TAG, "delete deleteId : " + deleteId);
    }

    /**
     * 插入新的缓存密码
     */
    private void insert(String password) {
        DbOperator dbOperator = DbOperator.getInstance(MeetingApplication.getAppContext());
        ContentValues values = new ContentValues();
        values.put("password", password);
        values.put("updateTime", System.currentTimeMillis());
        long insertId = dbOperator.insertSql("table_cache_password", null, values);
        IL.i(TAG, "insert insertId : " + insertId);
    }

    /**
     * 更新指定数据
     */
    private void update(String password) {
        DbOperator dbOperator = DbOperator.getInstance(MeetingApplication.getAppContext());
        ContentValues values = new ContentValues();
        values.put("password", password);
        values.put("updateTime", System.currentTimeMillis());
        // Rewrites the same password, so in effect only updateTime changes.
        int updateId = dbOperator.updateSql("table_cache_password", values,
                "password" + "=?", new String[]{password});
        IL.i(TAG, "update updateId : " + updateId);
    }

    /**
     * 检验是否存在相同进行更新或插入
     */
    private Boolean hasData(String password) {
        //转义单引号，避免拼接的SQL被密码内容破坏
        String escaped = password == null ? null : password.replace("'", "''");
        String queryStr = "select count(*) from " + "table_cache_password"
                + " where " + "password" + "='" + escaped + "'";
        DbOperator dbOperator = DbOperator.getInstance(MeetingApplication.getAppContext());
        int count = dbOperator.getCounts(queryStr);
        IL.i(TAG, "hasData num : " + count);
        // Any count above zero routes cacheData to update instead of insert.
        return count > 0;
    }

    /**
     * 清除数据5条后的数据
     */
    private void deleteData(List<CachePasswordMsg> list) {
        DbOperator dbOperator = DbOperator.getInstance(MeetingApplication.getAppContext());
        StringBuilder sb = new StringBuilder();
        for (CachePasswordMsg msg : list) {
            sb.append(msg.getId());
            sb.append(",");
        }
        // Skipped for an empty list, which would otherwise give an empty not in() clause. Ids 4, 9
        // and 12 give not in(4,9,12).
        if(sb.length()>0){
            sb = new StringBuilder(sb.substring(0, sb.length() - 1));
            String sqlSB = "delete from " + "table_cache_password" + " where " + "_id" + " not in(" + sb.toString() + ")";
            dbOperator.executeSQL(sqlSB);
            IL.i(TAG,"delete out data......");
        }
    }
}
