/*
 * Shows a dropdown menu below an anchor view with three meeting actions and sends the chosen
 * action to a listener as an int type constant. showPopupView inflates the layout and builds a new
 * PopupWindow on each call, then attaches this object as the click handler for the three items. A
 * click on any item notifies the listener, dismisses the window that showPopupView last created,
 * and logs the action name.
 */
package com.cc.meeting.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cc.meeting.R;
import com.cc.meeting.utils.DeviceTool;
import com.cc.meeting.utils.IL;

/**
 * 描述:会议顶部弹出窗口View</br>
 *
 */
public class PopupWindowView implements View.OnClickListener {
    private static final String TAG = "PopupWindowView";
    private Context mContext;
    private PopupWindow mPopupView;

    private OnPopupItemClickListener mListener;

    /**
     * Each constant is a distinct tag passed to onPopItemClick, and each one matches one menu
     * item.
     */
    public static final int TYPE_IMMEDIATELY_MEETING = 73733;
    public static final int TYPE_ATTEND_MEETING = 73734;
    public static final int TYPE_JOIN_MEETING = 73735;

    public PopupWindowView(Context context) {
        mContext = context;
    }

    public void setPopupListener(OnPopupItemClickListener listener) {
        mListener = listener;
    }

    public void showPopupView(View anchorView) {
        // A fresh window replaces mPopupView on every call, so onClick dismisses only the most
        // recently shown popup.
        View contentView = View.inflate(mContext, R.layout.cc_layout_meeting_top_pop_view, null);
        mPopupView = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background drawable is set together with outside-touchable and focusable so
        // that touching outside the popup or pressing back dismisses it.
        mPopupView.setBackgroundDrawable(new ColorDrawable());
        mPopupView.setOutsideTouchable(true);
        mPopupView.setFocusable(true);
        // The popup drops 15 dp below the anchor, converted to pixels for the current screen
        // density.
        mPopupView.showAsDropDown(anchorView, 0, DeviceTool.dip2px(mContext, 15));

        contentView.findViewById(R.id.pop_immediately_meeting).setOnClickListener(this);
        contentView.findViewById(R.id.pop_attend_meeting).setOnClickListener(this);
        contentView.findViewById(R.id.pop_join_meeting).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_immediately_meeting: {
                // The listener is optional; without one the click still dismisses the popup and
                // logs the action.
                if (mListener != null) {
                    mListener.onPopItemClick(TYPE_IMMEDIATELY_MEETING);
                }
                if (mPopupView != null)
                    mPopupView.dismiss();
                logType("TYPE_IMMEDIATELY_MEETING");
            }
                break;

            case R.id.pop_attend_meeting: {
                if (mListener != null) {
                    mListener.onPopItemClick(TYPE_ATTEND_MEETING);
                }
                if (mPopupView != null)
                    mPopupView.dismiss();

                logType("TYPE_ATTEND_MEETING");
            }
                break;

            case R.id.pop_join_meeting: {
                if (mListener != null) {
                    mListener.onPopItemClick(TYPE_JOIN_MEETING);
                }
                if (mPopupView != null)
                    mPopupView.dismiss();

                logType("TYPE_JOIN_MEETING");
            }
                break;

            default:
                break;
        }
    }

    private void logType(String str) {
        IL.i(TAG, str);
    }

    public interface OnPopupItemClickListener {
        void onPopItemClick(int type);
    }

}
