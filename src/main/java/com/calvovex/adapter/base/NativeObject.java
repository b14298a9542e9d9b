package com.calvovex.adapter.base;

/**
 * Holder of a native object's handle; INVALID_OBJECT marks one that is closed or was never made.
 */
public class NativeObject {
    public static final long INVALID_OBJECT = 0;

    /**
     * Starts at INVALID_OBJECT, so a holder never given a handle reads as closed.
     */
    protected long obj = INVALID_OBJECT;
}
