/*
 * Holds one contact group's data as nine strings: id, priority, a def value, contact count, group
 * name, group id and three pinyin forms. Nothing is parsed, so count and priority keep the text
 * they were given. Compared as strings, "10" sorts before "9", so any numeric ordering needs
 * parsing first. toString prints the nine strings and leaves out the ContentValues field.
 */
package com.cc.meeting.entity;

import android.content.ContentValues;

public class SelfContactMsg {

    private String id;
    private String gpriority;
    private String def;
    /**
     * Stored as text, so callers needing a number must parse it, and a null or non-numeric value
     * will not parse.
     */
    private String contactCount;
    private String gname;
    private String groupid;
    /**
     * pyhead, simplepy and pinyin are separate fields, and setting one never updates the others.
     */
    private String pyhead;
    private String simplepy;
    private String pinyin;

    private ContentValues cv;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGpriority() {
        return gpriority;
    }

    public void setGpriority(String gpriority) {
        this.gpriority = gpriority;
    }

    public String getDef() {
        return def;
    }

    public void setDef(String def) {
        this.def = def;
    }

    public String getContactCount() {
        return contactCount;
    }

    public void setContactCount(String contactCount) {
        this.contactCount = contactCount;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getPyhead() {
        return pyhead;
    }

    public void setPyhead(String pyhead) {
        this.pyhead = pyhead;
    }

    public String getSimplepy() {
        return simplepy;
    }

    public void setSimplepy(String simplepy) {
        this.simplepy = simplepy;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    @Override
    public String toString() {
        return "SelfContactMsg{" +
                "id='" + id + '\'' +
                ", gpriority='" + gpriority + '\'' +
                ", def='" + def + '\'' +
                ", contactCount='" + contactCount + '\'' +
                ", gname='" + gname + '\'' +
                ", groupid='" + groupid + '\'' +
                ", pyhead='" + pyhead + '\'' +
                ", simplepy='" + simplepy + '\'' +
                ", pinyin='" + pinyin + '\'' +
                '}';
    }
}
