/*
 * Collects a six-digit verification code for an account given as a phone number or email and
 * checks it with the server. The launching intent supplies AccountNum and mUserId, and initData
 * picks phone or email wording for the title and hint. The next button stays disabled until the
 * PwdEditText reports six characters. Tapping it shows a progress dialog and sends
 * CheckVerifyCodeRequest, whose result arrives as a Message on mHandler. On success the screen
 * opens NewPasswordActivity with the same two extras and finishes; on failure it shows an error
 * tip.
 */
package com.cc.meeting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cc.meeting.R;
import com.cc.meeting.dialog.DialogOperator;
import com.cc.meeting.net.request.CheckVerifyCodeRequest;
import com.cc.meeting.utils.DeviceUtils;
import com.cc.meeting.utils.IL;
import com.cc.meeting.utils.RegexUtils;
import com.cc.meeting.view.PwdEditText;

public class FillVerifyCodeActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "FillVerifyCodeActivity";
	
	private TextView mCancelIv;
	private TextView mVerifyNum;
	private TextView mNextBtn;
	private TextView mVerifyErrorTips;
	private TextView mFillVerifyEtTips;
	private PwdEditText mVerifyEt;
	private TextView mTitleName;
	private DialogOperator mDialog;

	/**
	 * Account typed as a phone number or email; it is shown on screen, sent with the code and
	 * passed on to NewPasswordActivity.
	 */
	private String mAccountNum;
	private String mUserId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cc_layout_fill_verify_code_fragment);
		initView();
		initData();
	}

	private void initView(){
		mCancelIv = (TextView) findViewById(R.id.cancel_iv);
		mTitleName =(TextView) findViewById(R.id.fill_verify_title_name);
		mVerifyNum = (TextView) findViewById(R.id.fill_verify_num);
		mFillVerifyEtTips = (TextView) findViewById(R.id.fill_verify_et_tips);
		mVerifyErrorTips = (TextView) findViewById(R.id.fill_verify_error_tips);
		mNextBtn = (TextView) findViewById(R.id.fill_verify_next_btn);
		mNextBtn.setEnabled(false);
		mNextBtn.setBackgroundResource(R.drawable.cc_meeting_corners_verify_next_btn_disable_bg);
		mVerifyEt = (PwdEditText) findViewById(R.id.pet_pwd);
		mVerifyEt.setOnInputFinishListener(new PwdEditText.OnInputFinishListener() {
			@Override
			public void onInputListener(String input) {
				// The button is enabled only at exactly six characters, so the request cannot be
				// sent with a partial code; any edit back below six disables it again.
				if(!TextUtils.isEmpty(input) && input.length() == 6){
					mNextBtn.setEnabled(true);
					mNextBtn.setBackgroundResource(R.drawable.cc_meeting_corners_verify_next_btn_enable_bg);
				}else{
					mNextBtn.setBackgroundResource(R.drawable.cc_meeting_corners_verify_next_btn_disable_bg);
					mNextBtn.setEnabled(false);
				}
			}
		});
		mVerifyEt.setOnClickListener(this);

		mVerifyErrorTips.setVisibility(View.INVISIBLE);
		mCancelIv.setOnClickListener(this);
		mNextBtn.setOnClickListener(this);
	}

	private void initData(){
		String phoneOrEmailTitle = getString(R.string.cc_meeting_fill_phone_or_email_title);
		String phoneName = getString(R.string.cc_meeting_phone_name);
		String emailName = getString(R.string.cc_meeting_email_name);
		String verifyTips = getString(R.string.cc_meeting_fill_verify_tips);
		Intent intent = getIntent();
		mAccountNum = intent.getStringExtra("AccountNum");
		mUserId = intent.getStringExtra("mUserId");

		String phoneOrEmail, phoneOrEmailTitles;
		// An account counts as a phone only if it passes the cellphone check and fails the email
		// match; anything else, including a number that fails the check, gets the email wording.
		boolean isPhone = RegexUtils.checkCellphone(mAccountNum) && !RegexUtils.matchEmail(mAccountNum);
		if (isPhone) {
			phoneOrEmail = phoneName;
			phoneOrEmailTitles = phoneName;
		}else{
			phoneOrEmail = emailName;
			phoneOrEmailTitles = emailName;
		}
		mTitleName.setText(String.format(phoneOrEmailTitle, phoneOrEmail));
		mFillVerifyEtTips.setText(String.format(verifyTips, phoneOrEmailTitles));
		mVerifyNum.setText(mAccountNum);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancel_iv:
				IL.i(TAG, "onClick cancel_iv...");
				DeviceUtils.hideSoftInputmethod(this);
				finish();
				break;
			case R.id.fill_verify_next_btn:
				checkAndRequest();
				break;
			case R.id.pet_pwd:
				// Tapping the field moves the cursor to the end of the entered text.
				mVerifyEt.setSelection(mVerifyEt.length());
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DeviceUtils.hideSoftInputmethod(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void checkAndRequest() {
		DeviceUtils.hideSoftInputmethod(this);
		// The progress dialog is shown before the network check, so the no-network path must
		// cancel it before returning.
		showProgress();
		if(!DeviceUtils.isNetEnable(this)){
			showErrorTips(getString(R.string.cc_meeting_login_no_net_tips));
			cancelDialog();
			return;
		}
		new CheckVerifyCodeRequest(mHandler).request(mAccountNum, mVerifyEt.getText().toString().trim(), mUserId);
	}

	/**
	 * Created on the main thread together with the activity, so messages from the request are
	 * handled on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// TYPE_SERVICE_SUCCESS is success; TYPE_VERIFY_CODE_PHONE_TIMEOUT shows the timeout
			// tip; the other codes show the generic failure tip. Every branch cancels the progress
			// dialog first.
			switch (msg.what) {
				case CheckVerifyCodeRequest.TYPE_SERVICE_SUCCESS:
					cancelDialog();
					// An empty tip hides any earlier error before the screen is left.
					showErrorTips("");
					joinNewPasswordActivity();
					break;
				case CheckVerifyCodeRequest.TYPE_SERVICE_ERROR:
					cancelDialog();
					showErrorTips(getString(R.string.cc_meeting_check_verify_code_fail_tips));
					break;
				case CheckVerifyCodeRequest.TYPE_SERVICE_TIMEOUT:
					cancelDialog();
					showErrorTips(getString(R.string.cc_meeting_check_verify_code_fail_tips));
					break;
				case CheckVerifyCodeRequest.TYPE_VERIFY_CODE_PHONE_TIMEOUT:
					cancelDialog();
					showErrorTips(getString(R.string.cc_mmeting_check_verify_code_timeout_tips));
					break;
				case CheckVerifyCodeRequest.TYPE_VERIFY_CODE_PHONE_FAIL:
					cancelDialog();
					showErrorTips(getString(R.string.cc_meeting_check_verify_code_fail_tips));
					break;
				case CheckVerifyCodeRequest.TYPE_VERIFY_CODE_EMAIL_FAIL:
					cancelDialog();
					showErrorTips(getString(R.string.cc_meeting_check_verify_code_fail_tips));
					break;
			}
		}
	};

	private void joinNewPasswordActivity() {
		Intent intent = new Intent(FillVerifyCodeActivity.this, NewPasswordActivity.class);
		intent.putExtra("AccountNum",mAccountNum);
		intent.putExtra("mUserId", mUserId);
		startActivity(intent);
		// finish removes this screen, so going back from the new-password screen skips the code
		// entry.
		finish();
	}
	
	private void showErrorTips(final String tips) {
		// An empty tip hides the error line directly; a non-empty one is posted with runOnUiThread
		// so it can be called from any thread.
		if(TextUtils.isEmpty(tips)){
			mVerifyErrorTips.setVisibility(View.INVISIBLE);
			return ;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mVerifyErrorTips.setVisibility(View.VISIBLE);
				mVerifyErrorTips.setText(tips);
			}
		});
	}
	
	private void showProgress() {
		// A new dialog is made on each request, so cancelDialog only closes the latest one.
		mDialog = new DialogOperator(FillVerifyCodeActivity.this);
		mDialog.showProgressDialog("\u6821\u9a8c\u4e2d...", true);
	}
	
	private void cancelDialog(){
		if(mDialog != null){
			mDialog.cancel();
		}
	}
}
