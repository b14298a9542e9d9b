/*
 * Wraps a non-cancelable Android Dialog showing a title, a message, an optional switch row and
 * cancel and call-out buttons, and forwards taps to a caller-supplied listener. Texts passed to
 * setMsg are kept in fields and pushed into the views by setText. setText can run before the views
 * exist, when it only skips them, because buildView calls it again once the views are inflated.
 * createDialog must be called before show or dismiss do anything, and it builds the dialog only
 * once. Taps reach onClick, which dispatches by view id to the matching listener method.
 */
package com.cc.meeting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cc.meeting.R;

/**
 * @Description: 电话会议弹框
 */
public class PhoneMeetingDialog implements View.OnClickListener {

    private Context mContext;
    private Dialog mDialog;
    private TextView mTitle, mMsg, mSelectTv, mCancel, mCallOut; // 标题, 信息, 切换, 取消, 呼出
    private RelativeLayout mSelectLayout; // 切换布局
    private String mTitleStr, mMessage, mSelectStr, mCancelStr, mCallOutStr; // 标题, 信息, 切换, 取消, 呼出
    /**
     * Defaults to false, so the switch row stays hidden (GONE) until setMsg passes true.
     */
    private boolean isSelect; // 是否显示切换布局

    public PhoneMeetingDialog(Context ctx) {
        this.mContext = ctx;
    }

    /**
     * If createDialog has not run yet, the view fields are still null, so setText only leaves the
     * stored values for buildView to apply later.
     */
    public void setMsg(String title, String msg, String selectStr, boolean isSelect , String cancelStr, String callOutStr) {
        this.mTitleStr = title;
        this.mMessage = msg;
        this.mSelectStr = selectStr;
        this.isSelect = isSelect;
        this.mCancelStr = cancelStr;
        this.mCallOutStr = callOutStr;
        setText();
    }

    /**
     * onClick calls this without a null check, so a listener must be set before the user can tap
     * any of the three clickable views.
     */
    private OnPhoneMeetingClick mClick;

    public void setDialogListener(OnPhoneMeetingClick listener) {
        mClick = listener;
    }

    /**
     * Only the first call builds the Dialog and its views, and later calls keep them. Because it
     * is not cancelable, the back key does not close it, so the caller closes it through
     * dismiss().
     */
    public void createDialog() {
        if (mDialog == null) {
            mDialog = new Dialog(mContext, R.style.DialogNoTitle);
            mDialog.setContentView(buildView());
            mDialog.setCancelable(false);
        }
    }

    /**
     * Does nothing until createDialog has built the dialog.
     */
    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * The switch row's RelativeLayout, not its inner TextView, is registered for clicks, so a tap
     * anywhere on the row reaches onClick.
     */
    private View buildView() {
        View view = View.inflate(mContext, R.layout.phone_meeting_dialog, null);
        mTitle = (TextView) view.findViewById(R.id.phone_meeting_title);
        mMsg = (TextView) view.findViewById(R.id.phone_meeting_num);

        // 切换
        mSelectLayout = (RelativeLayout) view.findViewById(R.id.phone_meeting_select_another_layout);
        mSelectTv = (TextView) view.findViewById(R.id.phone_meeting_select_another_tv);
        // 取消
        mCancel = (TextView) view.findViewById(R.id.phone_meeting_cancel);
        // 呼出
        mCallOut = (TextView) view.findViewById(R.id.phone_meeting_call_out);

        mSelectLayout.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mCallOut.setOnClickListener(this);
        // Applies any texts that setMsg stored before the views existed.
        setText();
        return view;
    }

    /**
     * Each text is applied only when its view exists and the string is non-empty, so a null or ""
     * keeps the layout's default or previous text. For example, setMsg(t, m, null, false, null,
     * null) leaves the cancel and call-out labels unchanged.
     */
    private void setText() {
        if (mTitle != null && !TextUtils.isEmpty(mTitleStr)) {
            mTitle.setText(mTitleStr);
        }
        if (mMsg != null && !TextUtils.isEmpty(mMessage)) {
            mMsg.setText(mMessage);
        }
        if (mSelectTv != null && !TextUtils.isEmpty(mSelectStr)) {
            mSelectTv.setText(mSelectStr);
        }
        if (mCancel != null && !TextUtils.isEmpty(mCancelStr)) {
            mCancel.setText(mCancelStr);
        }
        if (mCallOut != null && !TextUtils.isEmpty(mCallOutStr)) {
            mCallOut.setText(mCallOutStr);
        }
        // Visibility is updated on every call, whatever the strings are.
        if (mSelectLayout != null) {
            mSelectLayout.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        }
    }

    public interface OnPhoneMeetingClick {
        void onAnotherSelectClick();

        void onCancelClick();

        void onCallOutClick();
    }

    @Override
    public void onClick(View view) {
        // Only the three registered ids trigger callbacks, and any other id falls through to
        // default and is ignored.
        switch (view.getId()) {
            case R.id.phone_meeting_select_another_layout: // 切换
                mClick.onAnotherSelectClick();
                break;

            case R.id.phone_meeting_cancel: // 取消
                mClick.onCancelClick();
                break;

            case R.id.phone_meeting_call_out: // 呼出
                mClick.onCallOutClick();
                break;

            default:
                break;
        }
    }
}
