package com.calvovex.adapter.base;

/**
 * Log switch of the native SDK.
 */
public class Logger {

    /**
     * Calls into the native library, so that library must be loaded before this runs, or the call
     * throws.
     */
    public static native void aclLogOpen();
}
