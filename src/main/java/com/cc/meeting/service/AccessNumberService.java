/*
 * IntentService that, for each intent it receives, runs one AccessNumberRequest on its worker
 * thread; the intent's contents are not read.
 */
package com.cc.meeting.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.cc.meeting.net.request.AccessNumberRequest;
import com.cc.meeting.utils.IL;

/**
 * meeting access number service
 * */
public class AccessNumberService extends IntentService {
    public static final String TAG = "AccessNumberService";

    /**
     * The name argument is ignored; both constructors give the worker thread the same name.
     */
    public AccessNumberService(String name) {
        super("AccessNumberService");
    }

    /**
     * The system creates services through this no-argument constructor.
     */
    public AccessNumberService() {
        super("AccessNumberService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        request();
    }

    /**
     * request meeting access number
     * */
    private void request(){
        IL.i(TAG, "AccessNumberService request...");
        AccessNumberRequest request = new AccessNumberRequest();
        request.request();
    }
}
