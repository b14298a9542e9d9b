/*
 * Lets the user set a new password for the account passed in the intent and sends it to the
 * server. Both text fields are watched so the next button is enabled only while both hold text. A
 * tap validates the pair in checkAndRequest and, if it passes, disables the button, shows a
 * progress dialog and starts ResetPasswordRequest with mHandler. The request reports back through
 * mHandler, which closes the dialog, re-enables the button and then either shows an error tip or
 * finishes the screen and sends a login event with the account and new password.
 */
package com.cc.meeting.activity;

import android.app.Activity;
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
import com.cc.meeting.dialog.DialogOperator;
import com.cc.meeting.entity.EventBusType.LoginRequestListener;
import com.cc.meeting.event.EventSender;
import com.cc.meeting.net.request.ResetPasswordRequest;
import com.cc.meeting.utils.DeviceUtils;
import com.cc.meeting.utils.IL;
import com.cc.meeting.utils.RegexUtils;

/**
 * 设置密码
 */
public class NewPasswordActivity extends Activity implements View.OnClickListener ,TextWatcher{

    private static final String TAG = "NewPasswordActivity";
    private TextView mCancelIv;
    private EditText mPasswordEt;
    private EditText mRePasswordEt;
    private TextView mErrorTips;
    private TextView mPasswordNextBtn;
    private TextView mPasswordTitle;
    /**
     * Read from the "AccountNum" extra; shown in the title and sent in the login event after a
     * successful reset.
     */
    private String mAccountNum;
    /**
     * Read from the "mUserId" extra and passed to the reset request together with the new
     * password.
     */
    private String mUserId;
    /**
     * Replaced on each request by showProgressDialog, so cancel() closes the dialog of the latest
     * request.
     */
    private DialogOperator mDialog;


