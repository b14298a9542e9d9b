package com.cc.meeting.entity;

/**
 * One search or list result: type 1 a roster user, 2 a SelfContactUserMsg, 3 a LocalContactMsg, 4 a MeetRoomResult.DataBean.
 */
public class SearchDataEntity {
    private int type;
    /**
     * Nothing ties data to type here. A reader casts by type, so a mismatch fails only at the
     * cast.
     */
    private Object data;

    public SearchDataEntity() {
    }

    public SearchDataEntity(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

}
