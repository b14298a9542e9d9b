/*
 * Defines int event codes as constants grouped in nested interfaces, where interface fields are
 * implicitly public static final. Each group has its own high range: 0x11 personal contacts, 0x12
 * organization, 0x13 login, 0x14 activities, 0x15 contact browsing, 0x16 meeting table, 0x17
 * meeting update, 0x18 top contacts and 0x19 access numbers. Because of this, no two codes across
 * the groups are equal. A new code should take the next free value inside its group's range to
 * keep codes distinct.
 */
package com.cc.meeting.entity;

public class EventBusType {

    /**
     * 登录请求
     */
    public interface LoginRequestListener {
        int TYPE_LOGIN_SUCCESS = 0x130001;
        int TYPE_LOGIN_NO_NET = 0x130002;
        int TYPE_RESET_PASSWORD_SUCCESS_LOGIN = 0x130003;
    }


    /**
     * 我的联系人
     */
    public interface OnPersonalListener {
        int TYPE_SELF_CONTACT_REQUEST_SUCCESS = 0x110001;
        int TYPE_SELF_CONTACT_REFRESH = 0x110002;
    }

    /**
     * 组织
     */
    public interface OnOrganizationListener {
        int TYPE_ORGANIZATION_REQUEST = 0x120001;
        int TYPE_ORGANIZATION_REFRESH = 0x120002;
    }


    /**
     * Its one code, 0x140001, sits alone in the 0x14 range.
     */
    public interface OnActivityListener {
        int TYPE_FINISH_ALL_ACTIVITY = 0x140001;
    }

    /**
     * 进入浏览联系人
     */
    public interface OnSelectedToBrowseListener {
        int TYPE_CONTACT_CHOOSE = 0x150001;
        int TYPE_CONTACT_CHOOSE_BY_PHONE_MEETING = 0x150002;
    }

    /**
     * 会议列表相关
     */
    public interface OnMeetingTableListener {
        int TYPE_MEETING_TABLE_VISIBLE = 0x160001;
        int TYPE_MEETING_TABLE_GONE = 0x160002;
        int TYPE_MEETING_FRAGMENT_ERROR_TIPS = 0x160003;
        int TYPE_MEETING_FRAGMENT_HIDE_ERROR_TIPS = 0x160004;
        int TYPE_MEETING_FRAGMENT_RELOAD = 0x160005;
        int TYPE_MEETING_INCOMING_TEL_DIALOG = 0x160006;
    }

    /**
     * 会议更新
     */
    public interface OnMeetingUpdateListener {
        /**
         * Unlike most groups, this one and the top-contact group start numbering at 0x..0000
         * rather than 0x..0001.
         */
        int TYPE_MEETING_UPDATE = 0x170000;
    }

    /**
     * Top联系人
     */
    public interface OnTopRequestListener {
        int TYPE_TOP_CONTACT_REQUEST_SUCCESS = 0x180000;
        int TYPE_TOP_CONTACT_REQUEST_START_FROM_SERVICE = 0x180001;
    }

    /**
     * Its one code, 0x190000, uses the 0x19 range.
     */
    public interface OnAccessNumberUpdateListener {
        int TYPE_ACCESS_NUMBER_UPDATE = 0x190000;
    }

}
