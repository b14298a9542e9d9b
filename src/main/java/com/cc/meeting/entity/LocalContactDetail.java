/*
 * Fixed once built: the constructor takes all nine values and there are no setters, but only
 * contactId, name, head_py, the mail flag and value can be read back.
 */
package com.cc.meeting.entity;

/**
 * One number or email of a phone contact; isMail tells which, phoneType is the number's type
 * (-2 for an email).
 */
public class LocalContactDetail {
    private int phoneType;
    private String value;
    /**
     * True when value is an email address rather than a number.
     */
    private boolean isMail;
    private String name;
    private String contactId;
    private String head_py;
    private String simple_py;
    private String all_py;
    private String sort_key;

    public LocalContactDetail(int phoneType, String value, boolean isMail, String name, String contactId,
                              String head_py, String simple_py, String all_py, String sort_key) {
        this.phoneType = phoneType;
        this.value = value;
        this.isMail = isMail;
        this.name = name;
        this.contactId = contactId;
        this.head_py = head_py;
        this.simple_py = simple_py;
        this.all_py = all_py;
        this.sort_key = sort_key;
    }

    /**
     * Answers contactId, so details built for the same contact report the same id.
     */
    public String getId() {
        return contactId;
    }

    public String getName() {
        return name;
    }

    public String getHead_py() {
        return head_py;
    }

    public boolean isMail() {
        return isMail;
    }

    public String getValue() {
        return value;
    }
}