    /**
     * Built as a field while the activity is constructed on the main thread, so
     * ResetPasswordRequest's result codes are handled there; each handled code first re-enables
     * the next button and cancels the dialog, and codes not listed fall through the switch and are
     * ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // TYPE_SERVICE_ERROR, TYPE_SERVICE_TIMEOUT and
                // TYPE_SERVICE_RESET_PASSWORD_SETTING_FAIL all end the same way: the same
                // set-password error tip is shown and the user may retry.
                case ResetPasswordRequest.TYPE_SERVICE_ERROR:
                    mPasswordNextBtn.setEnabled(true);
                    cancel();
                    showErrorTips(getString(R.string.cc_meeting_set_password_error_tips));
                    break;
                case ResetPasswordRequest.TYPE_SERVICE_TIMEOUT:
                    mPasswordNextBtn.setEnabled(true);
                    cancel();
                    showErrorTips(getString(R.string.cc_meeting_set_password_error_tips));
                    break;
                case ResetPasswordRequest.TYPE_SERVICE_SUCCESS:
                    IL.i(TAG, "ResetPasswordRequest.TYPE_SERVICE_SUCCESS");
                    mPasswordNextBtn.setEnabled(true);
                    cancel();
                    reSetPasswordSuccess();
                    // mPasswordEt can still be read because finish() only schedules the close; its
                    // trimmed text equals what was sent, since a request only starts when both
                    // trimmed fields match.
                    EventSender.sendMsg(LoginRequestListener.TYPE_RESET_PASSWORD_SUCCESS_LOGIN, mAccountNum, mPasswordEt.getText().toString().trim());
                    break;
                case ResetPasswordRequest.TYPE_SERVICE_RESET_PASSWORD_SETTING_FAIL:
                    mPasswordNextBtn.setEnabled(true);
                    cancel();
                    showErrorTips(getString(R.string.cc_meeting_set_password_error_tips));
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_layout_new_password_fragment);
        initView();
        initData();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        mCancelIv = (TextView) findViewById(R.id.cancel_iv);
        mPasswordTitle = (TextView) findViewById(R.id.new_password_title);
        mPasswordEt = (EditText) findViewById(R.id.password_et);
        mRePasswordEt = (EditText) findViewById(R.id.re_password_et);
        mErrorTips = (TextView) findViewById(R.id.password_error_tips);
        mPasswordNextBtn = (TextView) findViewById(R.id.password_next_btn);
        mCancelIv.setOnClickListener(this);
        mPasswordNextBtn.setOnClickListener(this);
        mPasswordEt.addTextChangedListener(this);
        mRePasswordEt.addTextChangedListener(this);
        mErrorTips.setVisibility(View.INVISIBLE);
    }

    private void initData() {
        Intent intent = getIntent();
        mAccountNum = intent.getStringExtra("AccountNum");
        mUserId = intent.getStringExtra("mUserId");
        //修改标题文字内容
        String title = String.format(getString(R.string.cc_meeting_new_password_title), mAccountNum);
        mPasswordTitle.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_iv:
                DeviceUtils.hideSoftInputmethod(this);
                finish();
                break;
            case R.id.password_next_btn:
                checkAndRequest();
                break;
        }
    }

    /**
     * 通过判断输入框内容，确定是否添加密码
     */
    private void checkAndRequest() {
        // Both fields are trimmed before any check, so " abc123" and "abc123" count as the same
        // password.
        String password = mPasswordEt.getText().toString().trim();
        String repassword = mRePasswordEt.getText().toString().trim();
        // If either trimmed field is empty nothing happens and no tip appears; for example, two
        // fields of only spaces enable the button in afterTextChanged, but a tap does nothing.
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(repassword)) {
            if (password.equals(repassword)) {
                // Checks run in order: match, length of at least 6, RegexUtils pattern, then
                // network; the first failure shows its tip and stops. For example "abc12" typed
                // twice passes the match check, fails the length check and shows the password
                // format tip.
                if (password.length() <6) {
                    showErrorTips(getString(R.string.cc_meeting_password_error_tips));
                    return;
                } else {
                    //密码格式
                    boolean isMatch = RegexUtils.matchPassword(password);
                    if (isMatch) {
                        if (!DeviceUtils.isNetEnable(this)) {
                            //无网络
                            showErrorTips(getString(R.string.cc_meeting_login_request_no_net));
                        } else {
                            // Disabled so a second tap can't start a second request while one is
                            // running; mHandler re-enables it on each outcome it handles.
                            mPasswordNextBtn.setEnabled(false);
                            showProgressDialog();
                            //发送请求
                            new ResetPasswordRequest(mHandler).request(repassword, mUserId);
                        }
                    } else {
                        showErrorTips(getString(R.string.cc_meeting_password_error_tips));
                    }
                }
            } else {
                showErrorTips(getString(R.string.cc_meeting_repassword_error_tips));
            }
        }
    }

    /**
     * 提示框
     *
     * @param tips
     */
    private void showErrorTips(final String tips) {
        // A null or empty tip hides the view at once; any other text is posted with runOnUiThread
        // and then shown.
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
     * 显示进度提示框
     */
    private void showProgressDialog() {
        // A new dialog is made on each call and replaces the previous reference.
        mDialog = new DialogOperator(this);
        mDialog.showProgressDialog(getString(R.string.cc_meeting_repassword_request_tips), false);
    }

    /**
     * 取消dialog
     */
    private void cancel() {
        if (mDialog != null) {
            mDialog.cancel();
        }
    }

    /**
     * 设置密码成功
     */
    private void reSetPasswordSuccess() {
        finish();
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        //两次输入的密码均不为空才可点击
        String password = mPasswordEt.getText().toString();
        String repassword = mRePasswordEt.getText().toString();
        // Uses the untrimmed text, unlike checkAndRequest, and runs for edits in either field
        // because both register this activity as watcher; it also swaps the button background to
        // match the enabled state.
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(repassword)) {
            mPasswordNextBtn.setEnabled(true);
            mPasswordNextBtn.setBackgroundResource(R.drawable.cc_meeting_corners_verify_next_btn_enable_bg);
        } else {
            mPasswordNextBtn.setEnabled(false);
            mPasswordNextBtn.setBackgroundResource(R.drawable.cc_meeting_corners_verify_next_btn_disable_bg);
        }
    }
}
