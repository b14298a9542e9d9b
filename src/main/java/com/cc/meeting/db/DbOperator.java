/*
 * Wraps one SQLiteDatabase opened through NetMeetingSqliteHelper and shared through a lazily
 * created singleton, offering raw SQL, query, insert, update, delete and transaction calls. Most
 * methods first return early (null, 0 or nothing) when the handle is null, then call open() so a
 * database closed by close() is reopened before use. Cursors from the query methods belong to the
 * caller, who must close them; getCounts is the only method that closes its own cursor.
 * Transactions follow SQLiteDatabase's order: beginTransaction, setTransactionSuccessful,
 * endTransaction, with work committed only if the middle call happened.
 */
package com.cc.meeting.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cc.meeting.utils.IL;

import java.util.ArrayList;

public class DbOperator {
    private static final String TAG = "DbOperator";
    private static final int DB_VERSION = 1;

    /**
     * Set in the constructor and replaced by open() when found closed; every public method reads
     * this handle.
     */
    private SQLiteDatabase m_db = null;
    private NetMeetingSqliteHelper helper;

    /**
     * Singleton slot filled by the first getInstance call; later calls return it whatever context
     * or name they pass.
     */
    private static DbOperator operator;

    /**
     * getWritableDatabase creates or upgrades the database file if needed, so constructing the
     * operator touches the disk.
     */
    public DbOperator(Context context, String dbName, int version) {
        helper = new NetMeetingSqliteHelper(context);
        m_db = helper.getWritableDatabase();
    }

    /**
     * Synchronized on the class so two threads cannot both see null and build two operators.
     */
    synchronized public static DbOperator getInstance(Context context) {
        if (operator == null) {
            operator = new DbOperator(context, DBConfig.getDataBaseName(), DB_VERSION);
        }
        return operator;
    }

    synchronized public static DbOperator getInstance(Context context,
                                                      String dbName) {
        if (operator == null) {
            operator = new DbOperator(context, dbName, DB_VERSION);
        }
        return operator;
    }

    /**
     * Runs one statement with no bind arguments, so any values must already be in the SQL text.
     */
    public void executeSQL(String sql) {
        if (m_db == null) {
            return;
        }
        open();
        m_db.execSQL(sql);
    }

    /**
     * Inserts each ContentValues in order and logs its row id, which SQLiteDatabase.insert returns
     * as -1 on failure. It begins no transaction itself, so callers wanting all-or-nothing wrap it
     * in beginTransaction/endTransaction, and it does not call open(), so the database must
     * already be open.
     */
    public void insertTransaction(String table, ArrayList<ContentValues> list) {
        if (m_db == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            long id = m_db.insert(table, null, list.get(i));
            IL.i(TAG, "insertTransaction id : " + id);
        }
    }

    /**
     * Updates the rows whose id column equals each entry's own "id" value, e.g. values {id:"7",
     * status:"1"} updates rows where id = '7', writing id back unchanged along with status.
     */
    public void updateTransaction(String table, ArrayList<ContentValues> list) {
        if (m_db == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            m_db.update(table, list.get(i), "id=?", new String[]{list.get(i)
                    .getAsString("id")});
        }
    }

    /**
     * Deletes, per entry, the rows whose id column equals that entry's "id" value; other keys in
     * the ContentValues are ignored.
     */
    public void deleteTransaction(String table, ArrayList<ContentValues> list) {
        if (m_db == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            m_db.delete(table, "id=?", new String[]{list.get(i).getAsString(
                    "id")});
        }
    }

    /**
     * Like executeSQL but binds bindArgs to the ? placeholders in order.
     */
    public void execSql(String sql, Object[] bindArgs) {
        if (m_db == null) {
            return;
        }
        open();
        m_db.execSQL(sql, bindArgs);
    }

    /**
     * Returns an open cursor over a raw query, or null when there is no handle; the caller closes
     * it.
     */
    public Cursor query(String sql) {
        if (m_db == null) {
            return null;
        }
        open();
        Cursor cursor = m_db.rawQuery(sql, null);
        return cursor;
    }

    public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having,
                        String orderBy) {
        if (m_db == null) {
            return null;
        }
        open();
        Cursor cursor = m_db.query(table, columns, selection, selectionArgs,
                groupBy, having, orderBy);
        return cursor;
    }

    public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having,
                        String orderBy, String limit) {
        if (m_db == null) {
            return null;
        }
        open();
        Cursor cursor = m_db.query(table, columns, selection, selectionArgs,
                groupBy, having, orderBy, limit);
        return cursor;
    }

    public Cursor querySql(String sql, String[] selectArgs) {
        if (m_db == null) {
            return null;
        }
        open();
        Cursor cursor = m_db.rawQuery(sql, selectArgs);
        return cursor;
    }

    /**
     * Returns the number of rows changed, or 0 when there is no handle, so 0 does not tell a
     * missing handle apart from no matching rows.
     */
    public int updateSql(String table, ContentValues values, String whereCaluse,
                         String[] args) {
        if (m_db == null) {
            return 0;
        }
        open();
        return m_db.update(table, values, whereCaluse, args);
    }

    /**
     * Returns the new row id, -1 if SQLite rejects the insert, or 0 when there is no handle;
     * hackColum is the null-column hack SQLite needs to insert an empty ContentValues.
     */
    public long insertSql(String table, String hackColum, ContentValues values) {
        if (m_db == null) {
            return 0;
        }
        open();
        return m_db.insert(table, hackColum, values);
    }

    public int deleteSql(String table, String where, String[] selectargs) {
        if (m_db == null) {
            return 0;
        }
        open();
        return m_db.delete(table, where, selectargs);
    }

    public void beginTransaction() {
        if (m_db == null) {
            return;
        }
        open();
        m_db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        if (m_db == null) {
            return;
        }
        open();
        m_db.setTransactionSuccessful();
    }

    /**
     * Commits if setTransactionSuccessful was called since beginTransaction, otherwise rolls back.
     */
    public void endTransaction() {
        if (m_db == null) {
            return;
        }
        open();
        m_db.endTransaction();
    }


    /**
     * Closes the handle but keeps the reference, so a later call that goes through open() reopens
     * it through the helper.
     */
    public void close() {
        if (m_db != null && m_db.isOpen()) {
            m_db.close();
        }
    }

    public boolean isOpen() {
        if (m_db == null) {
            return false;
        }
        return m_db.isOpen();
    }

    /**
     * Does nothing for a null handle; only a closed one is replaced, by asking the helper again.
     */
    public void open() {
        if (m_db == null) {
            return;
        }
        if (!m_db.isOpen()) {
            m_db = helper.getWritableDatabase();
        }
    }

    /**
     * Expects SQL whose first column of the first row is a count, e.g. SELECT COUNT(*) FROM
     * top_contact returning 12 gives 12.
     */
    public int getCounts(String sql) {
        int count = 0;
        Cursor cursor = null;
        try {
            if (m_db == null) {
                return count;
            }
            cursor = query(sql);
            // No row, a null cursor or any exception leaves count at 0; the finally block closes
            // the cursor in every case.
            if (cursor != null && cursor.moveToFirst()) {
                // Reads the value as a long and narrows it to int, so a count beyond
                // Integer.MAX_VALUE wraps around.
                count = (int) cursor.getLong(0);
            }
        } catch (Exception e) {
            logMessage("getCounts: " + Log.getStackTraceString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    private void logMessage(String content) {
        Log.i(TAG, content);
    }
}
