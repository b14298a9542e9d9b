/*
 * A worker thread that queries the total member count for each JniDeptCount with a negative
 * iCount, writes each result back into its entry, and then stores the whole list through SdkRoster
 * in one call. Quit sets a volatile flag and waits for the thread to end. Quitting before the loop
 * finishes skips the final store, while results already written stay in the list.
 */
package com.calvovex.adapter.sdkmanager;

import com.calvovex.adapter.jnipack.jniclass.roster.JniDeptCount;
import com.calvovex.adapter.message.IMessageHandler;

import java.util.List;

class ThreadDeptCount extends Thread {
    volatile boolean bQuit = false;
    SdkRoster sdkRoster;
    IMessageHandler imhCallback;

    public ThreadDeptCount(SdkRoster sdkRoster, IMessageHandler iMessageHandler) {
        this.sdkRoster = sdkRoster;
        imhCallback = iMessageHandler;
    }

    List<JniDeptCount> lSetCount;

    public void Quit() {
        bQuit = true;
        try {
            // Blocks the caller until run returns; on a thread that was never started, join
            // returns immediately.
            join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void setTask(List<JniDeptCount> lItem) {
        lSetCount = lItem;
    }

    public List<JniDeptCount> getTask() {
        return lSetCount;
    }

    public void run() {
        if (lSetCount == null || sdkRoster == null) {
            return;
        }
        for (int i = 0; !bQuit && i < lSetCount.size(); i++) {
            JniDeptCount jdi = lSetCount.get(i);
            // Skips null entries and entries whose count is already known (0 or more).
            if (jdi == null || jdi.iCount >= 0) {
                continue;
            }
            jdi.iCount = sdkRoster.GetDeptTotalCount(jdi.iiInfo, jdi.sDeptPath);
        }
        if (!bQuit) {
            sdkRoster.SetDeptTotalCount(lSetCount);
        }
    }
}
