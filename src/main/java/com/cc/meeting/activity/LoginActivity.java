/*
 * Shows the login screen and keeps the login button disabled until both the account and password
 * fields are non-empty. On a tap it sends the trimmed credentials through LoginRequest, whose
 * outcome arrives as a message code in mHandler. On success it clears the failed-login count kept
 * in MeetingApplication, caches the credentials in AccountManager and opens
 * MeetingFragmentActivity unless an update event has arrived. It then starts CcOrganizationService
 * and resets a cached time stamp. Each error, timeout or server error raises that count, and past
 * 2 a verification code must be matched before another request goes out. EventBus events can also
 * log in again after a password reset, or keep this screen open when an update is pending.
 */
package com.cc.meeting.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cc.meeting.R;
import com.cc.meeting.application.MeetingApplication;
import com.cc.meeting.cache.AccountManager;
import com.cc.meeting.dialog.DialogOperator;
import com.cc.meeting.entity.EventBusObject;
import com.cc.meeting.entity.EventBusType.LoginRequestListener;
import com.cc.meeting.entity.EventBusType.OnMeetingUpdateListener;
import com.cc.meeting.event.TimeStampTableEvent;
import com.cc.meeting.event.VerifyCodeEvent;
import com.cc.meeting.net.request.LoginRequest;
import com.cc.meeting.service.CcOrganizationService;
import com.cc.meeting.utils.DeviceUtils;
import com.cc.meeting.utils.IL;
import com.cc.meeting.utils.PermissionUtils;
import com.cc.meeting.utils.StatusBarCompat;

import de.greenrobot.event.EventBus;

/**
 * LoginActivity 登陆
 */
public class LoginActivity extends FragmentActivity implements View.OnClickListener, TextWatcher {

    private static final String TAG = "LoginActivity";

    /**
     * Failure threshold: the verification code appears once the stored count is greater than this.
     * Counting from 0, the first and second failures give 1 and 2 and keep it hidden, and the
     * third gives 3, which shows it.
     */
    private final static int INDEX_NORMAL_LANDING_COUNT = 2;

    private EditText mAccountEt;
    private EditText mPasswordEt;
    private EditText mVerificationEt;
    private TextView mVerificationBtn;
    private TextView mLoginTips;
    private TextView mLoginBtn;
    private TextView mForgetPasswordTv;
    private TextView mJoinMeetingBtn;

    /**
     * Touch anchor in screen pixels for the keyboard-hiding gesture, paired with mRawY; 0 on
     * either axis means no anchor is set yet.
     */
    private int mRawX;
    private int mRawY;
    private View mView;
    private LinearLayout mFrameLayout;
    private LinearLayout mVerifyLayout;
    private PermissionUtils mPermission;

    private DialogOperator mDialogProgress;

