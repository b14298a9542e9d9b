/*
 * Shows a bottom-anchored dialog with a country, an access number, a dial button and a cancel
 * button, and passes taps on the two buttons to a caller-supplied OnItemClickCallback. Texts can
 * be given through setMsg before or after createDialog. setTextContent pushes them into whichever
 * views already exist, and buildView pushes them again once the views are inflated. createDialog
 * inflates the layout only on its first call but reapplies the window size, gravity, dim and
 * animation on every call. show, dismissDialog and isShowing do nothing until createDialog has
 * run.
 */
package com.cc.meeting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cc.meeting.R;
import com.cc.meeting.utils.DisplayMetricsUtil;

public class AccessNumberDialog implements View.OnClickListener {
	
	protected static final String TAG = "AccessNumberDialog";
	
	private Context mContext;
	private Dialog mDialog;
	private LinearLayout mLayout;
	private OnItemClickCallback mOnItemClickListener;
	private TextView mCountryTv;
	private TextView mNumberTv;
	private TextView mDialogCancel;
	private TextView mDialTv;
	private String mCountry;
	private String mNumber;
	private String mDialTips;
	private String mCancelStr;
	private String mTitle;
	
	
	public AccessNumberDialog(Context context){
		this.mContext = context;
	}
	
	/**
	 * Stores the texts and applies them at once if the views exist. The title is read only in
	 * buildView, so a title passed after the first createDialog never reaches the screen.
	 */
	public void setMsg(String title, String country, String number, String dialTips, String cancelStr){
		this.mTitle = title;
		this.mCountry = country;
		this.mNumber = number;
		this.mDialTips = dialTips;
		this.mCancelStr = cancelStr;
		setTextContent();
	}

	public void setClickListener(OnItemClickCallback listener){
		mOnItemClickListener = listener;
	}
	
	public Dialog createDialog(){
		if(null == mDialog){
			mDialog = new Dialog(mContext, R.style.DialogNoTitle);
			View parent = buildView();
			mDialog.setContentView(parent);
		}
		// These window settings are reapplied on every call, even when the dialog already exists:
		// the height wraps the content and the width comes from measureDialogWidth.
		LayoutParams layoutParams = mDialog.getWindow().getAttributes();
		layoutParams.height = LayoutParams.WRAP_CONTENT;
		layoutParams.width = measureDialogWidth();
		layoutParams.alpha = 1.0f;
		layoutParams.dimAmount = 0.5f;
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		mDialog.getWindow().setAttributes(layoutParams);;
		mDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
		return mDialog;
	}
	
	public void show(){
		if(null != mDialog){
			mDialog.show();
		}
	}
	
	public void dismissDialog(){
		if(null != mDialog){
			mDialog.cancel();
		}
	}
	
	public boolean isShowing(){
		if(null != mDialog){
			return mDialog.isShowing();
		}
		return false;
	}
	
	/**
	 * An empty title leaves the layout's own title text in place. Both buttons route to this
	 * object's onClick, which tells them apart by view id.
	 */
	private View buildView(){
		View parent = View.inflate(mContext, R.layout.custom_access_number_dialog, null);
		mLayout = (LinearLayout)parent.findViewById(R.id.dialog_container); 
		TextView dialogTitle = (TextView)parent.findViewById(R.id.dialog_title);
		if(!TextUtils.isEmpty(mTitle)){
			dialogTitle.setText(mTitle);
		}
		mCountryTv = (TextView)parent.findViewById(R.id.access_dialog_country);
		mNumberTv = (TextView)parent.findViewById(R.id.access_dialog_number);
		mDialTv = (TextView)parent.findViewById(R.id.dialog_dial);
		mDialogCancel = (TextView)parent.findViewById(R.id.dialog_cancel);
		mDialTv.setOnClickListener(this);
		mDialogCancel.setOnClickListener(this);
		setTextContent();
		return parent;
	}
	
	/**
	 * Each text is applied only when it is non-empty and its view has been inflated. Before
	 * buildView all views are null, so the values simply wait in the fields.
	 */
	private void setTextContent() {
		if(!TextUtils.isEmpty(mCountry))
		if(null != mCountryTv){
			mCountryTv.setText(mCountry);
		}
		if(!TextUtils.isEmpty(mNumber)){
			if(null != mNumberTv){
				mNumberTv.setText(mNumber);
			}
		}
		if(!TextUtils.isEmpty(mDialTips)){
			if(null != mDialTv){
				mDialTv.setText(mDialTips);
			}
		}
		if(!TextUtils.isEmpty(mCancelStr)){
			if(null != mDialogCancel){
				mDialogCancel.setText(mCancelStr);
			}
		}
	}
	
	/**
	 * Screen width minus 18dp converted by DisplayMetricsUtil.dip2px. For example, if dip2px
	 * returns 54 px, a 1080 px wide screen gives a 1026 px dialog.
	 */
	private int measureDialogWidth(){
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int dialogWidth = screenWidth - DisplayMetricsUtil.dip2px(mContext, 18f);
		return dialogWidth;
	}

	@Override
	public void onClick(View v) {
		// The callback is called without a null check, so setClickListener must run before the
		// user can tap either button.
		switch (v.getId()) {
		case R.id.dialog_cancel:
			mOnItemClickListener.onItemCancel(v);
			break;
		case R.id.dialog_dial:
			mOnItemClickListener.onItemClick(v);
			break;

		default:
			break;
		}
	}

	public interface OnItemClickCallback{
		public void onItemClick(View v);
		public void onItemCancel(View v);
	}
}
