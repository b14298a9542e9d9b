/*
 * Callback reporting a roster update with its type and source, and a roster length.
 */
package com.cc.meeting.callback;

public interface IRosterListener {
	void onRosterUpdated(int type, String source);
	void onHandleRosterSize(long rosterLength);
}
