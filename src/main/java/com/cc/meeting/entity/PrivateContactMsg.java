package com.cc.meeting.entity;

/**
 * A row of the personal-contact list: type 1 holds a SelfContactMsg (group), type 2 a SelfContactUserMsg (member).
 */
public class PrivateContactMsg {
    private int type;
    /**
     * Nothing here checks that obj matches type; readers cast by type.
     */
    private Object obj;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

}
