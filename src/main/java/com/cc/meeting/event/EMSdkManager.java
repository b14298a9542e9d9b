/*
 * Keeps one process-wide wrapper around a lazily created SdkManager. getInstance builds the
 * wrapper with double-checked locking, and getSDkManager creates the SdkManager on first use.
 * initDBSoFile and logout both act on that same object.
 */
package com.cc.meeting.event;

import android.content.Context;

import com.cc.meeting.utils.IL;
import com.calvovex.adapter.sdkmanager.SdkManager;

public class EMSdkManager {
    private static final String TAG = "EMSdkManager";
    private static EMSdkManager instance;
    private SdkManager manager;

    private EMSdkManager() {

    }

    public static EMSdkManager getInstance() {
        if (instance == null) {
            synchronized (EMSdkManager.class) {
                if (instance == null) {
                    instance = new EMSdkManager();
                }
            }
        }
        return instance;
    }

    public void initDBSoFile(Context context) {
        getSDkManager().InitDbSoFile(context);
    }

    public SdkManager getSDkManager() {
        if (manager == null) {
            manager = new SdkManager();
            IL.i(TAG, "init SdkManager");
        }
        return manager;
    }

    public void logout() {
        // If no earlier call has created the SdkManager, logout does nothing.
        if (manager != null) {
            manager.Logout();
        }
    }


}
