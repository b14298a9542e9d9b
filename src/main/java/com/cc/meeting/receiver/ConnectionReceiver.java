/*
 * Forwards each connectivity-change broadcast to a single listener as an int: 1 when an active
 * network is connected, 0 otherwise. The caller registers the receiver with the filter from
 * getFilter and then sets the listener. A broadcast that arrives while no listener is set is
 * dropped.
 */
package com.cc.meeting.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.cc.meeting.utils.DeviceUtils;

/**
 * Tells its listener when the network comes or goes: 1 when it is up, 0 when not.
 */
public class ConnectionReceiver extends BroadcastReceiver {

    public interface OnNetSwitchListener {
        void onSwitchMobile(int netAviabled);
    }

    private OnNetSwitchListener listener;

    public void setOnNetSwitchListener(OnNetSwitchListener listener) {
        this.listener = listener;
    }

    public IntentFilter getFilter() {
        return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onSwitchMobile(DeviceUtils.isNetEnable(context) ? 1 : 0);
        }
    }
}
