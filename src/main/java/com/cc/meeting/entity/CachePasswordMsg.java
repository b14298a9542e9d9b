package com.cc.meeting.entity;

/**
 * A meeting password used before, kept for the history list; show marks a row whose delete control is shown.
 */
public class CachePasswordMsg {
    private String id;
    private String password;
    private String updateTime;
    /**
     * False by default, so a new entry's delete control is hidden.
     */
    private boolean show;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    @Override
    public String toString() {
        // Leaves out show, so two entries that differ only in that field print the same.
        return "CachePasswordMsg{id=" + id + ", password=" + password + ", updateTime=" + updateTime + "}";
    }

}
