/*
 * Shows text as a short toast; call it from the main thread.
 */
package com.cc.meeting.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short notices.
 */
public class ToastUtils {

    public static void showCommonToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
