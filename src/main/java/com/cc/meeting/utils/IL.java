/*
 * Logs each message to logcat at its level. Once init has run, it also appends the message to
 * LogEvent's file as "level/tag: message"; before that, only logcat gets it.
 */
package com.cc.meeting.utils;

import android.util.Log;

import com.cc.meeting.event.LogEvent;

/**
 * The app's logger: to logcat, and after init also into LogEvent's log file.
 */
public class IL {
    /**
     * The flag is static and nothing resets it, so file logging stays on for the rest of the
     * process.
     */
    private static boolean toFile;

    public static void init() {
        toFile = true;
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
        write("I", tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        write("D", tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        write("E", tag, msg);
    }

    private static void write(String level, String tag, String msg) {
        if (toFile) {
            LogEvent.getInstance().write(level + "/" + tag + ": " + msg);
        }
    }
}
