/*
 * Feeds a RecyclerView with one level of the organization roster, drawing each IRosterBase as
 * either a user row or a department row. User rows show a header image and, in choose mode, a
 * check image whose state comes from the SelectedEvent singleton's org map, keyed by roster id.
 * Department rows show an arrow and a member count, also taken from SelectedEvent. Row clicks go
 * to a RecyclerviewItemClickListener, which must be set before the row holders are created.
 * setmData swaps the list and rebinds every row, while isShowChooseItem takes effect only on the
 * next bind.
 */
package com.cc.meeting.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cc.meeting.R;
import com.cc.meeting.callback.ItemChooseListener;
import com.cc.meeting.callback.RecyclerviewItemClickListener;
import com.cc.meeting.event.SelectedEvent;
import com.cc.meeting.utils.DeviceTool;
import com.calvovex.adapter.roster.IRosterBase;

import java.util.ArrayList;

/**
 * Description ：组织架构适配器
 */
public class OrgAdapter extends RecyclerView.Adapter<OrgAdapter.OrgViewHolder> {
    private Context mContext;
    /**
     * Kept by reference; getItemCount treats null as empty.
     */
    private ArrayList<IRosterBase> mData;

    public OrgAdapter(Context context, ArrayList<IRosterBase> data) {
        this.mContext = context;
        this.mData = data;
    }

    public void setmData(ArrayList<IRosterBase> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    private boolean isShowChooseItem;

    /**
     * Does not call notifyDataSetChanged, so rows already on screen keep their check state until
     * they are rebound.
     */
    public void isShowChooseItem(boolean isShow) {
        this.isShowChooseItem = isShow;
    }

    private ItemChooseListener mChooseListener;

    public void setItemChooseListener(ItemChooseListener chooseListener) {
        this.mChooseListener = chooseListener;
    }

    /**
     * Returns null when there is no list or when position is at or past its end, instead of
     * throwing.
     */
    public IRosterBase getItemData(int position) {
        if (mData != null && mData.size() > position)
            return mData.get(position);
        return null;
    }

    @Override
    public OrgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with a null parent, so the layout root's own params are dropped. A full-width,
        // 50 dp tall LinearLayout params is set in their place.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.cc_layout_org_item, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DeviceTool.dip2px(mContext, 50));
        view.setLayoutParams(params);
        final OrgViewHolder viewHolder = new OrgViewHolder(view);
        // The click listener is attached once per holder, at creation, so holders made before
        // setListener never get one. getAdapterPosition is read at click time, so the reported
        // position follows later inserts and moves.
        if (listener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(view, viewHolder.getAdapterPosition());
                }
            });
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(OrgViewHolder holder, int position) {
        IRosterBase data = mData.get(position);
        holder.name.setText(data.GetName());
        // The first row hides its divider line so the list does not start with a separator.
        if(position ==0) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        // Compares enum ordinals to tell users from everything else; any non-user entry is drawn
        // as a department. For users the arrow is INVISIBLE rather than GONE, so it keeps its
        // space in the layout.
        if (data.GetInterface().ordinal() == IRosterBase.EM_ROSTER.EM_R_USER.ordinal()) {
            holder.img.setVisibility(View.INVISIBLE);
            holder.part.setVisibility(View.GONE);
            holder.header.setVisibility(View.VISIBLE);
            holder.num.setVisibility(View.GONE);
            setCheckBoxListener(holder, position);
        } else {
            holder.part.setVisibility(View.GONE);
            holder.img.setVisibility(View.VISIBLE);
            holder.check.setVisibility(View.GONE);
            holder.header.setVisibility(View.GONE);
            holder.num.setVisibility(View.VISIBLE);
            // Fills the count-tips format string with the number of members that SelectedEvent
            // reports for this department.
            holder.num.setText(String.format(mContext.getResources().getString(R.string.cc_meeting_item_count_num_tips),
                    SelectedEvent.getInstance().getDepNum(data)));
        }
    }

    private void setCheckBoxListener(OrgViewHolder holder, int position) {
        // Called only for user rows. In choose mode the check image shows pressed when the row's
        // id is a key of the selected org map and normal otherwise. Each bind sets the image
        // again, so a recycled row does not keep the previous row's state.
        if (isShowChooseItem) {
            holder.check.setVisibility(View.VISIBLE);
            ItemChooseListener chooseListener = mChooseListener;
            if (SelectedEvent.getInstance().getOrgMap().containsKey(mData.get(position).GetId())) {
                holder.check.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.cc_meeting_check_press));
            } else {
                holder.check.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.cc_meeting_check_normal));
            }
        } else {
            holder.check.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class OrgViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView part;
        TextView num;
        ImageView img;
        ImageView check;
        ImageView header;
        View itemView;
        View line;

        public OrgViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            name = (TextView) itemView.findViewById(R.id.org_name);
            num = (TextView) itemView.findViewById(R.id.org_number);
            img = (ImageView) itemView.findViewById(R.id.org_arrow);
            check = (ImageView) itemView.findViewById(R.id.org_check);
            part = (TextView) itemView.findViewById(R.id.org_part);
            header = (ImageView) itemView.findViewById(R.id.org_header);
            line = itemView.findViewById(R.id.org_line);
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
