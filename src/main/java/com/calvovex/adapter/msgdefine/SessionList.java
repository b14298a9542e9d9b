package com.calvovex.adapter.msgdefine;

/**
 * The message store's list of sessions.
 */
public class SessionList {
}
