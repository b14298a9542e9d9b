/*
 * Holds the database file name, which NetMeetingSqliteHelper passes to SQLiteOpenHelper.
 */
package com.cc.meeting.db;

public class DBConfig {
    public static final String DATABASE_NAME = "ccMeeting.db";

    public static String getDataBaseName() {

        return DATABASE_NAME;
    }
}
