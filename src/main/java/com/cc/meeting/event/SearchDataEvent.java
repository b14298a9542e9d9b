/*
 * Wraps contacts from three sources into SearchDataEntity items tagged by source, so one search
 * list can hold them: 3 for local contacts, 1 for organization users and 2 for personal contacts.
 * Each method returns a new list, empty for null input; the two list-based methods keep the input
 * order.
 */
package com.cc.meeting.event;

import com.cc.meeting.entity.LocalContactMsg;
import com.cc.meeting.entity.SearchDataEntity;
import com.cc.meeting.entity.SelfContactUserMsg;
import com.calvovex.adapter.roster.IRosterBase;
import com.calvovex.adapter.roster.RosterResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 搜索转化数据的类
 */
public class SearchDataEvent {
    public List<SearchDataEntity> conversionData(List<LocalContactMsg> localList) {

        List<SearchDataEntity> list = new ArrayList<>();

        if (localList != null) {
            for (int i = 0; i < localList.size(); i++) {
                SearchDataEntity data = new SearchDataEntity();
                data.setType(3);
                data.setData(localList.get(i));
                list.add(data);
            }
        }
        return list;
    }

    public List<SearchDataEntity> conversionOrgData(RosterResult rosterResult) {

        List<SearchDataEntity> list = new ArrayList<>();

        if (rosterResult != null) {
            Set<String> set = rosterResult.mResult.keySet();
            for (String key : set) {
                IRosterBase iRosterBase = rosterResult.mResult.get(key);
                // Only roster entries whose interface is the user kind are kept; other entries in
                // the result map are dropped. Order follows the map's key iteration, not any sort.
                if (iRosterBase.GetInterface().ordinal() == IRosterBase.EM_ROSTER.EM_R_USER.ordinal()) {
                    SearchDataEntity data = new SearchDataEntity();
                    data.setType(1);
                    data.setData(iRosterBase);
                    list.add(data);
                }
            }
        }

        return list;
    }

    public List<SearchDataEntity> conversionSelfData(List<SelfContactUserMsg> selfList) {
        List<SearchDataEntity> list = new ArrayList<>();

        if (null != selfList) {
            for (int i = 0; i < selfList.size(); i++) {
                SelfContactUserMsg userMsg = selfList.get(i);
                SearchDataEntity searchDataEntity = new SearchDataEntity();
                searchDataEntity.setType(2);
                searchDataEntity.setData(userMsg);
                list.add(searchDataEntity);
            }
        }

        return list;
    }
}
