/*
 * A Button that paints its own label and progress fill over a background drawable chosen per
 * state: normal, downloading or complete. Callers move it between states with setState and feed
 * percentages with setDownLoadProgress, and each call schedules a redraw. onDraw reads the shared
 * curState and curPrecent fields to pick the background, label and fill shape. A click reports the
 * state at that moment to the registered OnDownLoadButtonClickListener.
 */
package com.cc.meeting.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.cc.meeting.R;
import com.cc.meeting.application.MeetingApplication;
import com.cc.meeting.utils.DeviceTool;
import com.cc.meeting.utils.IL;

public class DownLoadButton extends Button {

	private Paint paint;
	private int textColor;
	/**
	 * Starts as 0, which equals STATE_NORMAL; any value other than the three constants draws an
	 * empty label over the current background.
	 */
	private int curState = 0;
	public static final int STATE_NORMAL = 0;
	public static final int STATE_DOWNLOADING = 1;
	public static final int STATE_COMPLETE = 2;
	private static final String TAG = "DownloadButton";
	/**
	 * Read as a percentage: 0 gives no fill and 100 gives a fill across the full measured width.
	 */
	private int curPrecent = 0;
	private Drawable downLoadBackground;
	private OnDownLoadButtonClickListener onDownLoadButtonClickListener;

	private Drawable normalBackground;
	private Drawable completeBackground;

	public DownLoadButton(Context context) {
		this(context, null);
	}

