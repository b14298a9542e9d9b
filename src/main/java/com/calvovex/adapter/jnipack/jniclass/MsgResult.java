package com.calvovex.adapter.jnipack.jniclass;

import com.calvovex.adapter.msgdefine.MsgStruct;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages the store found, oldest first.
 */
public class MsgResult {
    /**
     * Starts empty rather than null, so an empty find can be iterated at once.
     */
    public List<MsgStruct> lMsgList = new ArrayList<MsgStruct>();
}
