/*
 * Shows the logged-in user's account details, rows that open the password, access-number and about
 * screens, and a logout row. onCreateView fills the views from AccountManager and from the login
 * message that LoginResponseEvent prepares, and onClick sends each row to its target. Logout first
 * asks for confirmation. It then clears the account, opens the login screen on a fresh task, stops
 * the background services, wipes the database and tells all activities to finish.
 */
package com.cc.meeting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cc.meeting.R;
import com.cc.meeting.activity.AboutActivity;
import com.cc.meeting.activity.LoginActivity;
import com.cc.meeting.activity.ModifyNetMeetingPasswordActivity;
import com.cc.meeting.activity.ModifyPasswordActivity;
import com.cc.meeting.activity.PhoneMeetingActivity;
import com.cc.meeting.cache.AccountManager;
import com.cc.meeting.dialog.CustomDialog;
import com.cc.meeting.dialog.DialogOperator;
import com.cc.meeting.entity.AppDialogMessage;
import com.cc.meeting.entity.EventBusType.OnActivityListener;
import com.cc.meeting.entity.LoginUserMsg;
import com.cc.meeting.event.EventSender;
import com.cc.meeting.event.LoginResponseEvent;
import com.cc.meeting.service.CcOrganizationService;
import com.cc.meeting.service.LoginService;
import com.cc.meeting.utils.DBUtils;
import com.cc.meeting.utils.IL;

public class SettingFragment extends Fragment implements View.OnClickListener{
	private static final String TAG = "SettingFragment";
	private TextView mSettingUserName, mPhoneNumTv, mLandLine, mEmail, mSettingPwdAccount;

    @Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.cc_layout_setting_fragment, null);
        initView(mView);
        initData();
		return mView;
	}
	
	private void initView(View mView){
		// Back and OK are hidden but keep their space, because INVISIBLE is used rather than GONE,
		// leaving only the title visible in the bar.
		mView.findViewById(R.id.back).setVisibility(View.INVISIBLE);
		mView.findViewById(R.id.title_ok).setVisibility(View.INVISIBLE);
		((TextView)mView.findViewById(R.id.title_name)).setText(getContext().getString(R.string.table_setting_name));

		mSettingUserName = (TextView)mView.findViewById(R.id.setting_user_name);
		((TextView)mView.findViewById(R.id.setting_account_num)).setText(String.format(getString(R.string.cc_meeting_setting_account_tips), AccountManager.getInstance().getMeetingAccount()));
        mPhoneNumTv = (TextView)mView.findViewById(R.id.setting_user_phone);
        mLandLine = (TextView)mView.findViewById(R.id.setting_user_land_line);
        mEmail = (TextView)mView.findViewById(R.id.setting_user_email);

        mSettingPwdAccount = (TextView)mView.findViewById(R.id.setting_modify_pwd_account);
        mSettingPwdAccount.setText(AccountManager.getInstance().getMeetingAccount());

        mView.findViewById(R.id.setting_modify_password_layout).setOnClickListener(this);
		mView.findViewById(R.id.setting_check_meeting_password_layout).setOnClickListener(this);
		mView.findViewById(R.id.setting_access_number).setOnClickListener(this);
		mView.findViewById(R.id.setting_about_layout).setOnClickListener(this);
		mView.findViewById(R.id.setting_exit).setOnClickListener(this);

	}

	private void initData(){
	    // Reads the user fields once, when the view is created; they are not refreshed while the
	    // view lives.
	    LoginUserMsg msg = LoginResponseEvent.getInstance().prepareLoginUserMsg();
        mSettingUserName.setText(msg.getName());
        mPhoneNumTv.setText(msg.getPhoneNum());
        mLandLine.setText(msg.getTelphone());
        mEmail.setText(msg.getEmail());
    }
	
	
	@Override
	public void onClick(View v) {
		// mIntent is reused by each case; setting_exit starts nothing here and only opens the
		// dialog.
		Intent mIntent = null;
		switch (v.getId()) {
			case R.id.setting_exit:
				onAccountExit();
				break;
            // Opens the access-number page with the URL from AccountManager, type 1 and a title;
            // this case starts the activity through the fragment, while the others use the
            // context.
            case R.id.setting_access_number:
                mIntent = new Intent(getContext(), PhoneMeetingActivity.class);
                mIntent.putExtra("phoneMeetingShortUrl", AccountManager.getInstance().getAccessNumberUrl());
                mIntent.putExtra("type", 1);
                mIntent.putExtra("titleName", getString(R.string.cc_meeting_access_number_short_tips));
                startActivity(mIntent);
                break;
		    case R.id.setting_about_layout:
				mIntent =  new Intent(getContext(), AboutActivity.class);
				getContext().startActivity(mIntent);
				break;
			case R.id.setting_modify_password_layout:
				mIntent =  new Intent(getContext(), ModifyPasswordActivity.class);
				getContext().startActivity(mIntent);
				break;
			case R.id.setting_check_meeting_password_layout:
				mIntent =  new Intent(getContext(), ModifyNetMeetingPasswordActivity.class);
				getContext().startActivity(mIntent);
				break;

		}
	}

	// 退出账户
	private void onAccountExit() {
		// The labels are swapped relative to the callbacks: the positive button shows the cancel
		// text and only dismisses, while the negative button shows the confirm text and logs out.
		final DialogOperator mDialog = new DialogOperator(getContext());
		AppDialogMessage mMsg = new AppDialogMessage();
		mMsg.setTitle("");
		mMsg.setMessage(getString(R.string.cc_meeting_dialog_msg));
		mMsg.setPositiveStr(getString(R.string.cancel));
		mMsg.setNegativeStr(getString(R.string.cc_meeting_title_ok));
		mDialog.showDialog(mMsg, new CustomDialog.OnDialogClick(){

			@Override
			public void onPositiveClick() {
				mDialog.cancelDialog();
			}

			@Override
			public void onNegativeClick() {
				mDialog.cancelDialog();
				logout();
			}
			
		},false);
	}

	private void logout(){
		// The account is cleared before the login screen starts, and the finish-all broadcast
		// comes last, after the services stop and the database is emptied.
		AccountManager.getInstance().accountExit();
		Intent mIntent = new Intent(getContext(),LoginActivity.class);
		// CLEAR_TASK together with NEW_TASK drops the existing activity stack so Back
		// cannot return to the logged-in screens.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(mIntent);
		stopServices();
		DBUtils.deleteAllDBData();
		EventSender.sendMsg(OnActivityListener.TYPE_FINISH_ALL_ACTIVITY, null, null);
		IL.i(TAG, "logout...");
	}
	
	private void stopServices(){
		// Stops LoginService and CcOrganizationService by component; stopService on a service that
		// is not running does nothing.
		Intent mIntent = null;
		mIntent = new Intent(getContext(),LoginService.class);
		getContext().stopService(mIntent);
		mIntent = new Intent(getContext(),CcOrganizationService.class);
		getContext().stopService(mIntent);
	}


}
