/*
 * Plain holder for ten string values, among them a tag, status, info text, site id and six
 * addresses. There is no validation or parsing: each value keeps exactly what its setter receives
 * and is null until set. toString prints all ten in declaration order, with nulls shown as the
 * text null inside quotes.
 */
package com.cc.meeting.entity;

public class OrganizationLocationMessage {

    private String tag;
    /**
     * Kept as a string, so any status check must compare text, not numbers.
     */
    private String status;
    private String info;
    private String siteid;
    private String locationAddress;
    private String accessAddress;
    private String historicalSessionAddress;
    private String historicalResourceAddress;
    private String userDataAddress;
    private String serverAddress;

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

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public String getAccessAddress() {
        return accessAddress;
    }

    public void setAccessAddress(String accessAddress) {
        this.accessAddress = accessAddress;
    }

    public String getHistoricalSessionAddress() {
        return historicalSessionAddress;
    }

    public void setHistoricalSessionAddress(String historicalSessionAddress) {
        this.historicalSessionAddress = historicalSessionAddress;
    }

    public String getHistoricalResourceAddress() {
        return historicalResourceAddress;
    }

    public void setHistoricalResourceAddress(String historicalResourceAddress) {
        this.historicalResourceAddress = historicalResourceAddress;
    }

    public String getUserDataAddress() {
        return userDataAddress;
    }

    public void setUserDataAddress(String userDataAddress) {
        this.userDataAddress = userDataAddress;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so an unset field shows as 'null'.
        return "OrganizationLocationMessage{" +
                "tag='" + tag + '\'' +
                ", status='" + status + '\'' +
                ", info='" + info + '\'' +
                ", siteid='" + siteid + '\'' +
                ", locationAddress='" + locationAddress + '\'' +
                ", accessAddress='" + accessAddress + '\'' +
                ", historicalSessionAddress='" + historicalSessionAddress + '\'' +
                ", historicalResourceAddress='" + historicalResourceAddress + '\'' +
                ", userDataAddress='" + userDataAddress + '\'' +
                ", serverAddress='" + serverAddress + '\'' +
                '}';
    }
}
