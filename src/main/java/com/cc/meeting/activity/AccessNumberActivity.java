/*
 * Lists dial-in access numbers for a phone meeting, lets the user pick one and dials it,
 * optionally followed by the meeting number. initData builds the list from
 * AccessNumberEvent.queryData plus any exclusive numbers passed in the intent, sorts it with
 * AccessNumberComparator and hands it to the adapter. The side bar jumps the list to a letter
 * section. Choosing a row opens a confirm dialog; its dial action calls the number and saves the
 * chosen country label and number in AccountManager.
 */
package com.cc.meeting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cc.meeting.R;
import com.cc.meeting.adapter.AccessNumberAdapter;
import com.cc.meeting.cache.AccountManager;
import com.cc.meeting.dialog.AccessNumberDialog;
import com.cc.meeting.entity.AccessNumberMsg;
import com.cc.meeting.entity.EventBusObject;
import com.cc.meeting.entity.EventBusType.OnAccessNumberUpdateListener;
import com.cc.meeting.entity.EventBusType.OnActivityListener;
import com.cc.meeting.event.AccessNumberComparator;
import com.cc.meeting.event.AccessNumberEvent;
import com.cc.meeting.service.AccessNumberService;
import com.cc.meeting.utils.DeviceTool;
import com.cc.meeting.view.SideBar;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;

