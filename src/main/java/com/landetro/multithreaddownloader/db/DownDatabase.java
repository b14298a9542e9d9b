/*
 * Opens or creates the downloader's SQLite file at version 1 with a single table, fileloadertable.
 * Each row holds a thread id, that thread's downloaded byte count and the download path. onUpgrade
 * does nothing.
 */
package com.landetro.multithreaddownloader.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The downloader's own database: how far each thread of a download has come.
 */
public class DownDatabase extends SQLiteOpenHelper {

    public DownDatabase(Context context) {
        super(context, "multithreaddownloader.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS fileloadertable (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " threadId INTEGER, downedlen INTEGER, downpath TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
