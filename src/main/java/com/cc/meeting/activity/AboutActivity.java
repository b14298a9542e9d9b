/*
 * Shows an about screen with the app version. When launched with the boolean extra isUpdate set,
 * it becomes an update prompt: the back control is hidden, the back key is held back, and an
 * update button opens AppConfig.UPDATE_FILE_URL with a view intent. It registers with EventBus in
 * onCreate and unregisters in onDestroy, so a TYPE_FINISH_ALL_ACTIVITY event can close it.
 */
package com.cc.meeting.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cc.meeting.R;
import com.cc.meeting.cache.AppConfig;
import com.cc.meeting.entity.EventBusObject;
import com.cc.meeting.entity.EventBusType.OnActivityListener;
import com.cc.meeting.utils.DeviceUtils;

import de.greenrobot.event.EventBus;

public class AboutActivity extends SlidingActivity implements View.OnClickListener {

	private static final String TAG = "AboutActivity";

	private TextView mVersionCode;
	private TextView mBack;
	private TextView mTitleName,mTitleOk;
	/**
	 * Read from the launching intent in initData; true keeps the user on this screen until they
	 * follow the update link.
	 */
	private boolean isUpdate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		initView();
		initData();
	}

	@Override
	int setContentLayout() {
		return R.layout.cc_meeting_about_activity;
	}
	
	private void initView(){
		mBack = (TextView) findViewById(R.id.back);
		mTitleName = (TextView) findViewById(R.id.title_name);
		mTitleOk = (TextView) findViewById(R.id.title_ok);
		mVersionCode = (TextView) findViewById(R.id.version_code);
		mTitleName.setText(getString(R.string.cc_meeting_about_meeting_title_name));
		mTitleOk.setVisibility(View.INVISIBLE);
		mVersionCode.setText(getString(R.string.cc_meeting_version_name) + "\t" + "V"
				+ DeviceUtils.getVersionName(this));
		mBack.setOnClickListener(this);
		// isUpdate is still false here because initData runs afterwards, so the update button
		// starts hidden but already gets its click listener; initData shows it when the extra is
		// true.
		setUpdateWidget(isUpdate);
	}
	
	private void initData(){
		Intent intent = getIntent();
		if(intent != null) {
			isUpdate = intent.getBooleanExtra("isUpdate", false);
			if(isUpdate == true) {
				mBack.setVisibility(View.GONE);
				setUpdateWidget(isUpdate);
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.about_update_btn:
				startBrowser();
				break;
			case R.id.back:
				finish();
			default:
				break;
		}
	}
	
	private void setUpdateWidget(boolean isUpdate) {
		View updateBtn = findViewById(R.id.about_update_btn);
		updateBtn.setVisibility(isUpdate ? View.VISIBLE : View.GONE);
		updateBtn.setOnClickListener(this);
	}

	private void startBrowser() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// With no URL set, the click does nothing instead of starting a view intent without data.
		if(AppConfig.UPDATE_FILE_URL == null) {
			return;
		}
		intent.setData(Uri.parse(AppConfig.UPDATE_FILE_URL));
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Event type TYPE_FINISH_ALL_ACTIVITY closes this screen; all other types are ignored.
	 */
	public void onEventMainThread(EventBusObject eventObj) {
		switch (eventObj.getType()) {
			case OnActivityListener.TYPE_FINISH_ALL_ACTIVITY:
				finish();
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下键盘上返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK && isUpdate) {
			// Returning false without calling super skips the default back handling, so in update
			// mode the back key does not close the screen.
			return false;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