    /**
     * Set by the update event; while true, a successful login does not navigate away, and nothing
     * here resets it.
     */
    private boolean isUpdate;
    /**
     * interaction msg Handler
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LoginRequest.TYPE_LOGIN_REQUEST_SUCCESS:

                    IL.i(TAG, "TYPE_LOGIN_REQUEST_SUCCESS");
                    // Resetting the count means the next launch of this screen starts without the
                    // verification code.
                    MeetingApplication.getInstance().setLoginClickCount(0);  //登陆成功清除标记

                    cacheAccountMsg();
                    // An empty message hides the tip line.
                    loginErrorTips("");

                    // mDialogProgress is created in onLoginRequest before each request, so it
                    // exists when any result code arrives.
                    mDialogProgress.cancel();

                    // 进入主界面
                    joinMeetingFragmentActivity();

                    // Runs even when joinMeetingFragmentActivity has called finish(), because
                    // finish() only schedules teardown and the context is still usable.
                    startCcOrganizationService();

                    //清除时间戳
                    TimeStampTableEvent.getInstance().cacheData("table_time_stamp", "0");

                    break;
                case LoginRequest.TYPE_LOGIN_REQUEST_ERROR:

                    IL.i(TAG, "TYPE_LOGIN_REQUEST_ERROR");
                    loginErrorTips(getString(R.string.cc_meeting_login_fail_tips));

                    // Each failure kind counts toward the verification threshold and may reveal
                    // the code entry.
                    isShowVerifyCode();

                    mDialogProgress.cancel();

                    break;
                case LoginRequest.TYPE_LOGIN_REQUEST_TIMEOUT:

                    IL.i(TAG, "TYPE_LOGIN_REQUEST_TIMEOUT");
                    loginErrorTips(getString(R.string.cc_meeting_login_no_net_tips));

                    isShowVerifyCode();

                    mDialogProgress.cancel();
                    break;
                case LoginRequest.TYPE_LOGIN_REQUEST_SERVER_ERROR:

                    IL.i(TAG, "TYPE_LOGIN_REQUEST_SERVER_ERROR");
                    loginErrorTips(getString(R.string.cc_meeting_login_account_or_password_error));

                    isShowVerifyCode();

                    mDialogProgress.cancel();

                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the intent only brought an existing task to the front, this instance closes at
        // once, before EventBus registration and view setup.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // Registration lets onEventMainThread receive events; it is paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        mView = View.inflate(this, R.layout.cc_layout_login_activity, null);

        setContentView(mView);

        initView(mView);

        // Must run after initView, because it changes mVerifyLayout, and it increments the stored
        // count when it shows the code.
        isOnCreateViewShowVerifyCode();

        //隐藏状态栏
        StatusBarCompat.showImmersive(this, false);

        // mPermission must exist before any permission result arrives, because
        // onRequestPermissionsResult forwards to it.
        mPermission = new PermissionUtils(this);
        // 申请权限
        mPermission.requestPermission(PermissionUtils.PERMISSIONS, mPermission.REQUEST_CODE_PERMISSION);
    }

    private void initView(View view) {

        mAccountEt = (EditText) findViewById(R.id.account_et);
        mPasswordEt = (EditText) findViewById(R.id.password_et);
        mVerificationEt = (EditText) findViewById(R.id.verification_et);
        mVerificationBtn = (TextView) findViewById(R.id.verification_btn);
        mLoginTips = (TextView) findViewById(R.id.login_tips);
        mLoginBtn = (TextView) findViewById(R.id.login_btn);
        mForgetPasswordTv = (TextView) findViewById(R.id.forget_password_tv);
        mJoinMeetingBtn = (TextView) findViewById(R.id.join_meeting_btn);
        mVerifyLayout = (LinearLayout) findViewById(R.id.verify_layout);
        // Hidden by default; only isShowVerifyCode makes it visible.
        mVerifyLayout.setVisibility(View.GONE);

        // A pressed look plus not clickable is how this screen shows a disabled button;
        // checkTextChanged flips both together.
        mLoginBtn.setPressed(true);
        mLoginBtn.setClickable(false);

        // 登录信息监听
        mAccountEt.addTextChangedListener(this);
        // Both fields share this activity as watcher, so any edit reruns checkTextChanged through
        // afterTextChanged.
        mPasswordEt.addTextChangedListener(this);

        // 设置监听
        mVerificationBtn.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mForgetPasswordTv.setOnClickListener(this);
        mJoinMeetingBtn.setOnClickListener(this);
        findViewById(R.id.join_meeting_layout).setOnClickListener(this);

        //随机生成验证码
        mVerificationBtn.setBackgroundDrawable(new BitmapDrawable(getResources(), VerifyCodeEvent.getInstance().createBitmap()));
        VerifyCodeEvent.getInstance().getCode();

        // The first touch, or the first after a reset, records an anchor. When the finger is more
        // than 40 px from it on either axis, the keyboard is hidden and the anchor cleared.
        // Example: anchor (100,500) and a move to (100,545) gives dy 45, which is over 40, so the
        // keyboard hides. Returning true consumes every event on the root view.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mRawX == 0 || mRawY == 0) {
                    mRawX = (int) event.getRawX();
                    mRawY = (int) event.getRawY();
                    IL.i(TAG, "if onTouch RawX : " + mRawX + "   RawY : " + mRawY);
                }
                if (Math.abs(event.getRawX() - mRawX) > 40
                        || Math.abs(event.getRawY() - mRawY) > 40) {
                    DeviceUtils.hideSoftInputmethod(LoginActivity.this);

                    mRawX = 0;
                    mRawY = 0;
                }
                IL.i(TAG, "RawX : " + event.getRawX() + "   RawY : " + event.getRawY());
                return true;
            }
        });

        mFrameLayout = (LinearLayout) findViewById(R.id.dialog_frame_layout);

        //自动填充账号密码
        mAccountEt.setText(AccountManager.getInstance().getMeetingAccount());
        // The watchers are already attached, so these setText calls run checkTextChanged and
        // enable the button when both stored values are non-empty.
        mPasswordEt.setText(AccountManager.getInstance().getMeetingPassword());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks on each resume so the button state matches the field contents.
        checkTextChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                DeviceUtils.hideSoftInputmethod(this);
                onClickLogin();
                break;
            case R.id.verification_btn:
                onClickVerifyCode();
                break;
            case R.id.forget_password_tv:
                DeviceUtils.hideSoftInputmethod(this);
                startActivity(new Intent(LoginActivity.this, VerifyPhoneActivity.class));
                break;
            case R.id.join_meeting_layout:
            case R.id.join_meeting_btn:
                DeviceUtils.hideSoftInputmethod(this);
                startActivity(new Intent(LoginActivity.this, JoinNetMeetingActivity.class));
                break;
        }
    }

    private void onClickLogin() {

        // Without network only a tip is shown; no request is sent and the failure count is not
        // changed.
        if (!DeviceUtils.isNetEnable(this)) {
            //没网,无法登陆，给出提示
            loginErrorTips(getString(R.string.cc_meeting_login_no_net_tips));
            return;
        }

        // While the code entry is visible, its text must equal the current code from
        // VerifyCodeEvent. A mismatch shows a tip but does not count as a failed login.
        if (mVerifyLayout.getVisibility() == View.VISIBLE) {
            //验证码弹起校验验证码
            String verificationCode = mVerificationEt.getText().toString();
            if (TextUtils.isEmpty(verificationCode)
                    || !verificationCode.equals(VerifyCodeEvent.getInstance().getCode())) {
                loginErrorTips(getString(R.string.cc_meeting_login_verifycode_error_tips));
                return;
            } else {
                IL.i(TAG, "onClickLogin by verification...");
                onLoginRequest();
            }
        }else {
            mVerifyLayout.setVisibility(View.GONE);
            onLoginRequest();

        }
    }

    private void onLoginRequest() {
        //登陆
        try {
            IL.i(TAG, "onLoginRequest...");
            // A new dialog is made per request, replacing the field that mHandler cancels when the
            // result comes back.
            mDialogProgress = new DialogOperator(this);
            mDialogProgress.showProgressDialog(getString(R.string.cc_meeting_login_loading_tips), false);
            // Trimmed the same way as cacheAccountMsg, so the cached values equal what was sent.
            new LoginRequest(mHandler).request(mAccountEt.getText().toString().trim()
                    , mPasswordEt.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws a fresh code image; the value later read through getCode is what onClickLogin compares
     * against.
     */
    private void onClickVerifyCode() {
        mVerificationBtn.setBackgroundDrawable(
                new BitmapDrawable(getResources(), VerifyCodeEvent.getInstance().createBitmap()));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        checkTextChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * EventBus calls this on the main thread. After a password reset, the login waits 300 ms
     * through mHandler and then runs resetPwdAndLogin.
     */
    public void onEventMainThread(final EventBusObject object) {
        switch (object.getType()) {
            case LoginRequestListener.TYPE_RESET_PASSWORD_SUCCESS_LOGIN:

                IL.i(TAG, "TYPE_RESET_PASSWORD_SUCCESS_LOGIN...");

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetPwdAndLogin(object);
                    }
                }, 300);

