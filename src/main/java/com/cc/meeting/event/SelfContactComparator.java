package com.cc.meeting.event;

import com.cc.meeting.entity.SelfContactMsg;

import java.util.Comparator;

/**
 * 个人通讯录数据排序
 */

public class SelfContactComparator implements Comparator<SelfContactMsg> {

    @Override
    public int compare(SelfContactMsg o1, SelfContactMsg o2) {
        // "@" sorts first and "#" sorts last; any other heads compare lexically. If both sides are
        // "@", this still returns -1.
        if ("@".equals(o1.getPyhead()) || "#".equals(o2.getPyhead())) {
            return -1;
        } else if ("#".equals(o1.getPyhead()) || "@".equals(o2.getPyhead())) {
            return 1;
        } else {
            return o1.getPyhead().compareTo(o2.getPyhead());
        }
    }
}
