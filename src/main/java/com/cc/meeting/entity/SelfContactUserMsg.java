/*
 * Mutable holder of one member's strings, with a getter and setter per field and no logic. Because
 * it is Serializable and has only String fields, a whole member can be written out by Java
 * serialization; any field left unset stays null.
 */
package com.cc.meeting.entity;

import java.io.Serializable;

/**
 * A member of a personal-contact group.
 */
public class SelfContactUserMsg implements Serializable {
    private String id;
    private String name;
    private String number;
    /**
     * A second number stored beside number; nothing here links the two.
     */
    private String number1;
    private String groupId;
    /**
     * groupIds is a single String kept apart from groupId; this class neither splits it nor checks
     * it against groupId.
     */
    private String groupIds;
    private String email;
    private String selfPart;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber1() {
        return number1;
    }

    public void setNumber1(String number1) {
        this.number1 = number1;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(String groupIds) {
        this.groupIds = groupIds;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSelfPart() {
        return selfPart;
    }

    public void setSelfPart(String selfPart) {
        this.selfPart = selfPart;
    }

}
