package com.cc.meeting.utils;

/**
 * Form checks for accounts, numbers and passwords.
 */
public class RegexUtils {

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean checkCellphone(String str) {
        // The second digit must be 3-9 and the whole string must match, so spaces or +86 fail.
        return str != null && str.matches("1[3-9]\\d{9}");
    }

    /** Any phone number: digits, with an optional leading + and dashes between. */
    public static boolean isAllPhoneNumber(String str) {
        // 3 to 20 characters after an optional plus; the first of them must be a digit.
        return str != null && str.matches("\\+?\\d[\\d-]{2,19}");
    }

    public static boolean matchEmail(String str) {
        return str != null && str.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /** 6 to 20 visible characters, no spaces. */
    public static boolean matchPassword(String str) {
        // The range 0x21-0x7e is printable ASCII without space, so non-ASCII letters fail too.
        return str != null && str.matches("[\\x21-\\x7e]{6,20}");
    }
}
