package com.cc.meeting.entity;

/**
 * @Description: 会议室登录相关
 */
public class MeetRoomResultEvent {
    /**
     * 会议室登录结果
     */
    public boolean isSuccess = false;
}
