package com.cc.meeting.event;

import com.cc.meeting.entity.AccessNumberMsg;

import java.util.Comparator;

/**
 * 类似联系人的A-Z排序
 */
public class AccessNumberComparator implements Comparator<AccessNumberMsg> {

    /**
     * Headers "@" sort before everything and "#" after everything; any other pair falls back to
     * plain String order.
     */
    @Override
    public int compare(AccessNumberMsg entity1, AccessNumberMsg entity2) {
        if (("@".equals(entity1.getPyHeader()) || "#".equals(entity2.getPyHeader())) ) {
            return -1;
        } else if ( "#".equals(entity1.getPyHeader()) || "@".equals(entity2.getPyHeader())) {
            return 1;
        } else {
            return entity1.getPyHeader().compareTo(entity2.getPyHeader());
        }
    }
}
