package com.cc.meeting.entity;

import java.util.List;

/**
 * A group row of the expandable contact list, with its children.
 */
public class SuperContactMessage {
    private String name;
    private List<SubContactMessage> list;

    public SuperContactMessage(String name, List<SubContactMessage> list) {
        this.name = name;
        // The list is kept, not copied, so later changes to it show here.
        this.list = list;
    }

    public String getName() {
        return name;
    }

    public List<SubContactMessage> getList() {
        return list;
    }
}
