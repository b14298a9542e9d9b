/*
 * Plain holder of the reply's seven string fields, each with a getter and setter and no checks, so
 * any field stays null until it is set.
 */
package com.cc.meeting.entity;

/**
 * The organisation server's authentication reply.
 */
public class AuthenticationMessage {
    private String tag;
    private String status;
    private String info;
    private String ver;
    private String sid;
    private String uid;
    private String cid;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /**
     * Writes every field as name=value in declaration order, and an unset field prints as null; a
     * reply with only status "1" gives AuthenticationMessage{tag=null, status=1, info=null,
     * ver=null, sid=null, uid=null, cid=null}.
     */
    @Override
    public String toString() {
        return "AuthenticationMessage{tag=" + tag + ", status=" + status + ", info=" + info + ", ver=" + ver
                + ", sid=" + sid + ", uid=" + uid + ", cid=" + cid + "}";
    }

}
