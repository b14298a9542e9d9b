package com.calvovex.adapter.msgdefine;

import java.util.ArrayList;
import java.util.List;

/**
 * The message store's list of sessions, newest first.
 */
public class SessionList {
    /**
     * Starts empty rather than null; index 0 is the newest session.
     */
    public List<SessionDetails> lSessionList = new ArrayList<SessionDetails>();
}
