/*
 * Package-private id, name and position with no accessors, so only same-package code reaches them.
 */
package com.cc.meeting.entity;

public class TopContactMsg {

    String id;
    String name;
    String position;

}
