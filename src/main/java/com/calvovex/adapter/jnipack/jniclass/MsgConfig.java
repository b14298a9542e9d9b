package com.calvovex.adapter.jnipack.jniclass;

/**
 * Which messages of a session a store call means: those from llStartTime on, at most iCount of
 * them (0 for all), oldest first.
 */
public class MsgConfig {
    public long llStartTime;
    /**
     * A cap, not a page size; zero lifts the limit.
     */
    public int iCount;
}
