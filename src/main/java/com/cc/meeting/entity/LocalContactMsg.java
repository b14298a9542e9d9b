/*
 * Mutable address-book row with a getter and setter per field and no logic. It is Serializable, so
 * Java serialization can write a whole row out; every field except cv is a String or an int and
 * goes through that, while cv does not.
 */
package com.cc.meeting.entity;

import android.content.ContentValues;
import java.io.Serializable;

/**
 * A row of the phone's address book: one number or email of a contact.
 */
public class LocalContactMsg implements Serializable {
    /**
     * contactId can repeat across rows, since each row holds only one number or email of a
     * contact.
     */
    private String contactId;
    private String name;
    private String number;
    private String email;
    private String sort_key;
    /**
     * uuid is kept apart from contactId, and nothing here derives one from the other.
     */
    private String uuid;
    private String head_py;
    private String simple_py;
    private String all_py;
    /**
     * An int, so an unset type reads as 0.
     */
    private int phoneType;
    /**
     * Transient, so serialization skips it: a copy read back has cv null, and whoever needs it
     * must set it again with setCv.
     */
    private transient ContentValues cv;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSort_key() {
        return sort_key;
    }

    public void setSort_key(String sort_key) {
        this.sort_key = sort_key;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getHead_py() {
        return head_py;
    }

    public void setHead_py(String head_py) {
        this.head_py = head_py;
    }

    public String getSimple_py() {
        return simple_py;
    }

    public void setSimple_py(String simple_py) {
        this.simple_py = simple_py;
    }

    public String getAll_py() {
        return all_py;
    }

    public void setAll_py(String all_py) {
        this.all_py = all_py;
    }

    public int getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(int phoneType) {
        this.phoneType = phoneType;
    }

    public ContentValues getCv() {
        return cv;
    }

    public void setCv(ContentValues cv) {
        this.cv = cv;
    }

}
