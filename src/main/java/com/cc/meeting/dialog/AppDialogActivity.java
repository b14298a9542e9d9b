/*
 * Activity that shows the AppDialogMessage from its launching intent as a dialog with a title, a
 * message and up to two buttons, and acts on taps according to the message's type string. A
 * positive tap on the login-error type restarts LoginService and closes. A negative tap on the
 * login-error or short-off type logs the account out, opens LoginActivity in a fresh task, stops
 * the service, clears the database and posts a finish-all event; on the no-net type it only
 * closes. It stays registered on EventBus from onCreate to onDestroy, so any finish-all event
 * closes it, including the one it posts itself.
 */
package com.cc.meeting.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cc.meeting.R;
import com.cc.meeting.activity.LoginActivity;
import com.cc.meeting.cache.AccountManager;
import com.cc.meeting.entity.AppDialogMessage;
import com.cc.meeting.entity.EventBusObject;
import com.cc.meeting.entity.EventBusType.OnActivityListener;
import com.cc.meeting.event.EventSender;
import com.cc.meeting.service.LoginService;
import com.cc.meeting.utils.DBUtils;
import com.cc.meeting.utils.IL;

import de.greenrobot.event.EventBus;

public class AppDialogActivity extends Activity implements OnClickListener {
	private static final String TAG = "AppDialogActivity";

	private static final int TYPE_POSITION = 10;
	private static final int TYPE_NAGETIVE = 11;
	private String mType, pCode;
	private RelativeLayout mContentLayout;
	private TextView mTitle, mMessage;
	private TextView mNegativeButton;
	private View mBottomLine, mBottomCenterLine;
	private TextView mPositiveButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);

		setContentView(R.layout.dialog);

		initView();
		initData();
	}

	private void initView() {
		mTitle = (TextView) findViewById(R.id.title);
		mContentLayout = (RelativeLayout) findViewById(R.id.content);
		mMessage = (TextView) findViewById(R.id.message);
		mBottomLine = (View) findViewById(R.id.iv_bottom);
		mPositiveButton = (TextView) findViewById(R.id.positiveButton);
		mBottomCenterLine = (View) findViewById(R.id.iv_bottom_center);
		mNegativeButton = (TextView) findViewById(R.id.negativeButton);
		mPositiveButton.setOnClickListener(this);
		mNegativeButton.setOnClickListener(this);
	}

	private void initData() {
		// The intent must carry an AppDialogMessage under this key, because msg is dereferenced
		// with no null check.
		AppDialogMessage msg = getIntent().getParcelableExtra("APP_DIALOG_MESSAGE_NAME");
		String title = msg.getTitle(), message = msg.getMessage(), positiveStr = msg.getPositiveStr(), negativeStr = msg
				.getNegativeStr();
		mType = msg.getType();
		pCode = msg.getpCode();


		mMessage.setText(message);
		if (TextUtils.isEmpty(title)) {
			mTitle.setVisibility(View.GONE);
		} else {
			mTitle.setText(title);
		}

		// If either button has no text, that button is hidden along with the center divider, so a
		// single remaining button shows no separator.
		if (TextUtils.isEmpty(positiveStr)) {
			mPositiveButton.setVisibility(View.GONE);
			mBottomCenterLine.setVisibility(View.GONE);
		} else {
			mPositiveButton.setText(positiveStr);
		}

		if (TextUtils.isEmpty(negativeStr)) {
			mNegativeButton.setVisibility(View.GONE);
			mBottomCenterLine.setVisibility(View.GONE);
		} else {
			mNegativeButton.setText(negativeStr);
		}

		if (TextUtils.isEmpty(message)) {
			mMessage.setVisibility(View.GONE);
		}
		Log(TAG, "getIntent-->AppDialogMessage-->msg : " + msg.toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.negativeButton:
			onNegativeClick();
			break;

		case R.id.positiveButton:
			onPositiveClick();
			break;
		}
	}

	private void onPositiveClick() {
		// Only the login-error type reacts to the positive button; for any other type the tap does
		// nothing and the activity stays open.
		if ("APP_DIALOG_LOGIN_ERROR".equals(mType)) {
			startService(new Intent(this, LoginService.class));
			finish();
		}
	}

	/**
	 * A type that matches none of these branches leaves the negative tap with no effect.
	 */
	private void onNegativeClick() {
		if ("APP_DIALOG_LOGIN_ERROR".equals(mType)) {
			exit();
		} else if ("APP_DIALOG_LOGIN_NO_NET".equals(mType)) {
			finish();
		} else if ("APP_DIALOG_LOGIN_SHORT_OFF".equals(mType)) {
			exit();
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns before super.onKeyDown, which is where the back key starts being tracked, so
		// releasing it never reaches onBackPressed. Only a button can close the activity.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Starts LoginActivity with CLEAR_TASK and NEW_TASK so the login screen becomes the root of a
	 * new task, then stops the service and deletes stored data. The event posted last also reaches
	 * this activity's own onEventMainThread.
	 */
	private void exit() {
		AccountManager.getInstance().accountExit();
		Intent i = new Intent(this, LoginActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK
				| Intent.FLAG_ACTIVITY_NEW_TASK);

		startActivity(i);
		finish();
		
		stopsService();

		DBUtils.deleteAllDBData();

		// TYPE_FINISH_ALL_ACTIVITY: logout event
		EventSender.sendMsg(OnActivityListener.TYPE_FINISH_ALL_ACTIVITY, null, null);
	}

	private void stopsService() {
		stopService(new Intent(this, LoginService.class));

	}

	/**
	 * EventBus calls this by its name on the main thread. Any other event type is ignored.
	 */
	public void onEventMainThread(EventBusObject event) {
		switch (event.getType()) {
		case OnActivityListener.TYPE_FINISH_ALL_ACTIVITY:
			finish();
			break;
		}
	}

	private void Log(String tag, String msg) {
		IL.i(tag, msg);
	}
}
