package com.cc.meeting.event;

import android.text.TextUtils;

import com.cc.meeting.entity.AccessNumberMsg;

import java.util.Comparator;

/**
 * 类似联系人的A-Z排序
 */
public class AccessNumberComparator implements Comparator<AccessNumberMsg> {

    /**
     * Equal headers compare equal; otherwise "@" sorts before everything and "#" after
     * everything, and any other pair falls back to plain String order.
     */
    @Override
    public int compare(AccessNumberMsg entity1, AccessNumberMsg entity2) {
        if (TextUtils.equals(entity1.getPyHeader(), entity2.getPyHeader())) {
            return 0;
        }
        if (("@".equals(entity1.getPyHeader()) || "#".equals(entity2.getPyHeader())) ) {
            return -1;
        } else if ( "#".equals(entity1.getPyHeader()) || "@".equals(entity2.getPyHeader())) {
            return 1;
        } else {
            return entity1.getPyHeader().compareTo(entity2.getPyHeader());
        }
    }
}
