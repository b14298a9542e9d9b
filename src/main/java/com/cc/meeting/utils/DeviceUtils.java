/*
 * Static queries about the running device: the app's version name, ANDROID_ID, the SDK level and
 * whether an active network is connected. It also hides the soft keyboard for an activity. Where
 * no context is passed in, the application context from MeetingApplication is used.
 */
package com.cc.meeting.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cc.meeting.application.MeetingApplication;

/**
 * Facts about the device: app version, device id, network state; and the soft keyboard.
 */
public class DeviceUtils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name gives an empty version string instead of an exception.
            return "";
        }
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(MeetingApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getAndroidVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    public static void hideSoftInputmethod(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so the keyboard
        // is left as it is.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isNetEnable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null active network counts as offline, just like one that is not connected.
        return info != null && info.isConnected();
    }
}
