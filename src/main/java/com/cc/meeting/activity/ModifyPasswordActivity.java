/*
 * Changes the account's login password in two network steps. Once all three fields are non-empty,
 * OK becomes enabled. Tapping it first logs in again with the cached account and password. On
 * login success, check validates the input and sends a ResetPasswordRequest. On reset success, the
 * new password is written to AccountManager, LoginService is started, and the activity finishes
 * after a short delay. Login results, reset results and the delayed finish all go through the one
 * mHandler, so their message codes must stay distinct.
 */
package com.cc.meeting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cc.meeting.R;
import com.cc.meeting.cache.AccountManager;
import com.cc.meeting.dialog.DialogOperator;
import com.cc.meeting.entity.EventBusObject;
import com.cc.meeting.entity.EventBusType.OnActivityListener;
import com.cc.meeting.net.request.LoginRequest;
import com.cc.meeting.net.request.ResetPasswordRequest;
import com.cc.meeting.service.LoginService;
import com.cc.meeting.utils.DeviceUtils;
import com.cc.meeting.utils.IL;
import com.cc.meeting.utils.RegexUtils;

import de.greenrobot.event.EventBus;

public class ModifyPasswordActivity extends SlidingActivity implements TextWatcher, View.OnClickListener {
    private static final String TAG = "ModifyPasswordActivity";

    /**
     * This code is posted by mHandler to itself. It must not equal any LoginRequest or
     * ResetPasswordRequest code handled in the same switch.
     */
    private static final int TYPE_FINISH_ACTIVITY = 0x066601;
    /**
     * After a successful reset, the success tip stays on screen for this many milliseconds before
     * finish.
     */
    private static final long TIME_DELAY = 500L;

    private EditText mOriginalPassword;
    private EditText mNewPassword;
    private EditText mRePassword;

    private TextView mTitleOk;
    private TextView mErrorTips;

