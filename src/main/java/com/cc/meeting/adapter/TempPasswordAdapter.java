/*
 * Rows come from the list given to update and are drawn from one layout that getView reuses.
 * Deleting is left to the DeleteListener, which gets the row position and the clicked view; the
 * adapter removes nothing itself, so changing the list and calling update again are up to the
 * caller.
 */
package com.cc.meeting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cc.meeting.R;
import com.cc.meeting.entity.CachePasswordMsg;

import java.util.List;

/**
 * The meeting passwords used before; a row marked to show has a delete control that reports its
 * position.
 */
public class TempPasswordAdapter extends BaseAdapter {

    public interface DeleteListener {
        void click(int position, View view);
    }

    private Context mContext;
    private List<CachePasswordMsg> mList;
    private DeleteListener mDeleteListener;

    public TempPasswordAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void update(List<CachePasswordMsg> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public void setDeleteListener(DeleteListener listener) {
        this.mDeleteListener = listener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false: the parent supplies the layout params, but the list adds the
            // view itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cc_layout_temp_password_item, parent, false);
        }
        CachePasswordMsg msg = mList.get(position);
        ((TextView) convertView.findViewById(R.id.temp_password_text)).setText(msg.getPassword());
        View delete = convertView.findViewById(R.id.temp_password_delete);
        // Set on every bind, since a recycled view may still carry the previous row's visibility.
        delete.setVisibility(msg.isShow() ? View.VISIBLE : View.GONE);
        // A new listener per bind captures this call's position, so a recycled view reports the
        // row it shows now rather than the row it was made for.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps on delete do nothing.
                if (mDeleteListener != null) {
                    mDeleteListener.click(position, v);
                }
            }
        });
        return convertView;
    }
}
