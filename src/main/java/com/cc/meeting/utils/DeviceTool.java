/*
 * Static helpers that place a phone call, turn dp into pixels, read the screen size from the
 * application context, parse a date into epoch milliseconds and test for a digits-only string.
 */
package com.cc.meeting.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cc.meeting.application.MeetingApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Dialling, sizes and small conversions.
 */
public class DeviceTool {

    /**
     * Calls the number; commas after it are pauses, so ",,,code" is keyed in once the call is up.
     */
    public static void dialPhoneNumber(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        // A context that is not an activity has no task to start into, so it needs
        // FLAG_ACTIVITY_NEW_TASK. ACTION_CALL also needs the CALL_PHONE permission.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // which becomes 5 rather than 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return MeetingApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return MeetingApplication.getAppContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static long getDate2Million(String date, String pattern) throws ParseException {
        // Text that does not fit the pattern throws ParseException. The parse uses the device's
        // default time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
    }

    public static boolean isNum(String str) {
        // Empty text fails because \d+ needs at least one digit; null returns false instead of
        // throwing.
        return str != null && str.matches("\\d+");
    }
}