                break;
            case OnMeetingUpdateListener.TYPE_MEETING_UPDATE: // version update pending

                isUpdate = true;

                break;
        }
    }

    /**
     * 重置密码后登陆
     */
    private void resetPwdAndLogin(EventBusObject object) {
        String account = object.getStrInfo();
        // The password travels in getObj and is cast, so an object that is not a String throws
        // ClassCastException.
        String password = (String) object.getObj();
        mAccountEt.setText(account);
        mPasswordEt.setText(password);
        if (mVerifyLayout.getVisibility() == View.VISIBLE) {
            // onLoginRequest is called directly below, so neither the code check nor the network
            // check in onClickLogin runs on this path.
            mVerificationEt.setText(VerifyCodeEvent.getInstance().getCode());
        }
        IL.i(TAG, "resetPwdAndLogin onLoginRequest...");
        onLoginRequest();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void checkTextChanged() {
        String account = mAccountEt.getText().toString();
        String password = mPasswordEt.getText().toString();
        // The else branch is the exact complement: the button is enabled only when both fields are
        // non-empty.
        if (!TextUtils.isEmpty(account)
                && !TextUtils.isEmpty(password)) {
            mLoginBtn.setClickable(true);
            mLoginBtn.setPressed(false);
        } else if (TextUtils.isEmpty(account)
                || TextUtils.isEmpty(password)) {
            mLoginBtn.setClickable(false);
            mLoginBtn.setPressed(true);
        }
    }

    private void cacheAccountMsg() {
        AccountManager.getInstance().setMeetingAccount(mAccountEt.getText().toString().trim());
        AccountManager.getInstance().setMeetingPassword(mPasswordEt.getText().toString().trim());
    }

    private void loginErrorTips(final String msg) {
        // INVISIBLE keeps the tip's space in the layout, so the form does not shift when it
        // toggles.
        if (TextUtils.isEmpty(msg)) {
            mLoginTips.setVisibility(View.INVISIBLE);
        } else {
            mLoginTips.setVisibility(View.VISIBLE);
            // Visibility is set directly, but the text is posted to the UI thread queue.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLoginTips.setText(msg);
                }
            });
        }
    }

    private void isOnCreateViewShowVerifyCode() {
        //进入登陆界面判断是否需要显示验证码
        if (MeetingApplication.getInstance().getLoginClickCount() > INDEX_NORMAL_LANDING_COUNT) {
            isShowVerifyCode();
        }
    }

    private void isShowVerifyCode() {
        //登陆失败,点击登陆次数累加,超过标记值时弹出验证码
        int clickCount = MeetingApplication.getInstance().getLoginClickCount();
        IL.i(TAG, "isShowVerifyCode clickCount : " + clickCount);

        // Increments before comparing: stored 2 becomes 3, which is greater than 2, so the code
        // entry shows.
        ++clickCount;
        IL.i(TAG, "isShowVerifyCode clickCount++ : " + clickCount);
        MeetingApplication.getInstance().setLoginClickCount(clickCount);
        if (MeetingApplication.getInstance().getLoginClickCount() > INDEX_NORMAL_LANDING_COUNT) {
            //验证码弹起
            mVerifyLayout.setVisibility(View.VISIBLE);
            // A new image is drawn each time the entry is shown, so a failed attempt is followed
            // by a fresh code.
            onClickVerifyCode();
        } else {
            mVerifyLayout.setVisibility(View.GONE);
        }
    }

    private void joinMeetingFragmentActivity() {

        // With an update pending, the user stays on this screen and it is not finished.
        if (isUpdate) {
            return;
        }

        Intent intent = new Intent(this, MeetingFragmentActivity.class);
        intent.putExtra("isFirst", true);
        // finish() removes the login screen from the back stack after the main screen starts.
        startActivity(intent);
        finish();
    }

    private void startCcOrganizationService() {
        startService(new Intent(this, CcOrganizationService.class));
    }
}