public class AccessNumberActivity extends SlidingActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView mBack;
	private TextView mTitleName;
	private ListView mListView;
	private SideBar mSideBar;

	private AccessNumberAdapter mAdapter;
	private AccessNumberEvent mAccessNumberEvent;
	private List<AccessNumberMsg> mAccessNumberList;
	private AccessNumberDialog mAccessDialog;

	/**
	 * Meeting number appended to the dialed access number; null when the intent lacks the extra.
	 */
	private String mPhoneMeetingNumber;
	/**
	 * Comma-separated extra numbers that prepareAccessData adds to the list.
	 */
	private String mExcludeNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		initView();
		// Must run before initData, which reads mExcludeNum through prepareAccessData; initView
		// must come first too, because initData fills the adapter that initView creates.
		getIntentData();
		initData();
		initListener();
		// The list is filled from the local query first; event TYPE_ACCESS_NUMBER_UPDATE reloads
		// it, which lets the service refresh the data.
		startAccessNumberLoadService();
	}

	@Override
	int setContentLayout() {
		return R.layout.cc_layout_meeting_access_number_select_activity;
	}

	private void initView(){
		findViewById(R.id.title_ok).setVisibility(View.GONE);
		mBack = (TextView) findViewById(R.id.back);
		mTitleName = (TextView) findViewById(R.id.title_name);
		mBack.setOnClickListener(this);
		mTitleName.setText(getString(R.string.cc_meeting_access_number_short_tips));

		mListView = (ListView) findViewById(R.id.access_list);
		mSideBar = (SideBar) findViewById(R.id.access_sidebar);
		TextView dialog = (TextView) findViewById(R.id.access_dialog);
		mSideBar.setTextView(dialog);

		mAdapter = new AccessNumberAdapter(AccessNumberActivity.this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	private void initData(){
		if(mAccessNumberEvent == null) {
			mAccessNumberEvent = new AccessNumberEvent();
		}
		// Each call replaces the list with a fresh query result, so a reload after an update event
		// does not duplicate rows; the exclusive numbers are then added again.
		mAccessNumberList = mAccessNumberEvent.queryData();
		prepareAccessData();
		Collections.sort(mAccessNumberList, new AccessNumberComparator());
		mAdapter.update(mAccessNumberList);
	}

	private void initListener(){
		//设置右侧触摸监听
		mSideBar.setOnTouchingLetterChangedListener(
			new SideBar.OnTouchingLetterChangedListener() {
				@Override
				public void onTouchingLetterChanged(String s) {
					//该字母首次出现的位置
					int position = mAdapter.getSectionPosition(s);
					mListView.setSelection(position);
				}
			}
		);
	}

	private void getIntentData(){
		Intent intent = getIntent();
		if(intent != null && intent.hasExtra("phoneMeetingNumber")){
			mPhoneMeetingNumber = intent.getStringExtra("phoneMeetingNumber");
		}
		if(intent != null && intent.hasExtra("mExcludeNum")) {
			mExcludeNum = intent.getStringExtra("mExcludeNum");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.back:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes mAccessNumberList directly, so the adapter must show the same
		// sorted list that initData passed to it.
		showDialog(mAccessNumberList.get(position));
	}

	private void showDialog(final AccessNumberMsg msg){
		if(mAccessDialog == null) {
			mAccessDialog = new AccessNumberDialog(AccessNumberActivity.this);
		}
		// Label shown in the dialog: for example, country X with type 400 gives X(400); with an
		// empty type it is just the country.
		String countryAndType = TextUtils.isEmpty(msg.getType()) ? msg.getCountryZh() : msg.getCountryZh() +"("+ msg.getType() +")";
		mAccessDialog.setMsg(
				getString(R.string.cc_meeting_access_number_dialog_title),
				countryAndType,
				msg.getNumber(),
				getString(R.string.cc_meeting_access_number_dial_tips),
				getString(R.string.cancel));
		// The listener is replaced on every call, so the reused dialog always dials the msg chosen
		// last.
		mAccessDialog.setClickListener(new AccessNumberDialog.OnItemClickCallback() {
			@Override
			public void onItemClick(View view) {
				mAccessDialog.dismissDialog();
				String accessNumber = msg.getNumber();
				if(!TextUtils.isEmpty(mPhoneMeetingNumber)){
					// Each comma in a dial string is a pause, so the meeting number is sent after
					// the access line answers; for example, 4001 and meeting 123 give 4001,,,123.
					accessNumber = accessNumber + ",,," + mPhoneMeetingNumber;
				}
				DeviceTool.dialPhoneNumber(AccessNumberActivity.this, accessNumber);
				setAccessNumberData(msg);
			}
			@Override
			public void onItemCancel(View view) {
				mAccessDialog.dismissDialog();
			}
		});
		mAccessDialog.createDialog();
		mAccessDialog.show();
	}

	private void setAccessNumberData(AccessNumberMsg msg){
		if(TextUtils.isEmpty(msg.getType())){
			// Stores the same country(type) label the dialog showed, plus the raw access number.
			AccountManager.getInstance().setAccessNumberCountryType(msg.getCountryZh());
		}else{
			AccountManager.getInstance().setAccessNumberCountryType(msg.getCountryZh() +"("+ msg.getType() +")");
		}
		AccountManager.getInstance().setAccessNumberDial(msg.getNumber());
	}

	private void startAccessNumberLoadService(){
		Intent intent = new Intent(AccessNumberActivity.this, AccessNumberService.class);
		startService(intent);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(EventBusObject eventObj) {
		switch (eventObj.getType()){
			case OnActivityListener.TYPE_FINISH_ALL_ACTIVITY:
				finish();
				break;
			case OnAccessNumberUpdateListener.TYPE_ACCESS_NUMBER_UPDATE:
				initData();
				break;
			default:
				break;
		}
	}

	private void prepareAccessData(){
		if(!TextUtils.isEmpty(mExcludeNum)){
			// split drops trailing empty strings and the loop skips inner ones, so
			// "4001,,95040123" yields two entries.
			String[] trunkGroupPhoneList = mExcludeNum.split(",");
			for(int i = 0 ; i < trunkGroupPhoneList.length ; i ++){
				String item = trunkGroupPhoneList[i];
				if(TextUtils.isEmpty(item)){
					continue;
				}
				AccessNumberMsg msg = new AccessNumberMsg();
				msg.setPyHeader("#");
				msg.setNumber(item);
				// Each exclusive number goes under the # section. A 95040 or 400 prefix becomes
				// its type; otherwise the type stays unset and the label is only the country text.
				if(item.startsWith("95040")) {
					msg.setType("95040");
				}
				if(item.startsWith("400")) {
					msg.setType("400");
				}
				msg.setCountryZh(getString(R.string.cc_meeting_exclusive_ss_number_tips));
				mAccessNumberList.add(msg);
			}
		}
	}
}
