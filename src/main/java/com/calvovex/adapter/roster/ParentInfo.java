/*
 * Holds one parent entry (id, cid, name, path, sort) and an ordered list of path items, each
 * filled from key/value JDispParam arrays. SetArgc fills the top-level fields, and AddPathInfo can
 * be called repeatedly, appending one item per call in call order.
 */
package com.calvovex.adapter.roster;

import java.util.ArrayList;
import java.util.List;

public class ParentInfo {
    public String sId;
    public String sCid;
    public String sName;
    public String sPath;
    public int iSort;
    class PIITEM {
        public String sId;
        public String sCid;
        public String sName;
    }
    public List<PIITEM> lPiItem = new ArrayList<PIITEM>();
    public ParentInfo()
    {

    }

    /**
     * Matches keys exactly and ignores unknown ones; a repeated key overwrites the earlier value.
     * "sort" reads iValue rather than sValue. Always returns true.
     */
    public boolean SetArgc(JDispParam[] argc)
    {
        for (int i = 0; i < argc.length; i++) {
            if ("id".equals(argc[i].sKey)) {
                sId = argc[i].sValue;
            }
            else if ("cid".equals(argc[i].sKey)) {
                sCid = argc[i].sValue;
            }
            else if ("name".equals(argc[i].sKey)) {
                sName = argc[i].sValue;
            }
            else if ("path".equals(argc[i].sKey)) {
                sPath = argc[i].sValue;
            }
            else if ("sort".equals(argc[i].sKey)) {
                iSort = argc[i].iValue;
            }
        }
        return true;
    }

    /**
     * A new item is appended on every call, even when no key matches, so an array with no
     * recognised keys still adds an item whose fields are all null.
     */
    public boolean AddPathInfo(JDispParam[] pi)
    {
        PIITEM piitem = new PIITEM();
        for (int i = 0; i < pi.length; i++) {
            if ("id".equals(pi[i].sKey)) {
                piitem.sId = pi[i].sValue;
            }
            else if ("cid".equals(pi[i].sKey)) {
                piitem.sCid = pi[i].sValue;
            }
            else if ("name".equals(pi[i].sKey)) {
                piitem.sName = pi[i].sValue;
            }
        }
        lPiItem.add(piitem);
        return true;
    }


}
