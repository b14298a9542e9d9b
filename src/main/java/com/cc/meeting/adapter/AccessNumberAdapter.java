/*
 * Shows dial-in rows from a list the caller supplies, without sorting it, in a contact-style item
 * layout; getView derives letter headers from neighbouring rows, and getSectionPosition lets a
 * caller jump to the first row of a letter.
 */
package com.cc.meeting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cc.meeting.R;
import com.cc.meeting.entity.AccessNumberMsg;

import java.util.List;

/**
 * Dial-in numbers by country, sorted by letter, with a letter header where a new letter starts.
 */
public class AccessNumberAdapter extends BaseAdapter {
    private Context mContext;
    private List<AccessNumberMsg> mList;

    public AccessNumberAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the caller's list as given and redraws; rows must already be grouped by pyHeader, or
     * one letter gets several headers.
     */
    public void update(List<AccessNumberMsg> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * The first position whose letter is the given one, or -1.
     */
    public int getSectionPosition(String letter) {
        // Linear scan that compares without case, so "b" finds the first row whose header is "B".
        for (int i = 0; i < getCount(); i++) {
            if (letter.equalsIgnoreCase(mList.get(i).getPyHeader())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view already carries its ViewHolder in its tag, so the view lookups happen
        // once per inflated view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cc_layout_local_contact_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
            viewHolder.tvNumber = (TextView) convertView.findViewById(R.id.number);
            viewHolder.mTopLine = convertView.findViewById(R.id.local_top_line);
            // The shared contact layout has a check box and a type label that do not apply here,
            // so both are hidden once at inflation.
            convertView.findViewById(R.id.local_check).setVisibility(View.GONE);
            convertView.findViewById(R.id.tvMIME).setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AccessNumberMsg msg = mList.get(position);
        // A header shows on the first row or where the letter differs from the row above; for
        // letters A, A, B the headers show at positions 0 and 2.
        boolean showLetter = position == 0 || !msg.getPyHeader().equalsIgnoreCase(mList.get(position - 1).getPyHeader());
        viewHolder.tvLetter.setVisibility(showLetter ? View.VISIBLE : View.GONE);
        viewHolder.tvLetter.setText(msg.getPyHeader().toUpperCase());
        // The top divider shows only on rows without a header, so it separates rows of the same
        // letter.
        viewHolder.mTopLine.setVisibility(showLetter ? View.GONE : View.VISIBLE);
        viewHolder.tvTitle.setText(msg.getCountryZh());
        viewHolder.tvNumber.setText(msg.getNumber());
        return convertView;
    }

    static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
        TextView tvNumber;
        View mTopLine;
    }
}
