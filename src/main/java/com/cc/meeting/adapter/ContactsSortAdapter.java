/*
 * Backs a ListView of local contacts, with a pinyin head-letter header and an optional checkbox
 * selection mode. updateListView swaps in a new list and refreshes the view. getView shows a
 * header only on the first row that carries a given head letter. In choose mode it also shows a
 * phone-type label when the contact has more than one non-mail detail, and ticks the box from
 * SelectedEvent's shared selected map. getSectionPosition finds the first row for a letter, for
 * jumping to a section. Headers and jumps both use the first matching row, so rows that share a
 * letter need to be contiguous for one header per group.
 */
package com.cc.meeting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cc.meeting.R;
import com.cc.meeting.application.MeetingApplication;
import com.cc.meeting.callback.ItemChooseListener;
import com.cc.meeting.entity.LocalContactDetail;
import com.cc.meeting.entity.LocalContactMsg;
import com.cc.meeting.event.SelectedEvent;
import com.cc.meeting.utils.ConversionContactMEMI;

import java.util.List;
import java.util.Map;

public class ContactsSortAdapter extends BaseAdapter {
    private Context mContext;
    private List<LocalContactMsg> mList;
    /**
     * Setting this flag does not call notifyDataSetChanged, so the caller has to refresh the list
     * for it to take effect.
     */
    private boolean isShowChooseItem;
    private ItemChooseListener mChooseListener;

    public ContactsSortAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void updateListView(List<LocalContactMsg> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    public void isShowChooseItem(boolean flag) {
        this.isShowChooseItem = flag;
    }

    public void setItemChooseListener(ItemChooseListener listener) {
        this.mChooseListener = listener;
    }

    @Override
    public int getCount() {
         // A null list counts as zero rows, so getItem and getView are never asked for a position
         // while the list is null.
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
        ViewHolder viewHolder = null;
        View view = null;
        final LocalContactMsg mContent = mList.get(position);

        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.cc_layout_local_contact_item, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
            viewHolder.tvNumber = (TextView) view.findViewById(R.id.number);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            viewHolder.cbChecked = (CheckBox) view.findViewById(R.id.local_check);
            // The checkbox is not clickable, so taps go to the row; its state is only set from the
            // selected map below.
            viewHolder.cbChecked.setClickable(false);
            viewHolder.mTopLine = view.findViewById(R.id.local_top_line);
            viewHolder.tvMIME = (TextView) view.findViewById(R.id.tvMIME);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            // 取出holder
            viewHolder = (ViewHolder) view.getTag();
        }

        // With heads [A, A, B], rows 0 and 2 get the letter header and row 1 gets the divider line
        // instead.
        boolean showLetter = isShowPyHead(mContent,position);
        if (showLetter) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getHead_py().toUpperCase());
            viewHolder.mTopLine.setVisibility(View.GONE);
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
            viewHolder.mTopLine.setVisibility(View.VISIBLE);
        }

        // 设置标题
        viewHolder.tvTitle.setText(mList.get(position).getName());
        // 设置号码
        viewHolder.tvNumber.setText(mList.get(position).getNumber());
        // 设置号码类型

        if (isShowChooseItem) {
            List<LocalContactDetail> mDetails = MeetingApplication.getInstance().getLocalContactDetailById(mContent.getContactId());

            // Despite its name, mailCount counts the details for which isMail() is false.
            byte  mailCount = 0;
            for (LocalContactDetail mDetail : mDetails) {
                if (!mDetail.isMail()) {
                    mailCount++;
                }
            }
            // Two phone numbers plus one email give a count of 2, so the type label shows; one
            // phone number gives 1, and the label goes INVISIBLE, keeping its space.
            boolean over2PhoneNums = mailCount > 1;
            if (over2PhoneNums) {
                viewHolder.tvMIME.setVisibility(View.VISIBLE);
                String mimeType = ConversionContactMEMI.conversionMimeType(mList.get(position).getPhoneType(), mContext);
                viewHolder.tvMIME.setText(mimeType);
            } else {
                viewHolder.tvMIME.setVisibility(View.INVISIBLE);
            }
        }

        if (isShowChooseItem) {
            viewHolder.cbChecked.setVisibility(View.VISIBLE);
            if (mChooseListener != null) {
                // In choose mode the listener is called on every bind, with the possibly recycled
                // row view and the position.
                mChooseListener.onChooseItem(view, position);
            }

            Map<String, LocalContactMsg> mSelectedMap = SelectedEvent.getInstance().getLocalSelectedMap();
            LocalContactMsg local = mList.get(position);
            // Selection is keyed by contact id and number, so contact 12 with number 555 is
            // "12_555", and each number of a contact is ticked on its own.
            viewHolder.cbChecked.setChecked(mSelectedMap.containsKey(local.getContactId() + "_" + local.getNumber()));
        } else {
            viewHolder.cbChecked.setVisibility(View.GONE);
        }

        return view;

    }

    /**
     * This scans the list from the top on every bind, so the cost per row grows with the list
     * size.
     */
    private boolean isShowPyHead(LocalContactMsg content, int position) {
        boolean result = false;
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                LocalContactMsg sora = mList.get(i);
                if (content != null && sora != null && content.getHead_py() != null
                        && content.getHead_py().equals(sora.getHead_py())) {
                    // The scan stops at the first row with the same head letter. The result is
                    // true only if that row is this one. A null head letter never matches, so it
                    // gets no header.
                    if (i == position)
                        result = true;
                    break;
                }
            }
        }
        return result;
    }

    public static class ViewHolder {
        public TextView tvLetter;
        public TextView tvTitle;
        public TextView tvNumber;
        public View mTopLine;
        public TextView tvMIME;
        public CheckBox cbChecked;
    }

    /**
     * 返回首字母对应的第一个位置，没有则返回-1
     */
    public int getSectionPosition(String sectionIndex) {
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                LocalContactMsg mContent = mList.get(i);
                if (mContent != null && mContent.getHead_py() != null ) {
                    String name = mContent.getHead_py().toUpperCase();
                    // Both sides are upper-cased, so "b" finds head "B"; sectionIndex must not be
                    // null.
                    if (name.equals(sectionIndex.toUpperCase())) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }
}
