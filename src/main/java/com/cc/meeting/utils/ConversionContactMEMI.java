package com.cc.meeting.utils;

import android.content.Context;
import android.provider.ContactsContract;

/**
 * The label of a phone number's type (mobile, home, work...).
 */
public class ConversionContactMEMI {

    public static String conversionMimeType(int phoneType, Context context) {
        // Negative types give an empty label and never reach the platform call.
        if (phoneType < 0) {
            return "";
        }
        return ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(), phoneType, "").toString();
    }
}
