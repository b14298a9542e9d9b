package com.cc.meeting.entity;

/**
 * A child row of the expandable contact list.
 */
public class SubContactMessage {
    private String name;

    /**
     * The name is fixed once the object is made; there is no setter.
     */
    public SubContactMessage(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
