/*
 * Shows one contact's name, department, position, phones and email, and dials a phone when its
 * icon is tapped. The intent int extra type picks the source: 0 reads a RosterUser parcel plus a
 * department name, 1 reads a SelfContactUserMsg, and 2 reads plain name, phone and email strings.
 * Any other value fills nothing. After the fields are set, showPhoneImg hides each dial icon whose
 * number text is blank, and onClick dials the trimmed text of the matching field.
 */
package com.cc.meeting.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.meeting.R;
import com.cc.meeting.entity.EventBusObject;
import com.cc.meeting.entity.EventBusType.OnActivityListener;
import com.cc.meeting.entity.SelfContactUserMsg;
import com.cc.meeting.utils.DeviceTool;
import com.calvovex.adapter.roster.ParentInfo;
import com.calvovex.adapter.roster.RosterUser;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DetailInfoActivity extends SlidingActivity implements View.OnClickListener {

	private TextView mInfoName;
	private TextView mInfoPart;
	private TextView mCurrentPosition;
	private TextView mCellPhone;
	private TextView mLandLine;
	private TextView mEmail;
	private ImageView mCellPhoneImg;
	private ImageView mLandPhoneImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs only on API 21 and up, where setStatusBarColor exists; the layout flags let content
		// extend under the status bar, which is made transparent below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// 内容延伸到状态栏下方
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
							View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			getWindow().setStatusBarColor(0);// 设置状态栏背景色透明
		}
		super.onCreate(savedInstanceState);

		EventBus.getDefault().register(this);
		initView();
		initData();
	}

	@Override
	int setContentLayout() {
		return R.layout.cc_layout_detail_info_activity;
	}

	private void initView(){
		findViewById(R.id.info_back).setOnClickListener(this);
		mInfoName = (TextView) findViewById(R.id.info_namei_tv);
		mInfoPart = (TextView) findViewById(R.id.info_part);

		mCurrentPosition = (TextView) findViewById(R.id.info_current_position);
		mCellPhone = (TextView) findViewById(R.id.info_cellphone);
		mLandLine = (TextView) findViewById(R.id.info_land_line);
		mEmail = (TextView) findViewById(R.id.info_email);
		mCellPhoneImg = (ImageView) findViewById(R.id.cell_phone_img);
		mLandPhoneImg = (ImageView) findViewById(R.id.land_phone_img);
		mCellPhoneImg.setOnClickListener(this);
		mLandPhoneImg.setOnClickListener(this);
	}

	private void initData(){
		Intent intent = getIntent();
		// The value is -1 when the extra is missing, which matches no branch and leaves the fields
		// as the layout set them.
		int type = intent.getIntExtra("type",-1);
		if(type == 0) {
			RosterUser rosterUser = intent.getParcelableExtra("RosterUser");
			String rosterPartName = intent.getStringExtra("rosterPart");
			setRosterViewData(rosterUser,rosterPartName);
		}else if(type == 1) {
			SelfContactUserMsg selfUser = (SelfContactUserMsg) intent.getSerializableExtra("SelfContactUserMsg");
			setSelfContactViewData(selfUser);
		}else if(type == 2) {
			String name = intent.getStringExtra("localName");
			String tel = intent.getStringExtra("localTel");
			String email = intent.getStringExtra("localEmail");
			setLocalContactViewData(name,tel,email);
		}

		// Runs after the branch so icon visibility matches the text just set.
		showPhoneImg();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.info_back:
				finish();
				break;
			case R.id.cell_phone_img:/*拨打手机号 */
				dialPhoneNumber(mCellPhone.getText().toString().trim());
				break;
			case R.id.land_phone_img:/*拨打座机号 */
				dialPhoneNumber(mLandLine.getText().toString().trim());
				break;
			default:
				break;
		}
	}

	private void setLocalContactViewData(String name,String tel,String email){
		mInfoName.setText(name);
		// Local contacts carry no department, position or landline, so those fields are cleared
		// and showPhoneImg then hides the landline icon.
		mInfoPart.setText("");
		mCurrentPosition.setText("");
		mCellPhone.setText(tel);
		mLandLine.setText("");
		mEmail.setText(email);
	}

	private void setSelfContactViewData(SelfContactUserMsg user){
		// The self contact's number fills the mobile field and number1 fills the landline field;
		// position is left blank.
		mInfoName.setText(user.getName());
		mInfoPart.setText(user.getSelfPart());
		mCurrentPosition.setText("");
		mCellPhone.setText(user.getNumber());
		mLandLine.setText(user.getNumber1());
		mEmail.setText(user.getEmail());
	}

	private void setRosterViewData(RosterUser user,String rosterPartName){
		mInfoName.setText(user.GetName());
		List<ParentInfo> parentInfoList = user.lParentInfo;/*所属组织 */
		mInfoPart.setText(rosterPartName);/*所属部门 */
		String sPosition = "";
		// Both an empty value and the literal text null count as no position, so "null" shows as
		// an empty field.
		if (!TextUtils.isEmpty(user.sPosition) && !"null".equals(user.sPosition)){
			sPosition = user.sPosition;
		}
		mCurrentPosition.setText(sPosition);/*所属职位 */
		mCellPhone.setText(user.sMobile);/*手机号 */
		mLandLine.setText(user.sTel);/*座机号 */
		mEmail.setText(user.sMail);/*邮箱 */
	}

	/**
	 * 手机和座机号码的图标显示与否
	 */
	private void showPhoneImg(){
		// Checks the trimmed text, so a field holding only spaces also hides its icon.
		if(TextUtils.isEmpty(mCellPhone.getText().toString().trim())){
			mCellPhoneImg.setVisibility(View.GONE);
		}else{
			mCellPhoneImg.setVisibility(View.VISIBLE);
		}
		if(TextUtils.isEmpty(mLandLine.getText().toString().trim())){
			mLandPhoneImg.setVisibility(View.GONE);
		}else{
			mLandPhoneImg.setVisibility(View.VISIBLE);
		}
	}

	private void dialPhoneNumber(String number) {
		DeviceTool.dialPhoneNumber(this,number);
	}

	public void onEventMainThread(EventBusObject eventObj) {
		switch (eventObj.getType()) {
			case OnActivityListener.TYPE_FINISH_ALL_ACTIVITY:
				finish();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