	public DownLoadButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DownLoadButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}

	@SuppressWarnings("deprecation")
	private void init(Context context, AttributeSet attrs, int defStyleAttr) {
		// The three backgrounds are loaded as defaults first, so any XML attribute found in the
		// loop below overrides only its own state.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DownLoadButton, defStyleAttr, 0);
		normalBackground = getResources().getDrawable(R.drawable.cc_meeting_selector_update_btn);
		downLoadBackground = getResources().getDrawable(R.drawable.cc_corners_rect_downloading_bg);
		completeBackground = getResources().getDrawable(R.drawable.cc_corners_rect_downloaded_bg);

		int indexCount = a.getIndexCount();
		for (int i = 0; i < indexCount; i++) {
			int index = a.getIndex(i);
			switch (index) {
			case R.styleable.DownLoadButton_cc_meeting_btn_background_normal:
				normalBackground = a.getDrawable(index);
				break;
			case R.styleable.DownLoadButton_cc_meeting_btn_background_downloading:
				downLoadBackground = a.getDrawable(index);
				break;
			case R.styleable.DownLoadButton_cc_meeting_btn_background_compleate:
				completeBackground = a.getDrawable(index);
				break;
			case R.styleable.DownLoadButton_cc_meeting_btn_text_color:
				// textColor keeps its default of 0 unless this attribute is present.
				textColor = a.getColor(index, getResources().getColor(R.color.color_white));
				break;
			default:
				break;
			}
		}
		a.recycle();

		// The built-in Button text is made transparent because onDraw paints the label itself with
		// paint; without this both labels would show.
		setTextColor(getResources().getColor(R.color.color_transparent));
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(getTextSize());
		paint.setColor(textColor);

		curState = STATE_NORMAL;
		setGravity(Gravity.CENTER);

		// The listener is read at click time, so it may be set or replaced after construction.
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (DownLoadButton.this.onDownLoadButtonClickListener != null) {
					DownLoadButton.this.onDownLoadButtonClickListener.onClick(v, curState);
				}
			}
		});

	}

	/**
	 * postInvalidate lets this be called from a worker thread, such as a download callback.
	 */
	public void setState(int state) {
		curState = state;
		postInvalidate();
	}
	
	/**
	 * Only the stored value changes; the fill appears only while the state is STATE_DOWNLOADING.
	 */
	public void setDownLoadProgress(int density){
		curPrecent = density;
		postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		Rect bounds = new Rect();
		// Unless the spec is EXACTLY, the size is taken from the "download complete" string plus
		// padding, whatever label is currently shown.
		String text = getResources().getString(R.string.download_complete);
		paint.getTextBounds(text, 0, text.length(), bounds);
		// In EXACTLY mode the given size already holds the padding and is kept.
		if (widthMode != MeasureSpec.EXACTLY) {
			width = bounds.width() + getPaddingLeft() + getPaddingRight();
		}
		if (heightMode != MeasureSpec.EXACTLY) {
			height = bounds.height() + getPaddingTop() + getPaddingBottom();
		}

		Log.i(TAG, "width : " + width + "  height : " + height);
		setMeasuredDimension(width, height);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		String text = "";
		switch (curState) {
		case STATE_NORMAL:
			text = getResources().getString(R.string.cc_meeting_about_update_btn_tips);
			// Returning to normal clears the progress, so a later download starts its fill from 0
			// unless a new percentage is set.
			curPrecent = 0;
			setBackgroundDrawable(normalBackground);
			paint.setColor(Color.WHITE);
			break;
		case STATE_DOWNLOADING:
			setBackgroundDrawable(downLoadBackground);
			
			text = curPrecent + "%";
			
			// Fill width is proportional to progress; for example, a width of 200 at 45% gives 90.
			int width = (int) (getMeasuredWidth() * (curPrecent / 100.0));
			Rect bgR = new Rect(0, 0, width, getMeasuredHeight());

			int w = getMeasuredWidth();
			int r = DeviceTool.dip2px(MeetingApplication.getAppContext(), 5);
			
			paint.setColor(getResources().getColor(R.color.cc_meeting_login_et_bg));
			
			int h = getHeight();
			// The ends are treated as half-circles of diameter h, so radius is half the view
			// height.
			int radius = h / 2;
			
			// Three cases: the fill stays inside the left cap, or it reaches the straight middle,
			// or it enters the right cap.
			if (width < radius) {
				// 进度未超过左半圆时,只画左侧的弧
				int ad = (int) (Math.acos((radius - width) / (float) radius) * 180 / Math.PI);
				IL.i(TAG, "ad : " + ad);
				// The arc runs from 180-ad through 2*ad degrees, so its chord falls at x = width;
				// with h=40 and width=10, ad=acos(0.5)=60 and the arc spans 120 to 240 degrees.
				canvas.drawArc(new RectF(0, 0, h, h), 180 - ad, 2 * ad, false, paint);
			} else if (width >= radius && width < (getMeasuredWidth() - radius)) {
				//画出左半圆
				canvas.drawArc(new RectF(0, 0, h, h), 90, 180, false, paint);
				// The left half-circle plus a rectangle from radius to width covers the fill while
				// it is in the straight middle.
				canvas.drawRect(new RectF(radius, 0, width, h), paint);
			} else {
				//画出左半圆
				canvas.drawArc(new RectF(0, 0, h, h), 90, 180, false, paint);
				// The middle is filled completely, and the right cap is added in part below.
				canvas.drawRect(new RectF(radius, 0, getMeasuredWidth() - radius, h), paint);
				//画圆角
				RectF rectF = new RectF(getMeasuredWidth() - h, 0, getMeasuredWidth(), h);
				// currentW is the unfilled width still left in the right cap.
				int currentW = getMeasuredWidth() - width; 
				// On the right circle (centre at W-radius), angle currentAd lands at x = W -
				// currentW = width; with W=200, h=40 and width=190, currentW=10 and currentAd=60.
				int currentAd = (int) (Math.acos((radius - currentW) / (float) radius) * 180 / Math.PI);
				IL.i(TAG, "currentW : " + currentW + "currentAd : " + currentAd);
				// The arc goes the long way round and leaves out only the unfilled segment; in
				// that example it sweeps 240 degrees, from 60 to 300.
				int sweepAngle = 360 - 2 * currentAd;
				canvas.drawArc(rectF, currentAd, sweepAngle, false, paint);
			}
			 
			break;
		case STATE_COMPLETE:
			setBackgroundDrawable(completeBackground);
			text = getResources().getString(R.string.download_complete);
			break;

		default:
			break;
		}

		Rect rect = new Rect();
		// The colour is reset here because the downloading branch left paint set to the fill
		// colour.
		paint.setColor(Color.WHITE);
		paint.getTextBounds(text, 0, text.length(), rect);
		// x centres the text bounds horizontally; the baseline at (height + textHeight)/2 centres
		// the glyph box vertically.
		canvas.drawText(text, (getMeasuredWidth() - rect.width()) / 2,
				(getMeasuredHeight() + rect.height()) / 2, paint);

	}

	public void setOnDownLoadButtonClickListener(OnDownLoadButtonClickListener listener) {
		this.onDownLoadButtonClickListener = listener;
	}

	public static interface OnDownLoadButtonClickListener {
		void onClick(View v, int currentState);
	}

}
