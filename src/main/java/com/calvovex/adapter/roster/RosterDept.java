/*
 * Department entry of the roster, filled from native key/value pairs by SetArgc; setsId, GetId and
 * the "did" key all go through sDid, and GetInterface answers EM_R_DEPT.
 */
package com.calvovex.adapter.roster;

/**
 * Roster entry for a department; sPath is its chain of ancestors and iTotal its member count,
 * negative while not counted.
 */
public class RosterDept extends IRosterBase {
    public String sDid;
    public String sCid;
    public String sName;
    public String sPath;
    public int iTotal = -1;

    @Override
    public EM_ROSTER GetInterface() {
        return EM_ROSTER.EM_R_DEPT;
    }

    @Override
    public void setsId(String id) {
        sDid = id;
    }

    @Override
    public void setsName(String name) {
        sName = name;
    }

    @Override
    public String GetId() {
        return sDid;
    }

    @Override
    public String GetCid() {
        return sCid;
    }

    @Override
    public String GetName() {
        return sName;
    }

    /**
     * Copies each pair into a field by key: did, cid, name and path take sValue, total takes
     * iValue. Unknown keys are skipped, a repeated key keeps its last value, and the result is
     * always true; {total, iValue 12} sets iTotal to 12.
     */
    public boolean SetArgc(JDispParam[] argc) {
        for (JDispParam p : argc) {
            if ("did".equals(p.sKey)) {
                sDid = p.sValue;
            } else if ("cid".equals(p.sKey)) {
                sCid = p.sValue;
            } else if ("name".equals(p.sKey)) {
                sName = p.sValue;
            } else if ("path".equals(p.sKey)) {
                sPath = p.sValue;
            } else if ("total".equals(p.sKey)) {
                iTotal = p.iValue;
            }
        }
        return true;
    }
}
