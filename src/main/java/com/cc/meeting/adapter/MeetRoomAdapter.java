/*
 * RecyclerView adapter that lists meeting rooms and hardware terminals from
 * MeetRoomResult.DataBean entries. Each row shows the meeting room name. Entries without a meeting
 * room show the terminal name tagged "(终端)" instead. In select mode a check icon shows whether
 * SelectedEvent holds the entry under its terminal's aiid. Row clicks go to the listener with the
 * holder's adapter position at the time of the click.
 */
package com.cc.meeting.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.meeting.R;
import com.cc.meeting.callback.RecyclerviewItemClickListener;
import com.cc.meeting.entity.MeetRoomResult;
import com.cc.meeting.event.SelectedEvent;

import java.util.List;

public class MeetRoomAdapter extends RecyclerView.Adapter<MeetRoomAdapter.ViewHolder> {
    Context mContext;
    List<MeetRoomResult.DataBean> rooms;
    private RecyclerviewItemClickListener listener;
    /**
     * Off by default; the setter does not refresh, so the caller has to notify the adapter after
     * changing it.
     */
    private boolean isSelectMode = false;

    public MeetRoomAdapter(Context context, List<MeetRoomResult.DataBean> meetrooms) {
        this.mContext = context;
        this.rooms = meetrooms;
    }

    public void setSelectMode(boolean isSelectMode) {
        this.isSelectMode = isSelectMode;
    }

    public void setListener(RecyclerviewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.meetroom_item_layout, null);
        final ViewHolder holder = new ViewHolder(view);
        // The click handler is attached only when a holder is created, so setListener must be
        // called before rows are created; rows created earlier get no handler.
        if (listener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time so it follows moved items; RecyclerView
                    // gives NO_POSITION (-1) while the item is being removed or laid out.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MeetRoomResult.DataBean room = rooms.get(position);
        // An entry with no meeting room is shown as a terminal using its hardware name.
        if (room.getMeetingRoom() == null) {
            holder.name.setText(room.getVcHard().getName() + "(终端)");
        } else {
            holder.name.setText(room.getMeetingRoom().getName());
        }
        if (isSelectMode) {
            holder.select.setVisibility(View.VISIBLE);
            // The selection lookup always goes through getVcHard().getAiid(), so every entry needs
            // a hardware object, even one that has a meeting room.
            if (SelectedEvent.getInstance().getMeetRoom(room.getVcHard().getAiid()) != null) {
                holder.select.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.cc_meeting_check_press));
            } else {
                holder.select.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.cc_meeting_check_normal));
            }
        } else {
            holder.select.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return rooms == null ? 0 : rooms.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView header;
        private TextView name;
        private ImageView select;

        public ViewHolder(View itemView) {
            super(itemView);
            header = (ImageView) itemView.findViewById(R.id.iv_hardware_header);
            name = (TextView) itemView.findViewById(R.id.tv_meetroom_name);
            select = (ImageView) itemView.findViewById(R.id.room_check);

        }
    }
}
