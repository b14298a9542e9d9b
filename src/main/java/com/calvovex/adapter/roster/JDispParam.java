package com.calvovex.adapter.roster;

/**
 * One key and its value, as the native side hands it over.
 */
public class JDispParam {
    /**
     * A key fills only the value field it needs: RosterDept reads sValue for "name" but iValue for
     * "total".
     */
    public String sKey;
    public String sValue;
    public int iValue;
    public long lValue;

    public JDispParam(String sKey, String sValue, int iValue, long lValue) {
        this.sKey = sKey;
        this.sValue = sValue;
        this.iValue = iValue;
        this.lValue = lValue;
    }
}
