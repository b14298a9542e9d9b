/*
 * Plain holder of one dial-in number, with a getter and setter per field and no logic of its own.
 * AccessNumberAdapter reads pyHeader for its headers and section lookup, countryZh as the row
 * title and number as the number text; the other fields are not read there.
 */
package com.cc.meeting.entity;

/**
 * A dial-in number of a country.
 */
public class AccessNumberMsg {
    private String id;
    private String updateTime;
    private String countryEn;
    private String status;
    private String countryZh;
    /**
     * The letter that rows are grouped by; the adapter compares it without case and shows it
     * upper-cased, so it must be set on every row the adapter draws.
     */
    private String pyHeader;
    private String number;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCountryEn() {
        return countryEn;
    }

    public void setCountryEn(String countryEn) {
        this.countryEn = countryEn;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCountryZh() {
        return countryZh;
    }

    public void setCountryZh(String countryZh) {
        this.countryZh = countryZh;
    }

    public String getPyHeader() {
        return pyHeader;
    }

    public void setPyHeader(String pyHeader) {
        this.pyHeader = pyHeader;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
