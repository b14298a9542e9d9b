/*
 * Wraps a Dialog that shows an AppDialogMessage with an optional title, a message and positive and
 * negative buttons, and reports taps to an OnDialogClick. Callers set the message and listener,
 * then call createDialog. createDialog inflates the view only once but refreshes every text and
 * visibility from the current message on each call, so one instance can be reused for different
 * messages. show skips a dialog that is already showing, while cancel and isShowing tolerate a
 * dialog that has not been created yet.
 */
package com.cc.meeting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cc.meeting.R;
import com.cc.meeting.entity.AppDialogMessage;
import com.cc.meeting.utils.IL;

public class CustomDialog {
	private static final String TAG = "CustomDialog";
	private Context mContext;
	private Dialog mDialog;
	private TextView mTitle, mMessage;
	private RelativeLayout mTitleLayout;
	private RelativeLayout mContentLayout;
	private TextView mNegativeButton;
	private View mBottomLine, mBottomCenterLine;
	private TextView mPositiveButton;
	private AppDialogMessage msg;
	private OnDialogClick mDialogClick;

	public CustomDialog(Context context) {
		this.mContext = context;
	}

	public void setOnClickListener(OnDialogClick onClick) {
		mDialogClick = onClick;
	}

	public void setDialogMsg(AppDialogMessage msg) {
		this.msg = msg;
	}

	/**
	 * setDialogMsg must be called first, because initData dereferences msg on every call.
	 */
	public void createDialog(boolean isCancelable) {
		if (null == mDialog) {
			mDialog = new Dialog(mContext, R.style.DialogNoTitle);
			View parent = buildView();
			mDialog.setContentView(parent);
		}
		initData();

		// Dialog.setCancelable decides whether the back key can dismiss the dialog.
		mDialog.setCancelable(isCancelable);

	}

	public void show() {
		if ((null != mDialog) && (!isShowing())) {
			mDialog.show();
		}
	}

	public void cancel() {
		if (null != mDialog) {
			mDialog.cancel();
		}
	}

	public boolean isShowing() {
		if (null != mDialog) {
			return mDialog.isShowing();
		}
		return false;
	}

	private View buildView() {
		View parent = View.inflate(mContext, R.layout.dialog, null);
		mTitle = (TextView) parent.findViewById(R.id.title);
		mTitleLayout = (RelativeLayout) parent.findViewById(R.id.title_layout);

		mContentLayout = (RelativeLayout) parent.findViewById(R.id.content);
		mMessage = (TextView) parent.findViewById(R.id.message);
		mBottomLine = (View) parent.findViewById(R.id.iv_bottom);
		mPositiveButton = (TextView) parent.findViewById(R.id.positiveButton);
		mBottomCenterLine = (View) parent.findViewById(R.id.iv_bottom_center);
		mNegativeButton = (TextView) parent.findViewById(R.id.negativeButton);
		// The listener is called without a null check, so setOnClickListener must run before the
		// dialog is shown.
		mPositiveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialogClick.onPositiveClick();
			}
		});
		mNegativeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialogClick.onNegativeClick();
			}
		});
		return parent;
	}
	

	/**
	 * Every branch sets visibility in both directions because the same views are reused. A view
	 * hidden for one message has to be made visible again for the next.
	 */
	private void initData() {
		String title = msg.getTitle(), message = msg.getMessage(), positiveStr = msg.getPositiveStr(), negativeStr = msg
				.getNegativeStr();
		msg.getType();


		mMessage.setText(message);
		if (TextUtils.isEmpty(title)) {
			mTitle.setVisibility(View.GONE);
			mTitleLayout.setVisibility(View.GONE);
		} else {
			mTitle.setText(title);
			mTitle.setVisibility(View.VISIBLE);
			mTitleLayout.setVisibility(View.VISIBLE);
		}

		// The divider is reset to visible first and then hidden if either button has no text, so
		// it appears only when both buttons are shown. For example, with a positive text and an
		// empty negative text, the divider ends up hidden.
		mBottomCenterLine.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(positiveStr)) {
			mPositiveButton.setVisibility(View.GONE);
			mBottomCenterLine.setVisibility(View.GONE);
		} else {
			mPositiveButton.setText(positiveStr);
			mPositiveButton.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(negativeStr)) {
			mNegativeButton.setVisibility(View.GONE);
			mBottomCenterLine.setVisibility(View.GONE);
		} else {
			mNegativeButton.setText(negativeStr);
			mNegativeButton.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(message)) {
			mMessage.setVisibility(View.GONE);
		} else {
			mMessage.setVisibility(View.VISIBLE);
		}
		IL.i(TAG, "getIntent-->AppDialogMessage-->msg : " + msg.toString());
	}
	
	public interface OnDialogClick{
		public void onPositiveClick();
		public void onNegativeClick();
	}
}
