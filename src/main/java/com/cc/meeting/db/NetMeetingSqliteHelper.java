/*
 * Creates and upgrades the database named by DBConfig at schema version 2, and DbOperator gets its
 * handle from it. A new database gets all eight tables from createTable, which ends by calling
 * createSecondTables. An upgrade from version 1 runs only createSecondTables, adding the cache
 * password, access number and time stamp tables.
 */
package com.cc.meeting.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cc.meeting.utils.IL;

public class NetMeetingSqliteHelper extends SQLiteOpenHelper {
    private static final String TAG = "NetMeetingSqliteHelper";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version as oldVersion;
     * onUpgrade acts only when oldVersion is 1, so upgrades from any other version change nothing.
     */
    private static final int DATABASE_VERSION = 2;

    public NetMeetingSqliteHelper(Context context) {
        super(context, DBConfig.getDataBaseName(), null, DATABASE_VERSION);
    }

    /**
     * Lets a caller choose the file name, cursor factory and version instead of the defaults.
     */
    public NetMeetingSqliteHelper(Context context, String source, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, source, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        IL.i(TAG, "onCreate CREATE TABLE IF NOT EXISTS...");
        createTable(db);

    }

    private void createTable(SQLiteDatabase db) {
        db.execSQL(DBTables.CREATE_TABLE_SELF_CONTACT);
        db.execSQL(DBTables.CREATE_TABLE_SELF_CONTACT_USER);
        db.execSQL(DBTables.CREATE_TABLE_LOCAL_CONTACT);
        db.execSQL(DBTables.CREATE_TABLE_TOP_CONTACT);
        db.execSQL(DBTables.CREATE_TABLE_TEMP_SELF_CONTENT);
        createSecondTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        IL.i(TAG, "onUpgrade oldVersion : " + oldVersion + "  newVersion : " +
                newVersion);
        if (oldVersion == 1) {
            IL.i(TAG, "onUpgrade oldVersion : " + oldVersion + " newVersion : " + newVersion);
            createSecondTables(db);
        }
    }

    private void createSecondTables(SQLiteDatabase db) {
        IL.i(TAG, "createSecondTables create cache password.....");
        db.execSQL(DBTables.CREATE_TABLE_CACHE_PASSWORD);
        db.execSQL(DBTables.CREATE_TABLE_ACCESS_NUMBER);
        db.execSQL(DBTables.CREATE_TABLE_TIME_STAMP);
    }
}
