/*
 * Plain holder of five profile strings, with getters and setters and no logic; phoneNum and
 * telphone are separate fields, each read and written on its own, and every field stays null until
 * set.
 */
package com.cc.meeting.entity;

/**
 * The signed-in user's profile, from the stored login reply.
 */
public class LoginUserMsg {
    private String name;
    private String phoneNum;
    private String telphone;
    private String email;
    /**
     * Kept as a String and stored exactly as given.
     */
    private String userId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
