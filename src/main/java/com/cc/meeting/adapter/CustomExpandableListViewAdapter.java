/*
 * Feeds a two-level ExpandableListView. Each SuperContactMessage is a group, and the entries of
 * its getList() are the children, cast to SubContactMessage when bound. setData replaces the group
 * list and refreshes. Group rows show the group name and a down or right arrow chosen by the
 * expanded state; child rows show the child's name. Row views are recycled through holder objects
 * stored as view tags, and ids are plain positions.
 */
package com.cc.meeting.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.meeting.R;
import com.cc.meeting.entity.SubContactMessage;
import com.cc.meeting.entity.SuperContactMessage;
import com.cc.meeting.utils.IL;

import java.util.ArrayList;
import java.util.List;

public class CustomExpandableListViewAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "CustomExpandableListViewAdapter";
    private Context mContext;
    /**
     * The list starts empty, so counts are 0 before setData is called; passing null to setData
     * makes getGroupCount throw.
     */
    private List<SuperContactMessage> mSuperList = new ArrayList<>();

    public CustomExpandableListViewAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<SuperContactMessage> superData) {
        // The caller's list is kept by reference, not copied; later changes to it appear after the
        // next notifyDataSetChanged.
        mSuperList = superData;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mSuperList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group's getList() must be non-null, or counting its children throws.
        return mSuperList.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mSuperList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mSuperList.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child id is just its position within its group, so it is unique only inside one group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        SuperViewHolder superViewHolder = null;
        if (convertView == null) {
            superViewHolder = new SuperViewHolder();
            // The row is inflated with no parent, and the holder is stored as the view tag for
            // reuse.
            convertView = View.inflate(mContext, R.layout.cc_layout_contact_super_item, null);
            superViewHolder.mSuperName = (TextView) convertView.findViewById(R.id.super_name);
            superViewHolder.mSuperCount = (TextView) convertView.findViewById(R.id.super_count);
            superViewHolder.mSuperArrow = (ImageView) convertView.findViewById(R.id.super_right_img);
            convertView.setTag(superViewHolder);
        } else {
            superViewHolder = (SuperViewHolder) convertView.getTag();
        }
        SuperContactMessage superMsg = mSuperList.get(groupPosition);
        superViewHolder.mSuperName.setText(superMsg.getName());
        superViewHolder.mSuperCount.setText("89");
        // The arrow bitmap is decoded from resources on each bind, picking the down arrow for an
        // expanded group and the right arrow otherwise.
        if (isExpanded) {
            superViewHolder.mSuperArrow.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.cc_meeting_arrow_bottom));
        } else {
            superViewHolder.mSuperArrow.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.cc_meeting_arrow_right));
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SubViewHolder subViewHolder;
        if (convertView == null) {
            subViewHolder = new SubViewHolder();
            convertView = View.inflate(mContext, R.layout.cc_layout_contact_sub_item, null);
            subViewHolder.mSubName = (TextView) convertView.findViewById(R.id.sub_name);
            subViewHolder.mSubCount = (TextView) convertView.findViewById(R.id.sub_count);
            subViewHolder.mSubArrow = (ImageView) convertView.findViewById(R.id.sub_right_img);
            convertView.setTag(subViewHolder);
        } else {
            subViewHolder = (SubViewHolder) convertView.getTag();
        }
        SuperContactMessage superMsg = mSuperList.get(groupPosition);
        // The cast assumes every entry of a group's list is a SubContactMessage; any other type
        // throws ClassCastException.
        SubContactMessage subMsg = (SubContactMessage) superMsg.getList().get(childPosition);
        subViewHolder.mSubName.setText(subMsg.getName());
        subViewHolder.mSubCount.setText("11231231");
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Logs each query and always returns true, so every child row can be clicked.
        IL.i(TAG,"isChildSelectable groupPosition : "+groupPosition + " childPosition : "+childPosition);
        return true;
    }

    public static class SubViewHolder {
        TextView mSubName;
        TextView mSubCount;
        ImageView mSubArrow;
    }

    public static class SuperViewHolder {
        TextView mSuperName;
        TextView mSuperCount;
        ImageView mSuperArrow;
    }
}
