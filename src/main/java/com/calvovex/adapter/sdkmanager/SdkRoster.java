/*
 * Fetches roster children through JniRoster and fills in missing department member counts in the
 * background. GetRosterFirstLevelChildren turns each department with a negative iTotal into a
 * JniDeptCount, reports it to the callback, and hands the list to a ThreadDeptCount worker, which
 * later stores the counts through SetDeptTotalCount. Only one worker runs at a time: a new request
 * stops the previous worker and carries over its list.
 */
package com.calvovex.adapter.sdkmanager;

import com.calvovex.adapter.jnipack.JniRoster;
import com.calvovex.adapter.jnipack.jniclass.ItemInfo;
import com.calvovex.adapter.jnipack.jniclass.roster.JniDeptCount;
import com.calvovex.adapter.message.IMessageHandler;
import com.calvovex.adapter.roster.IRosterBase;
import com.calvovex.adapter.roster.RosterDept;
import com.calvovex.adapter.roster.RosterResult;

import java.util.ArrayList;
import java.util.List;

public class SdkRoster
{
    /**
     * Handle used by the count getters and setters; GetRosterFirstLevelChildren uses its own
     * argument instead.
     */
    private long lpSdk = 0;
    /**
     * 设置全局变量
     * @lpSdkObject sdk全局对象
     */
    public void SetSdkObject(long lpSdkObject) {
        this.lpSdk = lpSdkObject;
    }

    /**
     * 设置回调
     * @param iMessageHandler 回调接口对象
     */
    public void SetMessageHandler(IMessageHandler iMessageHandler) {
        imhCallback = iMessageHandler;
    }

    IMessageHandler imhCallback;

    public RosterResult GetRosterFirstLevelChildren(long lpSdkObject, String sId, String sCid) {
        List<JniDeptCount> lItem = new ArrayList<>();
        RosterResult rr = JniRoster.JniGetRosterFirstLevelChildren(lpSdkObject, sId, sCid);
        for (int i = 0; i < rr.lResult.size(); i++) {
            IRosterBase rb = rr.lResult.get(i);
            if (rb instanceof RosterDept) {
                RosterDept rd = (RosterDept) rb;
                // Only departments with an unknown (negative) total are queued. For example,
                // iTotal -1 is copied into iCount as -1, so the worker will query it; iTotal 0 or
                // more is skipped.
                if(rd.iTotal >= 0){
                    continue;
                }
                JniDeptCount jdi = new JniDeptCount();
                jdi.iiInfo.sId = rd.sDid;
                jdi.iiInfo.sCid = rd.sCid;
                jdi.iiInfo.emw = ItemInfo.EM_ITEMOWNER.EIW_DEPT.ordinal();
                jdi.sDeptPath = rd.sPath;
                jdi.iCount = rd.iTotal;
                lItem.add(jdi);
                if (imhCallback != null) {
                    imhCallback.onDeptCount(jdi);
                }
            }
        }
        // Runs even when lItem is empty, so any previous worker is still stopped and its pending
        // list restarted.
        ToInitDeptTotalCount(lItem);
        return rr;
    }

    //查找部门成员总数
    public int GetDeptTotalCount(ItemInfo itemInfo, String sPath) {
        return JniRoster.JniGetDeptTotalCount(lpSdk, itemInfo, sPath);
    }

    //设置部门成员总数
    public boolean SetDeptTotalCount(ItemInfo itemInfo, int iCount) {
        return JniRoster.JniSetDeptTotalCount(lpSdk, itemInfo, iCount);
    }

    //设置部门成员总数
    public boolean SetDeptTotalCount(List<JniDeptCount> lSetCount) {
        return JniRoster.JniSetLDeptTotalCount(lpSdk, lSetCount);
    }

    ThreadDeptCount tdc;

    /**
     * Quit blocks until the old thread finishes, and its list is then appended to the new one.
     * Entries it already counted have iCount of 0 or more and are skipped by the new worker, but
     * are still included in its final store.
     */
    public void ToInitDeptTotalCount(List<JniDeptCount> lSetCount) {
        if (tdc != null) {
            tdc.Quit();
            lSetCount.addAll(tdc.getTask());
        }
        tdc = new ThreadDeptCount(this,imhCallback);
        tdc.setTask(lSetCount);
        tdc.start();
    }

    /**
     * Stops and waits for the worker but keeps the reference, so a later ToInitDeptTotalCount will
     * merge that worker's list.
     */
    public void Clear()
    {
        if(tdc!=null){
            tdc.Quit();
        }
    }
}
