/*
 * Builds a bottom action-sheet dialog from a string array. Each string becomes a row inflated from
 * an item layout, tagged, optionally colored, and forwarding taps to OnItemClickCallback, with a
 * title and a cancel row around the rows. The list, colors, tags, title and cancel text must be
 * set before the first createDialog, because buildView reads them only once, when the dialog is
 * first made. Later createDialog calls only reapply the window width, gravity, dim and animation.
 * The last row also gets a touch listener that changes its background while it is pressed.
 */
package com.cc.meeting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cc.meeting.R;
import com.cc.meeting.utils.DisplayMetricsUtil;

public class CustomDialogSameIphone {
	
	protected static final String TAG = CustomDialogSameIphone.class.getSimpleName();
	
	private Context mContext;
	private Dialog mDialog;
	private LinearLayout mLayout;
	private String[] mList;
	private Integer[] mTagArray;
	private int[] mColorArray;
	private String mTitle;
	private String mCancelStr;
	private OnItemClickCallback mItemClick;
	
	public CustomDialogSameIphone(Context context){
		this.mContext = context;
	}
	
	public void setItemList(String[] arrayList){
		this.mList = arrayList;
	}
	
	public void setItemTextColor(int[] colorArray){
		this.mColorArray = colorArray;
	}
	
	public void setItemTag(Integer[] tagArray){
		this.mTagArray = tagArray;
	}
	
	public void setOnItemListener(OnItemClickCallback itemClick){
		this.mItemClick = itemClick;
	}
	
	public void setTitleAndCancel(String title, String cancelTV){
		this.mTitle = title;
		this.mCancelStr = cancelTV; 
	}
	
	public Dialog createDialog(){
		if(null == mDialog){
			mDialog = new Dialog(mContext, R.style.DialogNoTitle);
			View parent = buildView();
			mDialog.setContentView(parent);
		}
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
	
	private View buildView(){
		View parent = View.inflate(mContext, R.layout.custom_dialog_same_iphone, null);
		mLayout = (LinearLayout)parent.findViewById(R.id.dialog_container);  
		if(null != mList){
			// The tag and color arrays are indexed in step with mList, so when they are used they
			// must be at least as long as the list.
			for(int i = 0; i < mList.length; i++){
				String listItem = mList[i];
				View child = View.inflate(mContext, R.layout.custom_dialog_item, null);
				// A null or empty tag array falls back to the row index. For example, three items
				// with no tags get tags 0, 1 and 2, and the callback can tell rows apart through
				// v.getTag().
				if(null != mTagArray && mTagArray.length > 0){
					child.setTag(mTagArray[i]);
				}else{
					child.setTag(i);
				}
				final TextView contentTV = (TextView)child.findViewById(R.id.content);
				if(null != mColorArray){
					contentTV.setTextColor(mColorArray[i]);
				}
				contentTV.setText(listItem);
				mLayout.addView(child);
				child.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// mItemClick is called without a null check, so setOnItemListener must run
						// before any tap, and the same applies to the cancel row.
						mItemClick.onItemClick(v);
					}
				});
				// Only the last row gets the press-background listener. For a three-item list,
				// that is the row at i == 2.
				if(i == mList.length - 1){
					onItemBackgroundChanged(child);
				}
			}
		}
		TextView dialogTitle = (TextView)parent.findViewById(R.id.dialog_title);
		if(!TextUtils.isEmpty(mTitle)){
			dialogTitle.setText(mTitle);
		}
		TextView cancel = (TextView)parent.findViewById(R.id.dialog_cancel);
		if(!TextUtils.isEmpty(mCancelStr)){
			cancel.setText(mCancelStr);
		}
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mItemClick.onItemCancel(v);
			}
		});
		return parent;
	}
	
	/**
	 * On ACTION_DOWN the row switches to the half-rounded pressed drawable. It returns to
	 * transparent on ACTION_UP, or once the finger has moved vertically farther than the row's
	 * height. onTouch returns false, so the view's normal touch handling and its click listener
	 * still run.
	 */
	private void onItemBackgroundChanged(View view) {
		view.setOnTouchListener(new OnTouchListener() {

			// The ACTION_DOWN raw Y position, kept separately by each listener instance for the
			// later move checks.
			private float mRawY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int top = v.getTop();
				int bottom = v.getBottom();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mRawY = event.getRawY();
					v.setBackgroundResource(R.drawable.corners_dialog_iphone_half_item);
					break;
				case MotionEvent.ACTION_MOVE:
					// Example: a row with top 300 and bottom 420 is 120 px tall. A finger pressed
					// at raw Y 500 and moved to 630 has moved 130 px, which is more than 120, so
					// the highlight is cleared.
					int moveY = (int) Math.abs(mRawY - event.getRawY());
					if (moveY > Math.abs(bottom - top)) {
						v.setBackgroundResource(R.color.cc_meeting_transparent);
					}
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundResource(R.color.cc_meeting_transparent);
					break;
				}
				return false;
			}
		});
	}
	
	/**
	 * The same width rule as AccessNumberDialog: the screen width minus 18dp converted through
	 * DisplayMetricsUtil.dip2px.
	 */
	private int measureDialogWidth(){
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int dialogWidth = screenWidth - DisplayMetricsUtil.dip2px(mContext, 18f);
		return dialogWidth;
	}

	public interface OnItemClickCallback{
		public void onItemClick(View v);
		public void onItemCancel(View v);
	}
}
