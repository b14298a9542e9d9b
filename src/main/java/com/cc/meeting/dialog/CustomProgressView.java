/*
 * Centered dialog that shows a tip text together with a progress spinner, a static image, or
 * neither. The flags isShowProgress and isShowDialog record the chosen mode, so a mode can be
 * picked before the view exists, and buildView replays it when inflating. Once the views exist,
 * the show* methods and setDialogTips change them directly. The window is sized to four fifths of
 * the screen width and one fifth of the screen height.
 */
package com.cc.meeting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cc.meeting.R;
import com.cc.meeting.utils.DeviceTool;

public class CustomProgressView {
	private Context mContext;
	private Dialog mDialog;
	private ProgressBar mProgressBar;
	private ImageView mImgDialog;
	private TextView mDialogText;
	private String mDialogTips;
	private boolean isShowProgress;
	private boolean isShowDialog;

	/**
	 * Empty tips are stored but leave the current text and visibility unchanged once the view
	 * exists.
	 */
	public void setDialogTips(String tips) {
		mDialogTips = tips;
		if ((null != mDialogText) && (!TextUtils.isEmpty(tips))) {
			mDialogText.setVisibility(View.VISIBLE);
			mDialogText.setText(tips);
		}
	}

	public Dialog createDialog(Context context, boolean isCancelable) {
		mContext = context;
		if (null == mDialog) {
			mDialog = new Dialog(context, R.style.DialogNoTitle);
			View parent = buildView(context);
			mDialog.setContentView(parent);
		}
		LayoutParams layoutParams = mDialog.getWindow().getAttributes();
		// The division happens before the multiplication, in integers. For example, a 1081 px
		// width gives 1081/5 = 216, times 4 = 864, and a 1920 px height gives 384.
		layoutParams.width = DeviceTool.getScreenWidth() / 5 * 4;
		layoutParams.height = DeviceTool.getScreenHeight() / 5;
		mDialog.getWindow().setGravity(Gravity.CENTER);
		mDialog.getWindow().setAttributes(layoutParams);
		setCancelable(isCancelable);

		return mDialog;
	}

	public void show() {
		if (null != mDialog) {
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

	/**
	 * Only sets isShowProgress. If showCommonDialog has also been called, both flags are true, and
	 * buildView then matches none of its branches and keeps the layout's default visibility.
	 */
	public void showProgressDialog() {
		isShowProgress = true;
		if ((null != mProgressBar) && (null != mImgDialog)) {
			mProgressBar.setVisibility(View.VISIBLE);
			mImgDialog.setVisibility(View.GONE);
		}
	}

	public void showCommonDialog() {
		isShowDialog = true;
		if ((null != mProgressBar) && (null != mImgDialog)) {

			mProgressBar.setVisibility(View.GONE);
			mImgDialog.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Clears both flags and hides both views without null checks, so it needs buildView to have
	 * run, meaning after createDialog.
	 */
	public void showNoImageDialog() {
		isShowProgress = false;
		isShowDialog = false;
		if (!isShowProgress && !isShowDialog) {

			mProgressBar.setVisibility(View.GONE);
			mImgDialog.setVisibility(View.GONE);
		}
	}

	public void setCancelable(boolean cancel) {
		if (mDialog != null) {
			mDialog.setCancelable(cancel);
		}
	}

	/**
	 * Decodes the bitmap through mContext, which is set only in createDialog, so this must be
	 * called after createDialog.
	 */
	public void setDialogImagebtm(int resId) {
		isShowDialog = true;
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.GONE);
		}
		if (mImgDialog != null) {
			mImgDialog.setVisibility(View.VISIBLE);
			mImgDialog.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), resId));
		}
	}

	private View buildView(Context context) {
		View parent = View.inflate(context, R.layout.customer_progress_view, null);
		mProgressBar = (ProgressBar) parent.findViewById(R.id.common_progress_bar);
		mImgDialog = (ImageView) parent.findViewById(R.id.common_img_dialog);
		mDialogText = (TextView) parent.findViewById(R.id.common_dialog_tips);
		if (!TextUtils.isEmpty(mDialogTips)) {
			mDialogText.setVisibility(View.VISIBLE);
			mDialogText.setText(mDialogTips);
		} else {
			mDialogText.setVisibility(View.GONE);
		}
		// Replays the mode chosen before inflation. The case where both flags are true is left to
		// the layout's defaults.
		if (isShowProgress && !isShowDialog) {
			showProgressDialog();
		} else if (!isShowProgress && isShowDialog) {
			showCommonDialog();
		} else if (!isShowDialog && !isShowProgress) {
			showNoImageDialog();
		}
		return parent;
	}

}
