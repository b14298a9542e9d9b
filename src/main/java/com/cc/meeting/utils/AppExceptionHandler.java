/*
 * Once init runs, this handler catches uncaught exceptions on every thread. It logs the stack
 * trace to logcat and to LogEvent's crash record, then asks the controller to restart the app.
 */
package com.cc.meeting.utils;

import android.util.Log;

import com.cc.meeting.event.LogEvent;

/**
 * Uncaught-exception handler: writes the crash into the log folder, then restarts the app.
 */
public class AppExceptionHandler implements Thread.UncaughtExceptionHandler {
    private IAppController controller;

    public void init(IAppController controller) {
        this.controller = controller;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String trace = Log.getStackTraceString(ex);
        Log.e("AppExceptionHandler", trace);
        LogEvent.getInstance().writeCrashInfo(trace);
        controller.restartApp();
    }
}
