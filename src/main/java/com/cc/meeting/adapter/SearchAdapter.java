/*
 * Shows a mixed list of search results. Each SearchDataEntity carries a type code and a data
 * object whose class depends on it: 4 holds a meeting room result, 3 a local phone contact, 1 an
 * organization roster entry, and any other code a personal contact. getView casts the data by its
 * type and writes a name, a tips line and a header image. The first row of each type also shows a
 * section title, and the other rows show a divider instead. updateList replaces the list and
 * redraws it.
 */
package com.cc.meeting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.meeting.R;
import com.cc.meeting.entity.LocalContactMsg;
import com.cc.meeting.entity.MeetRoomResult;
import com.cc.meeting.entity.SearchDataEntity;
import com.cc.meeting.entity.SelfContactUserMsg;
import com.cc.meeting.event.SelectedEvent;
import com.calvovex.adapter.roster.IRosterBase;
import com.calvovex.adapter.roster.RosterUser;

import java.util.List;

/**
 * Description ：搜索适配器
 */
public class SearchAdapter extends BaseAdapter {
    private static final String TAG = "SearchAdapter";
    private Context mContext;

    /**
     * Held by reference; getCount treats a null list as empty.
     */
    private List<SearchDataEntity> mList;

    public SearchAdapter(Context context) {
        this.mContext = context;
    }

    public void updateList(List<SearchDataEntity> list) {
        this.mList = list;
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
        ViewHolder mViewHolder;
        // The layout is inflated once per row and its lookups are cached in the tag. Each branch
        // below sets the title, line, name, tips and header again, because a recycled row may have
        // shown a different type.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.cc_layout_search_item, null);
            mViewHolder.itemTitle = (TextView) convertView.findViewById(R.id.search_item_title);
            mViewHolder.itemName = (TextView) convertView.findViewById(R.id.search_item_name);
            mViewHolder.itemTips = (TextView) convertView.findViewById(R.id.search_item_tips);
            mViewHolder.itemLine = convertView.findViewById(R.id.search_item_line);
            mViewHolder.header = (ImageView) convertView.findViewById(R.id.search_item_header);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        SearchDataEntity entity = mList.get(position);
        if(entity.getType() == 4) {
            // The cast relies on the type code; a data object of another class throws
            // ClassCastException here.
            MeetRoomResult.DataBean bean = (MeetRoomResult.DataBean) entity.getData();
            if(isShowTitle(entity, position)) {
                mViewHolder.itemTitle.setVisibility(View.VISIBLE);
                mViewHolder.itemLine.setVisibility(View.GONE);
                mViewHolder.itemTitle.setText(mContext.getString(R.string.cc_meeting_search_meetroom));
            } else {
                mViewHolder.itemTitle.setVisibility(View.GONE);
                mViewHolder.itemLine.setVisibility(View.VISIBLE);
            }
            // The meeting room name is preferred, and the hardware name is used when there is no
            // meeting room. The tips line always reads the hardware IP address, so getVcHard must
            // be non-null for every type-4 entry.
            if(bean.getMeetingRoom() != null) {
                mViewHolder.itemName.setText(bean.getMeetingRoom().getName());
            } else {
                mViewHolder.itemName.setText(bean.getVcHard().getName());
            }
            mViewHolder.itemTips.setText(bean.getVcHard().getIpaddr());
            mViewHolder.header.setImageResource(R.mipmap.ic_hardware_icon);
        } else if(entity.getType() == 3) {
            LocalContactMsg msg = (LocalContactMsg) entity.getData();
            if(isShowTitle(entity, position)) {
                mViewHolder.itemTitle.setVisibility(View.VISIBLE);
                mViewHolder.itemTitle.setText(mContext.getString(R.string.cc_meeting_search_phone_name));
                mViewHolder.itemLine.setVisibility(View.GONE);
            } else {
                mViewHolder.itemTitle.setVisibility(View.GONE);
                mViewHolder.itemLine.setVisibility(View.VISIBLE);
            }
            mViewHolder.itemName.setText(msg.getName());
            mViewHolder.itemTips.setText(showTips(msg.getNumber(),msg.getEmail()));
            mViewHolder.header.setImageResource(R.mipmap.contact_header);
        } else if(entity.getType() == 1) {
            IRosterBase roster = (IRosterBase)entity.getData();
            if(isShowTitle(entity, position)) {
                mViewHolder.itemTitle.setVisibility(View.VISIBLE);
                mViewHolder.itemTitle.setText(mContext.getString(R.string.cc_meeting_search_org_name));
                mViewHolder.itemLine.setVisibility(View.GONE);
            } else {
                mViewHolder.itemTitle.setVisibility(View.GONE);
                mViewHolder.itemLine.setVisibility(View.VISIBLE);
            }
            mViewHolder.itemName.setText(roster.GetName());
            // Full user details come from SelectedEvent; without them the tips stay empty.
            RosterUser user = SelectedEvent.getInstance().getRosterUserDetail(roster);
            if (user == null) {
                user = new RosterUser();
            }
            // A null or empty mail becomes "", so showTips never appends "null" after the number.
            String email = TextUtils.isEmpty(user.sMail) ? "" : user.sMail;
            // 如果手机号不为空就显示手机号,否则显示电话号
            String callNum = TextUtils.isEmpty(user.sMobile) ? user.sTel : user.sMobile;
            mViewHolder.itemTips.setText(showTips(callNum, email));
            mViewHolder.header.setImageResource(R.mipmap.contact_header);
        } else {
            SelfContactUserMsg msg = (SelfContactUserMsg) entity.getData();
            if(isShowTitle(entity, position)) {
                mViewHolder.itemTitle.setVisibility(View.VISIBLE);
                mViewHolder.itemTitle.setText(mContext.getString(R.string.cc_meeting_search_self_contact_name));
                mViewHolder.itemLine.setVisibility(View.GONE);
            } else {
                mViewHolder.itemTitle.setVisibility(View.GONE);
                mViewHolder.itemLine.setVisibility(View.VISIBLE);
            }
            mViewHolder.itemName.setText(msg.getName());
            mViewHolder.itemTips.setText(msg.getNumber()+"\t\t"+msg.getEmail());
            mViewHolder.itemTips.setText(showTips(msg.getNumber(),msg.getEmail()));
            mViewHolder.header.setImageResource(R.mipmap.contact_header);
        }
        return convertView;
    }

    private String showTips(String num, String email) {
        return (!TextUtils.isEmpty(num)) ? num+"\t\t"+email : email;
    }

    /**
     * Scans from the start for the first entry of the same type and returns true only if that
     * entry is at this position. For example, types [1, 1, 3, 3] give titles at positions 0 and 2.
     * If a type's entries are not contiguous, only its first occurrence gets a title. The scan
     * runs on every bind, so its cost grows with the list size.
     */
    private boolean isShowTitle(SearchDataEntity data, int position) {
        int type = data.getType();
        for(int i = 0; i < mList.size(); i++) {
            if(type == mList.get(i).getType()) {
                return i == position ? true : false;
            }
        }
        return false;
    }

    public static class ViewHolder {
        TextView itemTitle;
        TextView itemName;
        TextView itemTips;
        View itemLine;
        ImageView header;
    }

}
