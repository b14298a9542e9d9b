/*
 * Backs the strip of index entries shown at the top of the organization view, with one text cell
 * for each IRosterBase, in list order. Every cell after the first gets a right-arrow drawable on
 * its left, and the last cell gets its own text color that sets it apart from those before it.
 * Clicks and long clicks go to a RecyclerviewItemClickListener, which must be set before the
 * holders are created.
 */
package com.cc.meeting.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cc.meeting.R;
import com.cc.meeting.callback.RecyclerviewItemClickListener;
import com.cc.meeting.utils.DeviceTool;
import com.calvovex.adapter.roster.IRosterBase;

import java.util.List;

/**
 * Description ： 通信录-组织架构顶部index索引
 */

public class OrgIndexAdapter extends RecyclerView.Adapter<OrgIndexAdapter.OrgIndexViewHolder> {
    private Context mContext;
    private List<IRosterBase> mData;

    public OrgIndexAdapter(Context context, List<IRosterBase> data) {
        this.mContext = context;
        this.mData = data;
    }

    public void setmData(List<IRosterBase> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public OrgIndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.cc_layout_org_index_layout, null);
        final OrgIndexViewHolder viewHolder = new OrgIndexViewHolder(view);
        if (listener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(view, viewHolder.getAdapterPosition());
                }
            });

            // Returns true to consume the long press, so a normal click is not also delivered
            // after it.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onItemLongClick(view, viewHolder.getAdapterPosition());
                    return true;
                }
            });
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(OrgIndexViewHolder holder, int position) {
        IRosterBase data = mData.get(position);
        holder.name.setText(data.GetName());
        // All but the last item use the index color. For example, with three items, positions 0
        // and 1 get it and position 2 gets the last-index color.
        if (mData.size() - 1 > position){
            holder.name.setTextColor(mContext.getResources().getColor(R.color.cc_meeting_contact_index_bg));
        } else {
            holder.name.setTextColor(mContext.getResources().getColor(R.color.cc_meeting_contact_last_index_bg));
        }
        // Position 0 clears the drawable explicitly, because a recycled holder may still carry the
        // arrow from a later position.
        if (position > 0) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.cc_meeting_arrow_right);
            holder.name.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            holder.name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    public class OrgIndexViewHolder extends RecyclerView.ViewHolder{
        TextView name;
        public OrgIndexViewHolder(View view) {
            super(view);
            // The inflated layout's root must be a TextView, or this cast throws. The cell height
            // is fixed at 50 dp.
            name = (TextView) view;
            name.setHeight(DeviceTool.dip2px(mContext, 50));
        }
    }
    private RecyclerviewItemClickListener listener;

    public RecyclerviewItemClickListener getListener() {
        return listener;
    }

    public void setListener(RecyclerviewItemClickListener listener) {
        this.listener = listener;
    }
}
