package com.cc.meeting.event;

import com.cc.meeting.entity.LocalContactMsg;

import java.util.Comparator;

/**
 * 类似联系人的A-Z排序
 */
public class LocalContactComparator implements Comparator<LocalContactMsg> {

    /**
     * Headers "@" sort before everything and "#" after everything; any other pair falls back to
     * plain String order.
     */
    @Override
    public int compare(LocalContactMsg entity1, LocalContactMsg entity2) {
        if (("@".equals(entity1.getHead_py()) || "#".equals(entity2.getHead_py()))) {
            return -1;
        } else if ("#".equals(entity1.getHead_py()) || "@".equals(entity2.getHead_py())) {
            return 1;
        } else {
            return entity1.getHead_py().compareTo(entity2.getHead_py());
        }
    }
}
