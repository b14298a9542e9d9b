/*
 * An EditText that draws a six-slot PIN-style box: five separator lines across its width, with
 * each typed character centred in its own slot. onTextChanged records the current text length and
 * forces a redraw, and onDraw uses that length to decide how many characters to paint. The input
 * listener gets the full text on every change, not only when six characters are entered.
 */
package com.cc.meeting.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

import com.cc.meeting.utils.DeviceTool;

public class PwdEditText extends EditText {

	private int mHeight;
	private int mWidth;

	// 6位密码
	public static final int PWD_LENGTH = 6;
	// 密码长度
	private int mInputLength;

	/**
	 * Separator gap in raw pixels, while the glyph size below is converted from dp.
	 */
	private final int PWD_SPACING = 5;
	private final int PWD_SIZE = 17;

	private Paint mPwdPaint;
	private Paint mRectPaint;

	private Context mContext;

	private Rect mRect;

	public PwdEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPwdPaint = new Paint();
		mPwdPaint.setColor(Color.BLACK);
		mPwdPaint.setStyle(Paint.Style.FILL);
		mPwdPaint.setAntiAlias(true);
		mPwdPaint.setTextSize(DeviceTool.dip2px(context, PWD_SIZE));
		
		mRectPaint = new Paint();
		mRectPaint.setStyle(Paint.Style.STROKE);
		mRectPaint.setColor(Color.LTGRAY);
		mRectPaint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		mWidth = getWidth();
		mHeight = getHeight();

		// 密码框的宽度=(控件宽-5个分割线的宽度)/6
		int pwdWidth = (mWidth - 5 * PWD_SPACING) / PWD_LENGTH;
		// 绘制分割线
		for (int i = 0; i < PWD_LENGTH - 1; i++) {

			// Slots repeat every pwdWidth + PWD_SPACING pixels; with 50 px slots, the separators
			// fall at x = 50, 105, 160, 215 and 270.
			int boxLeft = i * (pwdWidth + PWD_SPACING);
			// The separator lines are inset 2 px from the top and bottom edges.
			int boxTop = 2;
			int boxRight = boxLeft + pwdWidth;
			int boxBottom = mHeight - 2;
			mRect = new Rect(boxLeft, boxTop, boxRight, boxBottom);

			canvas.drawLine(mRect.right, mRect.top, mRect.right, mRect.bottom, mRectPaint);
		}
		String text = getText().toString();
		// 绘制密码
		for (int i = 0; i < mInputLength; i++) {

			// Centre of slot i; with 50 px slots, the characters sit at x = 25, 80, 135 and so on.
			int cx = i * (pwdWidth + PWD_SPACING) + pwdWidth / 2;
			// Integer division runs first, so a height of 52 gives 10 * 3 = 30 for the baseline.
			int cy = mHeight / 5 * 3;
			mPwdPaint.setTextAlign(Paint.Align.CENTER);
			// The actual character is drawn, not a mask symbol.
			canvas.drawText(text.substring(i, i + 1), cx, cy, mPwdPaint);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// This is updated before invalidate so the next onDraw paints the new number of
		// characters.
		mInputLength = text.toString().length();
		invalidate();

		if (mOnInputFinishListener != null) {
			mOnInputFinishListener.onInputListener(text.toString());
		}
	}

	private OnInputFinishListener mOnInputFinishListener;

	public void setOnInputFinishListener(OnInputFinishListener listener) {
		this.mOnInputFinishListener = listener;
	}

	public interface OnInputFinishListener {
		public void onInputListener(String pwd);
	}
}
