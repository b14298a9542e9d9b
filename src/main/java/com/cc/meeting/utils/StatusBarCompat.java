package com.cc.meeting.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Status bar over the app's own title bars: kept, or hidden for full-screen pages.
 */
public class StatusBarCompat {

    public static void showImmersive(Activity activity) {
        showImmersive(activity, true);
    }

    public static void showImmersive(Activity activity, boolean showStatusBar) {
        // Passing true adds nothing and the flag is never cleared here, so a later true call
        // leaves the bar hidden.
        if (!showStatusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
