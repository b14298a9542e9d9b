package com.cc.meeting.event;

import com.cc.meeting.entity.EventBusObject;

import de.greenrobot.event.EventBus;

/**
 * Wraps the three values in one EventBusObject and posts it on the default EventBus.
 */
public class EventSender {

    /**
     *
     * @param type current type
     * @param strInfo current string type notify data
     * @param o current object type notify data
     */
    public static void sendMsg(int type, String strInfo, Object o) {
        EventBusObject busObject = new EventBusObject();
        busObject.setType(type);
        busObject.setStrInfo(strInfo);
        busObject.setObj(o);
        EventBus.getDefault().post(busObject);
    }
}
