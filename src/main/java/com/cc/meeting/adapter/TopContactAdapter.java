/*
 * Feeds a list view with one row per contact, showing a name and a tips line built from the
 * contact's phone number and email. Each SearchDataEntity carries a type that decides how its
 * payload is cast and read: 1 is a RosterUser, 2 is a SelfContactUserMsg, and any other value is a
 * LocalContactMsg. updateList swaps in a new list and asks the view to redraw. Rows are recycled,
 * and the looked-up child views are kept in a ViewHolder stored as the row's tag.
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
import com.cc.meeting.entity.SearchDataEntity;
import com.cc.meeting.entity.SelfContactUserMsg;
import com.calvovex.adapter.roster.RosterUser;

import java.util.List;

public class TopContactAdapter extends BaseAdapter {
    private Context mContext;
    private List<SearchDataEntity> mList;

    public TopContactAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The list is kept by reference, not copied; changes made to it later show up on the next
     * redraw.
     */
    public void updateList(List<SearchDataEntity> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Until updateList has been called the adapter reports zero rows, so the list view asks
        // for no items or views.
        return mList != null ? mList.size() : 0;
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
        View view = null;
        ViewHolder viewHolder = null;
        // A row is inflated only when there is none to recycle; a recycled row keeps its holder in
        // its tag, so findViewById runs once per inflated row.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(mContext, R.layout.cc_layout_meeting_top_contact_item, null);
            viewHolder.topIcon = (ImageView) view.findViewById(R.id.top_item_header);
            viewHolder.topName = (TextView) view.findViewById(R.id.top_item_name);
            viewHolder.topTips = (TextView) view.findViewById(R.id.top_item_tips);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        SearchDataEntity entity = mList.get(position);
        String name;
        String tips;
        if (entity.getType() == 1) {
            RosterUser user = (RosterUser) entity.getData();
            name = user.GetName();
            // Mobile is preferred over the other number and is joined to the email with two tabs;
            // if both numbers are empty, only the email is shown. For example, an empty mobile, a
            // number "123" and a mail "a@b" give "123\t\ta@b".
            tips = TextUtils.isEmpty(user.sMobile) && TextUtils.isEmpty(user.sTel)
                    ? user.sMail : (!TextUtils.isEmpty(user.sMobile) ? user.sMobile : user.sTel) + "\t\t" + user.sMail;
            viewHolder.topName.setText(name);
            viewHolder.topTips.setText(tips);
        } else if (entity.getType() == 2) {
            SelfContactUserMsg user = (SelfContactUserMsg) entity.getData();
            name = user.getName();
            // The same rule applies here, with getNumber tried before getNumber1.
            tips = TextUtils.isEmpty(user.getNumber())
                    && TextUtils.isEmpty(user.getNumber1()) ? user.getEmail() :
                    (!TextUtils.isEmpty(user.getNumber()) ? user.getNumber() : user.getNumber1())
                            + "\t\t" + user.getEmail();
            viewHolder.topName.setText(name);
            viewHolder.topTips.setText(tips);
        } else {
            // Every type other than 1 or 2 falls through to this cast, so a payload of another
            // class throws ClassCastException.
            LocalContactMsg user = (LocalContactMsg) entity.getData();
            name = user.getName();
            tips = TextUtils.isEmpty(user.getNumber()) ?
                    user.getEmail() : user.getNumber() + "\t\t" + user.getEmail();
            viewHolder.topName.setText(name);
            viewHolder.topTips.setText(tips);
        }
        return view;
    }

    public static class ViewHolder {
        ImageView topIcon;
        TextView topName;
        TextView topTips;
    }
}
