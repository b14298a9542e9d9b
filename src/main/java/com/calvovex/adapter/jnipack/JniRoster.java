/*
 * Static JNI entry points for the organisation roster: updating it, reading department and user
 * details, listing children and levels, searching, and keeping per-department child counts. Each
 * takes the long native handle first, even where it is named handle, and multi-item results come
 * back as a RosterResult.
 */
package com.calvovex.adapter.jnipack;

import com.calvovex.adapter.jnipack.jniclass.ItemInfo;
import com.calvovex.adapter.jnipack.jniclass.roster.JniDeptCount;
import com.calvovex.adapter.roster.IRosterBase;
import com.calvovex.adapter.roster.RosterResult;

import java.util.List;

/**
 * JNI接口
 */

public class JniRoster {

    public native static boolean JniUpdateRoster(long sdkobjnum, boolean isIncrease);

    public native static long JniGetNeedUpdateRosterSize(long sdkobjnum);

    /**
     * A department's child count can be read or set one at a time through this pair, or set in
     * bulk through JniSetLDeptTotalCount.
     */
    public native static int JniGetDeptTotalCount(long handle, ItemInfo info, String deptid);

    /**
     * Children are listed from a given index within the department.
     */
    public native static RosterResult JniGetAllUserChildrenByDept(long sdkobjnum, String dept_id, String path, long index);

    public native static boolean JniSetDeptTotalCount(long handle, ItemInfo info, int childcount);

    public native static IRosterBase JniGetDetailsByItemInfo(long sdkobjnum, ItemInfo info);

    public native static RosterResult JniGetCustomer(long sdkobjnum);

    public native static IRosterBase JniGetAllPathByItemInfo(long sdkobjnum, ItemInfo iteminfo);

    /**
     * Bulk form of JniSetDeptTotalCount; the same JniDeptCount type reaches applications through
     * IMessageHandler.onDeptCount.
     */
    public native static boolean JniSetLDeptTotalCount(long sdkobjnum, List<JniDeptCount> deptcountlist);

    public native static RosterResult JniGetDeptByLevel(long sdkobjnum, String dept_id, int level);

    public native static RosterResult JniGetRosterFirstLevelChildren(long sdkobjnum, String dept_id, String container_id);

    public native static IRosterBase JniGetUserInfoFromServer(long sdkobjnum, ItemInfo userItem);

    public native static RosterResult JniSearchFromRoster(long sdkobjnum, String key, long imynetid);
}
