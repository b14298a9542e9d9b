/*
 * Checks each requested permission against the activity's grants and requests only the missing
 * ones, all in one system dialog. The activity must forward its result callback, which only logs
 * whether each permission was granted.
 */
package com.cc.meeting.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks at run time for the permissions the app needs and has not been granted.
 */
public class PermissionUtils {
    public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * This is an instance field, not static, so a caller needs an instance to read it. Any code
     * works here, because results are only logged.
     */
    public final int REQUEST_CODE_PERMISSION = 1001;
    private final Activity activity;

    public PermissionUtils(Activity activity) {
        this.activity = activity;
    }

    public void requestPermission(String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When every permission is already granted, no dialog is shown and no result comes back
        // for this call.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The requestCode is not checked. permissions and grantResults are read side by side by
        // index, and an empty result from an interrupted request logs nothing.
        for (int i = 0; i < permissions.length; i++) {
            IL.i("PermissionUtils", permissions[i] + " granted: " + (grantResults[i] == PackageManager.PERMISSION_GRANTED));
        }
    }
}
