/*
 * Shows the incoming-call layout while subscribed to the default EventBus, registering in onCreate
 * and unregistering in onDestroy, so it gets events only while it exists.
 */
package com.cc.meeting.activity;

import android.app.Activity;
import android.os.Bundle;

import com.cc.meeting.R;
import com.cc.meeting.entity.EventBusObject;
import com.cc.meeting.entity.EventBusType.OnMeetingTableListener;

import de.greenrobot.event.EventBus;

/**
 * The incoming phone-meeting call screen; it closes on event 1441798.
 */
public class InComingTelActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.cc_layout_in_coming_tel_activity);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread for each posted EventBusObject; only the incoming-tel
     * dialog type finishes the screen, and any other type is ignored.
     */
    public void onEventMainThread(EventBusObject msg) {
        if (msg.getType() == OnMeetingTableListener.TYPE_MEETING_INCOMING_TEL_DIALOG) {
            finish();
        }
    }
}
