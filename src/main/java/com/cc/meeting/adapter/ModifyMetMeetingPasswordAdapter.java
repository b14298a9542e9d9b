/*
 * Shows one list row for each meeting login record. Each row holds a meeting type line, a
 * fused-type tip, the attendee and host passwords and two reset buttons. The caller supplies
 * records with setList and registers an OnResetClick. getView fills each row from its record and
 * asks the LoginResponseEvent singleton to turn the record's pcode type and net meeting type into
 * display text. Each reset button reports its kind, 1 for attendee and 2 for host, together with
 * the row's record. The conference-name row appears only when a real name is present.
 */
package com.cc.meeting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cc.meeting.R;
import com.cc.meeting.entity.LoginMeetingMsg;
import com.cc.meeting.event.LoginResponseEvent;

import java.util.List;

/**
 * Description ：修改会议密码适配器
 */
public class ModifyMetMeetingPasswordAdapter extends BaseAdapter {


    private Context mContext;
    /**
     * Held by reference, not copied. getCount treats null as empty, so a list view asks for no
     * rows before setList is called.
     */
    private List<LoginMeetingMsg> mList;

    public ModifyMetMeetingPasswordAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Read at bind time: rows bound while this is null get no reset listeners until they are bound
     * again, for example after setList calls notifyDataSetChanged.
     */
    private OnResetClick mClick;

    public void setOnResetClickListener(OnResetClick click) {
        this.mClick = click;
    }

    /**
     * The type passed to onClick matches these constants: getView sends 1 from the attendee reset
     * and 2 from the host reset.
     */
    public interface OnResetClick {
        public static final int TYPE_ATTENDEE = 1;

        public static final int TYPE_HOST = 2;

        void onClick(int type, LoginMeetingMsg msg);
    }

    public void setList(List<LoginMeetingMsg> list) {
        this.mList = list;
        // Makes the list view rebind every visible row, which is also what refreshes the reset
        // listeners.
        notifyDataSetChanged();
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

        ViewHolder mHolder;
        // A new row inflates the layout and caches its view lookups in a ViewHolder stored as the
        // tag. A recycled row reuses that holder, so every field below must be set on each bind to
        // replace values from the row's previous record.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.cc_layout_meeting_modify_meeting_item, null);
            mHolder.mTitleName = (TextView) convertView.findViewById(R.id.meeting_title_name);
            mHolder.mFuseName = (TextView) convertView.findViewById(R.id.meeting_fuse_name);
            mHolder.attendeeName = (TextView) convertView.findViewById(R.id.meeting_attendee_item_name);
            mHolder.attendeePassword = (TextView) convertView.findViewById(R.id.meeting_attendee_item_pass_word);
            mHolder.attendeeReset = (TextView) convertView.findViewById(R.id.meeting_attendee_reset);
            mHolder.hostTitleName = (TextView) convertView.findViewById(R.id.meeting_host_item_name);
            mHolder.hostPassword = (TextView) convertView.findViewById(R.id.meeting_host_item_pass_word);
            mHolder.hostReset = (TextView) convertView.findViewById(R.id.meeting_host_reset);
            mHolder.rl = (RelativeLayout) convertView.findViewById(R.id.rl_conference_name);
            mHolder.conferenceName = (TextView) convertView.findViewById(R.id.conference_name);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listeners below capture the record of this bind; a recycled row gets
        // new listeners holding its new record.
        final LoginMeetingMsg msg = mList.get(position);
        mHolder.mTitleName.setText(LoginResponseEvent.getInstance().getNetMeetingType(msg.getPcodeType()));
        mHolder.mFuseName.setText(LoginResponseEvent.getInstance().getMeetingTypeTips(msg.getPcodeType(), msg.getNetMeetingType()));
        mHolder.attendeeName.setText(mContext.getString(R.string.cc_meeting_attendee_password_name));
        mHolder.attendeePassword.setText(msg.getGpcode());
        mHolder.attendeeReset.setText(mContext.getString(R.string.cc_meeting_reset_tips));
        mHolder.hostTitleName.setText(mContext.getString(R.string.cc_meeting_host_password_name));
        mHolder.hostPassword.setText(msg.getHpcode());
        mHolder.hostReset.setText(mContext.getString(R.string.cc_meeting_reset_tips));
        if (mClick != null) {
            mHolder.attendeeReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClick.onClick(1, msg);
                }
            });

            mHolder.hostReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClick.onClick(2, msg);
                }
            });
        }

        // A name that is null, or that reads "null" after trimming (for example " null "), hides
        // the whole conference-name row. The text is still set on the hidden view.
        boolean isNull = (msg.getConferenceName() == null) || msg.getConferenceName().trim().equals("null");
        mHolder.rl.setVisibility(isNull ? View.GONE : View.VISIBLE);
        mHolder.conferenceName.setText(msg.getConferenceName());
        return convertView;
    }

    public static class ViewHolder {

        TextView mTitleName; //自动交换或点对点
        TextView mFuseName; //融合名称 或者wifi融合名称和可以转发话机

        TextView attendeeName;
        TextView attendeePassword;
        TextView attendeeReset;

        TextView hostTitleName;
        TextView hostPassword;
        TextView hostReset;

        RelativeLayout rl;
        TextView conferenceName;
    }

}
