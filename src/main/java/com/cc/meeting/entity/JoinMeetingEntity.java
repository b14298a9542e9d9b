/*
 * Holds a conference type code and a short URL, both as strings. The constants list the type codes
 * as strings, so they must be compared with equals, not ==.
 */
package com.cc.meeting.entity;

public class JoinMeetingEntity {

    /**
     * The constant names do not follow the values in order: TYPE_NET_MEETING is "2" while
     * TYPE_PHONE_MEETING_2 is "3", and the three video types are "6", "7" and "8".
     */
    public static final String TYPE_PHONE_MEETING = "0";
    public static final String TYPE_PHONE_MEETING_1 = "1";
    public static final String TYPE_NET_MEETING = "2";
    public static final String TYPE_PHONE_MEETING_2 = "3";
    public static final String TYPE_VIDEO_MEETING_6 = "6";
    public static final String TYPE_VIDEO_MEETING_7 = "7";
    public static final String TYPE_VIDEO_MEETING_8 = "8";

    private String confType;
    private String shortURL;

    public String getConfType() {
        return confType;
    }

    public void setConfType(String confType) {
        this.confType = confType;
    }

    public String getShortURL() {
        return shortURL;
    }

    public void setShortURL(String shortURL) {
        this.shortURL = shortURL;
    }

    @Override
    public String toString() {
        return "JoinMeetingEntity{" +
                "confType='" + confType + '\'' +
                ", shortURL='" + shortURL + '\'' +
                '}';
    }
}
