/*
 * Pages of a pager, one per fragment in the list set by setmList; until that call the count is 0
 * and no page is asked for.
 */
package com.cc.meeting.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The main screen's pages: one fragment per tab.
 */
public class MeetingFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> mList;

    public MeetingFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Replaces the list and tells the pager to read the count again.
     */
    public void setmList(List<Fragment> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }
}