    private DialogOperator mDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        initView();
    }

    @Override
    int setContentLayout() {
        return R.layout.cc_layout_modify_password_activity;
    }

    private void initView() {
        TextView back = (TextView) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title_name);
        mTitleOk = (TextView) findViewById(R.id.title_ok);
        TextView tips = (TextView) findViewById(R.id.modify_account_tips);

        // The format string receives the cached meeting account.
        tips.setText(String.format(getString(R.string.cc_meeting_modify_password_tips), AccountManager.getInstance().getMeetingAccount()));

        mOriginalPassword = (EditText) findViewById(R.id.original_password);
        mNewPassword = (EditText) findViewById(R.id.new_password);
        mRePassword = (EditText) findViewById(R.id.re_new_password);

        mErrorTips = (TextView) findViewById(R.id.modify_error_tips);

        back.setOnClickListener(this);

        title.setText(getString(R.string.cc_meeting_setting_modify_password));

        // The button stays disabled until afterTextChanged sees all three fields non-empty.
        mTitleOk.setEnabled(false);
        mTitleOk.setOnClickListener(this);

        // INVISIBLE, unlike GONE, keeps the tip's space in the layout, so the fields don't shift
        // when an error appears.
        mErrorTips.setVisibility(View.INVISIBLE);

        mOriginalPassword.addTextChangedListener(this);
        mNewPassword.addTextChangedListener(this);
        mRePassword.addTextChangedListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                DeviceUtils.hideSoftInputmethod(this);
                finish();
                break;

            case R.id.title_ok:
                DeviceUtils.hideSoftInputmethod(this);
                showProgressDialog();
                // The login reply (TYPE_LOGIN_REQUEST_SUCCESS) runs check(); only then is the reset
                // request sent.
                loginRequest();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // All three fields are read whichever one changed, because one watcher is shared by all of
        // them.
        String originalPasswordMsg = mOriginalPassword.getText().toString();
        String newPasswordMsg = mNewPassword.getText().toString();
        String confirmPasswordMsg = mRePassword.getText().toString();

        if (!TextUtils.isEmpty(originalPasswordMsg) && !TextUtils.isEmpty(newPasswordMsg) && !TextUtils.isEmpty(confirmPasswordMsg)) {
            mTitleOk.setEnabled(true);
        }
    }

    private void loginRequest() {
        String account = AccountManager.getInstance().getMeetingAccount();
        // The login uses the stored credentials, not the typed original password. The typed value
        // is only compared later in check.
        String password = AccountManager.getInstance().getMeetingPassword();
        LoginRequest request = new LoginRequest(mHandler);
        request.request(account, password);
    }

    private void check() {
        String cachePassword = AccountManager.getInstance().getMeetingPassword();
        String originalPassword = mOriginalPassword.getText().toString();
        // The original password is compared untrimmed, while the new and confirm values are
        // trimmed. So an original of "abc " fails against a cached "abc", while a new value of "
        // abc123 " is sent as "abc123".
        String newPassword = mNewPassword.getText().toString().trim();
        String rePassword = mRePassword.getText().toString().trim();

        // The checks run in order: cached password, confirmation match, length of at least 6,
        // RegexUtils pattern, then network. The first failure shows its tip and stops.
        // cachePassword must not be null.
        if (!cachePassword.equals(originalPassword)) {
            showTips(getString(R.string.cc_meeting_original_password_error_tips));
        } else if (!newPassword.equals(rePassword)) {
            showTips(getString(R.string.cc_meeting_repassword_error_tips));
        } else {
            showTips("");
            // For example, "12345" has length 5, so the length tip is shown and no request is
            // made.
            if (newPassword.length() < 6) {
                showTips(getString(R.string.cc_meeting_password_error_tips));

                return;
            }

            if (!RegexUtils.matchPassword(newPassword)) {
                showTips(getString(R.string.cc_meeting_password_error_tips));
                return;
            }

            showTips("");

            if (!DeviceUtils.isNetEnable(this)) {
                showTips(getString(R.string.cc_meeting_login_request_no_net));
                return;
            }

            // A fresh dialog is opened for the reset, because the login dialog was already
            // cancelled before check ran.
            showProgressDialog();

            ResetPasswordRequest request = new ResetPasswordRequest(mHandler);
            request.request(newPassword, AccountManager.getInstance().getMeetingUserId());
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ResetPasswordRequest.TYPE_SERVICE_SUCCESS: // password reset succeeded
                    // Every reset outcome re-enables OK, so the user can try again after an error.
                    mTitleOk.setEnabled(true);
                    cancel();
                    showTips(getString(R.string.cc_meeting_set_password_success_tips));

                    // The cache is updated before LoginService starts, so by the time the service
                    // starts the cache already holds the trimmed new password.
                    setPasswordCache();
                    startLoginService();

                    // finish is not called here directly. It comes 500 ms later, when mHandler
                    // receives TYPE_FINISH_ACTIVITY.
                    mHandler.sendEmptyMessageDelayed(TYPE_FINISH_ACTIVITY, TIME_DELAY);
                    break;
                case ResetPasswordRequest.TYPE_SERVICE_ERROR:
                    mTitleOk.setEnabled(true);
                    cancel();
                    showTips(getString(R.string.cc_meeting_set_password_error_tips));
                    break;
                case ResetPasswordRequest.TYPE_SERVICE_TIMEOUT:
                    mTitleOk.setEnabled(true);
                    cancel();
                    showTips(getString(R.string.cc_meeting_set_password_error_tips));
                    break;

                case ResetPasswordRequest.TYPE_SERVICE_RESET_PASSWORD_SETTING_FAIL:
                    mTitleOk.setEnabled(true);
                    cancel();
                    showTips(getString(R.string.cc_meeting_set_password_error_tips));
                    break;

                case TYPE_FINISH_ACTIVITY:
                    finish();
                    break;

                case LoginRequest.TYPE_LOGIN_REQUEST_SUCCESS:
                    IL.i(TAG, "TYPE_LOGIN_REQUEST_SUCCESS");
                    // The login dialog closes before check, which may open its own dialog for the
                    // reset.
                    cancel();
                    check();
                    break;

                case LoginRequest.TYPE_LOGIN_REQUEST_ERROR:
                    IL.i(TAG, "TYPE_LOGIN_REQUEST_ERROR");
                    // On any login failure, check is never run, so no reset request is sent.
                    showTips(getString(R.string.cc_meeting_old_pass_word_login_error));
                    cancel();
                    break;
                case LoginRequest.TYPE_LOGIN_REQUEST_TIMEOUT:
                    IL.i(TAG, "TYPE_LOGIN_REQUEST_TIMEOUT");
                    showTips(getString(R.string.cc_meeting_old_pass_word_login_error));
                    cancel();
                    break;
                case LoginRequest.TYPE_LOGIN_REQUEST_SERVER_ERROR:
                    IL.i(TAG, "TYPE_LOGIN_REQUEST_SERVER_ERROR");
                    showTips(getString(R.string.cc_meeting_old_pass_word_login_error));
                    cancel();
                    break;
            }

        }
    };

    /**
     * Called from mHandler on the main thread. There, runOnUiThread runs the Runnable immediately,
     * so the tip shows at once.
     */
    private void showTips(final String tips) {
        if (TextUtils.isEmpty(tips)) {
            mErrorTips.setVisibility(View.INVISIBLE);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mErrorTips.setVisibility(View.VISIBLE);
                    mErrorTips.setText(tips);
                }
            });
        }
    }

    /**
     * Each call creates a new dialog. cancel closes only the one created last.
     */
    private void showProgressDialog() {
        mDialog = new DialogOperator(this);
        mDialog.showProgressDialog(getString(R.string.cc_meeting_repassword_request_tips), false);
    }

    /**
     * The null check covers a cancel that comes before any dialog has been created.
     */
    private void cancel() {
        if (mDialog != null) {
            mDialog.cancel();
        }
    }

    private void setPasswordCache() {
        AccountManager.getInstance().setMeetingPassword(mNewPassword.getText().toString().trim());
    }

    private void startLoginService() {
        startService(new Intent(this, LoginService.class));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * The finish-all bus event closes this screen too, whichever step it has reached.
     */
    public void onEventMainThread(EventBusObject object) {
        switch (object.getType()) {
            case OnActivityListener.TYPE_FINISH_ALL_ACTIVITY: // close this activity
                finish();
                break;

        }
    }
}
