/*
 * Convenience front for showing progress-style and message dialogs on one context. Each show
 * method builds a new CustomProgressView or CustomDialog and replaces the stored reference. cancel
 * and cancelDialog therefore reach only the most recently shown dialog of each kind.
 */
package com.cc.meeting.dialog;

import android.content.Context;

import com.cc.meeting.entity.AppDialogMessage;


public class DialogOperator {

	private CustomProgressView cpv;
	private Context mContext;
	private CustomDialog mCustomDialog;

	public DialogOperator(Context context) {
		this.mContext = context;
	}

	public void showProgressDialog(String tips, boolean isCancelable) {

		// createDialog runs before the mode and tips so that the views exist and are updated
		// directly rather than only recorded in flags.
		cpv = new CustomProgressView();
		cpv.createDialog(mContext, isCancelable);
		cpv.showProgressDialog();
		cpv.setDialogTips(tips);
		cpv.show();

	}

	public void showCommonDialog(String tips, boolean isCancelable) {

		cpv = new CustomProgressView();
		cpv.createDialog(mContext, isCancelable);
		cpv.showCommonDialog();
		cpv.setDialogTips(tips);
		cpv.show();

	}

	public void showNoImageDialog(String tips, boolean isCancelable) {

		cpv = new CustomProgressView();
		cpv.createDialog(mContext, isCancelable);
		cpv.showNoImageDialog();
		cpv.setDialogTips(tips);
		cpv.show();

	}

	public void cancel() {
		if (null != cpv) {
			cpv.cancel();
		}
	}

	/**
	 * The message and listener are set before createDialog, because createDialog reads the message
	 * immediately to fill the views.
	 */
	public void showDialog(AppDialogMessage msg, CustomDialog.OnDialogClick onClick, boolean isCancelable) {
		mCustomDialog = new CustomDialog(mContext);
		mCustomDialog.setDialogMsg(msg);
		mCustomDialog.setOnClickListener(onClick);
		mCustomDialog.createDialog(isCancelable);
		mCustomDialog.show();

	}
	
	public void cancelDialog(){
		if (null != mCustomDialog) {
			mCustomDialog.cancel();
		}
	}

}
