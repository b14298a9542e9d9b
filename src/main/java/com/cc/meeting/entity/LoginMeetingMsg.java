/*
 * Holds meeting login details as plain strings: the pcode type, a net meeting type, two codes and
 * a conference name. The TYPE_*_CODE constants are string codes, so comparisons need equals.
 * toString has a side effect: every call writes the text through IL.i, including implicit calls
 * such as string concatenation.
 */
package com.cc.meeting.entity;

import com.cc.meeting.utils.IL;

public class LoginMeetingMsg {

    private static final String TAG = "LoginMeetingMsg";
    /**
     * These three codes are "1", "2" and "6", with no values in between defined here.
     */
    public static final String TYPE_PHONE_CODE = "1";
    public static final String TYPE_NET_CODE = "2";
    public static final String TYPE_VIDEO_CODE = "6";
    private String pcodeType;
    private String netMeetingType;
    private String gpcode;
    private String hpcode;
    private String conferenceName;

    public String getConferenceName() {
        return conferenceName;
    }

    public void setConferenceName(String conferenceName) {
        this.conferenceName = conferenceName;
    }

    public String getPcodeType() {
        return pcodeType;
    }

    public void setPcodeType(String pcodeType) {
        this.pcodeType = pcodeType;
    }

    public String getNetMeetingType() {
        return netMeetingType;
    }

    public void setNetMeetingType(String netMeetingType) {
        this.netMeetingType = netMeetingType;
    }

    public String getGpcode() {
        return gpcode;
    }

    public void setGpcode(String gpcode) {
        this.gpcode = gpcode;
    }

    public String getHpcode() {
        return hpcode;
    }

    public void setHpcode(String hpcode) {
        this.hpcode = hpcode;
    }

    @Override
    public String toString() {
        // conferenceName is not part of this text.
        String str = "LoginMeetingMsg{" +
                "pcodeType='" + pcodeType + '\'' +
                ", netMeetingType='" + netMeetingType + '\'' +
                ", gpcode='" + gpcode + '\'' +
                ", hpcode='" + hpcode + '\'' +
                '}';
        // Logging happens on each call, so printing the object twice writes two log lines.
        IL.i(TAG, str);
        return str;
    }
}
