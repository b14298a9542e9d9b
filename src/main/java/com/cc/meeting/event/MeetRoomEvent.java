/*
 * Loads the meeting-room list through RxRequestManager, keeps it in this shared instance, and
 * searches it locally. requestMeetingRoom is asynchronous: on success it adds a lowercase pinyin
 * name to each room, sorts the list, stores it in mMeetRooms, then posts a MeetRoomResultEvent on
 * the default EventBus so listeners can read getmMeetRooms; on failure it posts the same event
 * with isSuccess false. searchMeetRoom has data to match only after a successful request has
 * filled mMeetRooms.
 */
package com.cc.meeting.event;

import android.util.Log;

import com.cc.meeting.entity.MeetRoomResult;
import com.cc.meeting.entity.MeetRoomResultEvent;
import com.cc.meeting.entity.SearchDataEntity;
import com.cc.meeting.fragment.ContactOrgFragment;
import com.cc.meeting.net.retrofit.IInterface.IRequestResult;
import com.cc.meeting.net.retrofit.RxRequestManager;
import com.cc.meeting.utils.ChineseToEnglish;
import com.cc.meeting.utils.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 获取会议室的event
 */

public class MeetRoomEvent {

    private static final String TAG = "MeetRoomEvent";

    private static MeetRoomEvent instance;

    private MeetRoomEvent() {
    }

    public static MeetRoomEvent getInstance() {
        if (instance == null) {
            synchronized (MeetRoomEvent.class) {
                if (instance == null) {
                    instance = new MeetRoomEvent();
                }
            }
        }
        return instance;
    }

    /**
     * Null until the first successful request; each success replaces it with a new sorted list,
     * and getmMeetRooms hands out that live list.
     */
    private List<MeetRoomResult.DataBean> mMeetRooms;

    public List<MeetRoomResult.DataBean> getmMeetRooms() {
        return mMeetRooms;
    }

    /**
     * 请求会议室
     */
    public void requestMeetingRoom() {

        RxRequestManager.getInstance().requestMeetRooms(new IRequestResult<List<MeetRoomResult.DataBean>>() {
            @Override
            public void onError(String erroMsg) {
                Log.e(TAG, "MEETING ROOM request error : " + erroMsg);
                // The cached list is left as it was, so a failed refresh keeps earlier rooms
                // searchable.
                MeetRoomResultEvent meetRoomResultEvent = new MeetRoomResultEvent();
                meetRoomResultEvent.isSuccess = false;
                EventBus.getDefault().post(meetRoomResultEvent);
            }

            @Override
            public void onSuccess(List<MeetRoomResult.DataBean> meetRoomResult) {
                Log.d(TAG, "meeting room request success");
                // A null result posts no event and leaves the cache unchanged, so listeners
                // waiting on MeetRoomResultEvent hear nothing.
                if (meetRoomResult != null) {

                    int size = meetRoomResult.size();
                    List<MeetRoomResult.DataBean> all = new ArrayList<MeetRoomResult.DataBean>();

                    for (int index = 0; index < size; index++) {
                        MeetRoomResult.DataBean dataBean = meetRoomResult.get(index);
                        // Either part of a room may be absent; pinyin is computed only for parts
                        // that exist and lowercased so search can match it against a lowercased
                        // query. The beans are changed in place.
                        if (dataBean.getVcHard() != null) {
                            dataBean.getVcHard().setNamePinyin(
                                    ChineseToEnglish.getPYAllChar(dataBean.getVcHard().getName()).toLowerCase());
                        }
                        if (dataBean.getMeetingRoom() != null) {
                            dataBean.getMeetingRoom().setNamePinyin(
                                    ChineseToEnglish.getPYAllChar(dataBean.getMeetingRoom().getName()).toLowerCase());
                        }
                        all.add(dataBean);
                    }

                    Collections.sort(all, new ContactOrgFragment.MeetRoomCompare());

                    // The list is stored before the event is posted, so a subscriber reading
                    // getmMeetRooms on the event sees the new rooms.
                    mMeetRooms = all;
                    MeetRoomResultEvent meetRoomResultEvent = new MeetRoomResultEvent();
                    meetRoomResultEvent.isSuccess = true;
                    EventBus.getDefault().post(meetRoomResultEvent);
                }
            }
        });
    }

    /**
     * 检索会议室
     */
    public List<SearchDataEntity> searchMeetRoom(String queryString) {

        // Returns null when nothing is cached or the query is empty, and an empty list when rooms
        // exist but none match.
        if (mMeetRooms != null && mMeetRooms.size() > 0) {
            if (!StringUtil.isEmpty(queryString)) {
                List<SearchDataEntity> results = new ArrayList<>();
                for (MeetRoomResult.DataBean useInfor : mMeetRooms) {
                    // The search text joins the hardware name and its pinyin, then the
                    // meeting-room name and pinyin when present. Only the query is lowercased: a
                    // query "AB" is tested as "ab", which can match the lowercased pinyin but not
                    // an uppercase "AB" in a raw name.
                    StringBuffer sb = new StringBuffer(useInfor.getVcHard().getName());
                    sb.append(useInfor.getVcHard().getNamePinyin());
                    if (useInfor.getMeetingRoom() != null) {
                        sb.append(useInfor.getMeetingRoom().getName());
                        sb.append(useInfor.getMeetingRoom().getNamePinyin());
                    }
                    String contactInfor = sb.toString();
                    if (contactInfor.contains(queryString.toLowerCase())) {
                        SearchDataEntity data = new SearchDataEntity();
                        // Type 4 tags a meeting room among SearchDataEntity results.
                        data.setType(4);
                        data.setData(useInfor);
                        results.add(data);
                    }
                }
                return results;
            }
        }

        return null;
    }
}
