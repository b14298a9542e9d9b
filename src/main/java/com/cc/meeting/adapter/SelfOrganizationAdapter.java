/*
 * Lists one level of the personal address book. Each PrivateContactMsg holds either a group (type
 * 1, a SelfContactMsg) or a contact (any other type, a SelfContactUserMsg). Group rows show an
 * arrow and a member count, looked up by group id in SelfContactDataEvent. Contact rows show
 * phone, email and a header image, and in choose mode a check mark that shows pressed when
 * SelectedEvent's selected self-contact map has the contact's id. updateData supplies the rows,
 * while the choose flag and listener setters do not refresh the list.
 */
package com.cc.meeting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cc.meeting.R;
import com.cc.meeting.callback.ItemChooseListener;
import com.cc.meeting.entity.PrivateContactMsg;
import com.cc.meeting.entity.SelfContactMsg;
import com.cc.meeting.entity.SelfContactUserMsg;
import com.cc.meeting.event.SelectedEvent;
import com.cc.meeting.event.SelfContactDataEvent;
import com.cc.meeting.utils.IL;

import java.util.List;
import java.util.Map;

/**
 * Description ：个人通信录适配器。
 */
public class SelfOrganizationAdapter extends BaseAdapter {
    private static final String TAG = "SelfOrganizationAdapter";
    private Context mContext;
    private List<PrivateContactMsg> mList;

    public SelfOrganizationAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The first call adopts the caller's list; later calls clear it and copy the new items into
     * it. That also changes the first caller's list; passing that same list object again only
     * refreshes the view.
     */
    public void updateData(List<PrivateContactMsg> list) {
        if (mList != null && mList != list) {
            mList.clear();
            mList.addAll(list);
        } else {
            this.mList = list;
        }
        notifyDataSetChanged();
    }

    private boolean isShowChooseItem;

    /**
     * Read on each bind, so rows already on screen change only when the list is next redrawn.
     */
    public void isShowChooseItem(boolean isShow) {
        this.isShowChooseItem = isShow;
    }

    private ItemChooseListener mChooseListener;

    public void setItemChooseListener(ItemChooseListener chooseListener) {
        this.mChooseListener = chooseListener;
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
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.cc_layout_self_contact_table_fragment_item, null);
            mHolder.name = (TextView) convertView.findViewById(R.id.self_user_name);
            mHolder.num = (TextView) convertView.findViewById(R.id.self_user_number);
            mHolder.img = (ImageView) convertView.findViewById(R.id.self_user_arrow);
            mHolder.check = (ImageView) convertView.findViewById(R.id.self_user_check);
            mHolder.phone = (TextView) convertView.findViewById(R.id.self_phone);
            mHolder.email = (TextView) convertView.findViewById(R.id.self_email);
            mHolder.phone_layout = (LinearLayout) convertView.findViewById(R.id.phone_layout);
            mHolder.header = (ImageView) convertView.findViewById(R.id.self_header);
            // A focusable child inside a ListView row keeps the row from receiving item clicks, so
            // the check image is made non-focusable once, when the row is created.
            mHolder.check.setFocusable(false);
            mHolder.depNum = (TextView) convertView.findViewById(R.id.self_dep_num);
            mHolder.topLine = convertView.findViewById(R.id.cc_self_top_line);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // The first row hides its top line so no divider is drawn above the list.
        if(position == 0) {
            mHolder.topLine.setVisibility(View.GONE);
        } else {
            mHolder.topLine.setVisibility(View.VISIBLE);
        }
        PrivateContactMsg data = mList.get(position);
        int type = data.getType();
        // Type 1 is a group. Every other type is read as a contact, so the cast in the else branch
        // throws if the object is not a SelfContactUserMsg.
        if (type == 1) {
            SelfContactMsg contactMsg = (SelfContactMsg) data.getObj();
            mHolder.name.setText(contactMsg.getGname());
            mHolder.img.setVisibility(View.VISIBLE);
            // The check image is hidden for groups even in choose mode, so only contacts show a
            // selection mark.
            mHolder.check.setVisibility(View.GONE);
            mHolder.phone_layout.setVisibility(View.GONE);
            mHolder.header.setVisibility(View.GONE);
            mHolder.depNum.setVisibility(View.VISIBLE);
            mHolder.depNum.setText(String.format(mContext.getResources().getString(R.string.cc_meeting_item_count_num_tips),
                    SelfContactDataEvent.getDepNum(contactMsg.getGroupid())));
        } else {
            SelfContactUserMsg contactMsg = (SelfContactUserMsg) data.getObj();
            mHolder.name.setText(contactMsg.getName());
            mHolder.img.setVisibility(View.GONE);
            mHolder.phone_layout.setVisibility(View.VISIBLE);
            String phoneNum = contactMsg.getNumber();
            String email = contactMsg.getEmail();
            mHolder.phone.setText(phoneNum);
            mHolder.email.setText(email);
            mHolder.header.setVisibility(View.VISIBLE);
            mHolder.depNum.setVisibility(View.GONE);
            // The pressed state is set on every bind, true or false, so a recycled row never keeps
            // another contact's mark. Only the map's keys are checked against the contact id; its
            // values are not read.
            if (isShowChooseItem) {
                mHolder.check.setVisibility(View.VISIBLE);
                Map map = SelectedEvent.getInstance().getSelfSelectedMsg();
                mHolder.check.setPressed(map.containsKey(contactMsg.getId()));
                IL.i(TAG, "map.containsKey(userMsg.getId()): " + map.containsKey(contactMsg.getId()));
            } else {
                mHolder.check.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    public static class ViewHolder {
        ImageView img;
        ImageView check;
        TextView num;
        ImageView header;

        View topLine;
        TextView name;
        TextView depNum;
        // 电话号
        TextView phone;
        TextView email;
        LinearLayout phone_layout;
    }
}
