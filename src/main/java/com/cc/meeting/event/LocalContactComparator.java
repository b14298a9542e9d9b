package com.cc.meeting.event;

import android.text.TextUtils;

import com.cc.meeting.entity.LocalContactMsg;

import java.util.Comparator;

/**
 * 类似联系人的A-Z排序
 */
public class LocalContactComparator implements Comparator<LocalContactMsg> {

    /**
     * Equal headers compare equal; otherwise "@" sorts before everything and "#" after
     * everything, and any other pair falls back to plain String order.
     */
    @Override
    public int compare(LocalContactMsg entity1, LocalContactMsg entity2) {
        if (TextUtils.equals(entity1.getHead_py(), entity2.getHead_py())) {
            return 0;
        }
        if (("@".equals(entity1.getHead_py()) || "#".equals(entity2.getHead_py()))) {
            return -1;
        } else if ("#".equals(entity1.getHead_py()) || "@".equals(entity2.getHead_py())) {
            return 1;
        } else {
            return entity1.getHead_py().compareTo(entity2.getHead_py());
        }
    }
}
