/*
 * Passes each of the four listed table names to the shared DbOperator's deleteSql with a null
 * selection and null arguments, emptying them for the next account.
 */
package com.cc.meeting.utils;

import com.cc.meeting.application.MeetingApplication;
import com.cc.meeting.db.DbOperator;

/**
 * Clears what the signed-in account downloaded, at logout.
 */
public class DBUtils {
    private static final String[] ACCOUNT_TABLES = {"self_contact", "self_contact_user", "top_contact", "temp_self_table"};

    public static void deleteAllDBData() {
        DbOperator db = DbOperator.getInstance(MeetingApplication.getAppContext());
        for (String table : ACCOUNT_TABLES) {
            db.deleteSql(table, null, null);
        }
    }
}
