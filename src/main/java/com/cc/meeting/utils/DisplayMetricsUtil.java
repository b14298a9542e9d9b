/*
 * Delegates to DeviceTool.dip2px, so both round in the same way.
 */
package com.cc.meeting.utils;

import android.content.Context;

/**
 * Density conversions.
 */
public class DisplayMetricsUtil {

    public static int dip2px(Context context, float dp) {
        return DeviceTool.dip2px(context, dp);
    }
}
