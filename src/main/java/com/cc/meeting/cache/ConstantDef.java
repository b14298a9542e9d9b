/*
 * Shared constants: the root department id and two fragment state codes, one for no network and
 * one for a login error.
 */
package com.cc.meeting.cache;

public class ConstantDef {

    public static final String DEPART_ROOT_ID = "depart_root";

    public interface OnMeetingFragment {
        int TYPE_NO_NET = 1;
        int TYPE_LOGIN_ERROR = 2;
    }
}
