package com.cc.meeting.event;

import android.text.TextUtils;

import com.cc.meeting.entity.SelfContactMsg;

import java.util.Comparator;

/**
 * 个人通讯录数据排序
 */

public class SelfContactComparator implements Comparator<SelfContactMsg> {

    @Override
    public int compare(SelfContactMsg o1, SelfContactMsg o2) {
        // Equal heads compare equal; otherwise "@" sorts first and "#" sorts last, and any other
        // heads compare lexically.
        if (TextUtils.equals(o1.getPyhead(), o2.getPyhead())) {
            return 0;
        }
        if ("@".equals(o1.getPyhead()) || "#".equals(o2.getPyhead())) {
            return -1;
        } else if ("#".equals(o1.getPyhead()) || "@".equals(o2.getPyhead())) {
            return 1;
        } else {
            return o1.getPyhead().compareTo(o2.getPyhead());
        }
    }
}
