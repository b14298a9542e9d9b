package com.cc.meeting.utils;

/**
 * Checks on text typed into search boxes.
 */
public class DateUtil {

    /**
     * Digits only: null, empty text, signs and decimal points all give false.
     */
    public static boolean isNum(String str) {
        return DeviceTool.isNum(str);
    }
}
