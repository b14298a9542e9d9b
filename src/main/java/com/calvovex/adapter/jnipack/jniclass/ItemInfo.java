package com.calvovex.adapter.jnipack.jniclass;

/**
 * Names one roster item for the native side: its id, its company id and whose it is.
 */
public class ItemInfo {
    /**
     * The two kinds of owner an item can have: a user or a department.
     */
    public enum EM_ITEMOWNER {
        EIW_USER, EIW_DEPT
    }

    public String sId;
    public String sCid;
    public int emw;
}
