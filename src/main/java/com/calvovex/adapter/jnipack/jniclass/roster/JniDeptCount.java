package com.calvovex.adapter.jnipack.jniclass.roster;

import com.calvovex.adapter.jnipack.jniclass.ItemInfo;

/**
 * A department and its member count; a negative count is not counted yet.
 */
public class JniDeptCount {
    public ItemInfo iiInfo = new ItemInfo();
    public String sDeptPath;
    /**
     * Negative until the department is counted; zero is a real, empty count.
     */
    public int iCount;
}
