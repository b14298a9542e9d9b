package com.calvovex.adapter.jnipack.jniclass;

/**
 * Message store type passed to and from JniDbMsg.
 */
public class MsgConfig {
}
