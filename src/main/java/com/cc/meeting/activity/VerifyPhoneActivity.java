/*
 * Lets the user enter a phone number or email address and request a verification code for it. A
 * TextWatcher enables the next button only while the trimmed input passes RegexUtils' email or
 * cellphone check. Tapping next shows a progress dialog, checks the network and sends a
 * VerifyCodeRequest. The request reports back through mHandler by message type. On success the
 * user id in msg.obj and the account go to FillVerifyCodeActivity and this screen closes. On error
 * or timeout, input is re-enabled and the error tip appears. mDialog, set in showProgress, is what
 * cancelDialog closes on each outcome.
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cc.meeting.R;
import com.cc.meeting.dialog.DialogOperator;
import com.cc.meeting.net.request.VerifyCodeRequest;
import com.cc.meeting.utils.DeviceUtils;
import com.cc.meeting.utils.IL;
import com.cc.meeting.utils.RegexUtils;

public class VerifyPhoneActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Used only as the log tag.
     */
    private static final String TAG = "VerifyPhoneFragment";
    private EditText mAccountEt;
    private TextView mAccountNextTv;
    private TextView mAccountErrorTips;
    private DialogOperator mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_layout_verify_phone_fragment);
        initView();
    }

    private void initView() {
        TextView mCancelImg = (TextView) findViewById(R.id.cancel_iv);
        mAccountEt = (EditText) findViewById(R.id.account_phone_et);
        mAccountErrorTips = (TextView) findViewById(R.id.account_error_tips);
        mAccountNextTv = (TextView) findViewById(R.id.account_next_tv);

        // The tip starts INVISIBLE rather than GONE, so showing it later does not shift the rest
        // of the layout.
        mAccountErrorTips.setVisibility(View.INVISIBLE);
        mCancelImg.setOnClickListener(this);

        mAccountNextTv.setOnTouchListener(this);
        mAccountNextTv.setOnClickListener(this);
        // The field starts empty, so the button starts disabled with its disabled look; only the
        // TextWatcher turns it on.
        mAccountNextTv.setBackgroundResource(R.drawable.cc_meeting_corners_verify_next_btn_disable_bg);
        mAccountNextTv.setEnabled(false);

        mAccountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty input disables the button without running the regex checks.
                if (!TextUtils.isEmpty(mAccountEt.getText().toString())) {
                    // Any value that passes neither the email nor the cellphone check, including a
                    // half-typed one, keeps the button disabled.
                    if (checkAccount()) {
                        mAccountNextTv.setBackgroundResource(R.drawable.cc_meeting_corners_verify_next_btn_enable_bg);
                        mAccountNextTv.setEnabled(true);
                    } else {
                        mAccountNextTv.setBackgroundResource(R.drawable.cc_meeting_corners_verify_next_btn_disable_bg);
                        mAccountNextTv.setEnabled(false);
                    }
                } else {
                    mAccountNextTv.setBackgroundResource(R.drawable.cc_meeting_corners_verify_next_btn_disable_bg);
                    mAccountNextTv.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    IL.i(TAG, "afterTextChanged : " + s.toString());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.account_next_tv:
                requestVerifyCode();
                break;
            case R.id.cancel_iv:
                IL.i(TAG, "onClick cancel_iv...");
                DeviceUtils.hideSoftInputmethod(this);
                finish();
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mAccountNextTv.setBackgroundResource(R.drawable.cc_meeting_corners_verify_next_btn_disable_bg);
                break;
            case MotionEvent.ACTION_UP:
                mAccountNextTv.setBackgroundResource(R.drawable.cc_meeting_corners_verify_next_btn_enable_bg);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The keyboard is hidden, but the key is still passed to super, so the default back
        // handling still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DeviceUtils.hideSoftInputmethod(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void requestVerifyCode() {
        // The progress dialog appears before the network check; with no network it is cancelled
        // right after the tip is shown, so it flashes only briefly.
        showProgress();
        DeviceUtils.hideSoftInputmethod(this);
        if (!DeviceUtils.isNetEnable(this)) {
            showRequestTips(getString(R.string.cc_meeting_login_request_no_net));
            cancelDialog();
            return;
        }
        // Input and button stay disabled while the request is outstanding, so the account cannot
        // change or be sent twice; each handler branch turns them back on.
        setWidgetEnable(false);
        VerifyCodeRequest request = new VerifyCodeRequest(mHandler);
        // The trimmed text is sent here, and the same trimmed text is passed on as AccountNum on
        // success.
        request.request(mAccountEt.getText().toString().trim());
    }

    /**
     * This Handler is created in a field initializer while the activity is constructed on the main
     * thread, so handleMessage runs on the main looper and can touch views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VerifyCodeRequest.TYPE_SERVICE_SUCCESS:
                    IL.i(TAG, "VerifyCodeRequest.TYPE_SERVICE_SUCCESS");
                    // msg.obj on success is cast to String and passed on as the user id.
                    joinFillVerifyCodeActivity((String) msg.obj);
                    setWidgetEnable(true);
                    cancelDialog();
                    break;
                case VerifyCodeRequest.TYPE_SERVICE_ERROR:
                    IL.i(TAG, "VerifyCodeRequest.TYPE_SERVICE_ERROR");
                    setWidgetEnable(true);
                    showRequestTips(getString(R.string.cc_meeting_login_verify_account_error));
                    cancelDialog();
                    break;
                // A timeout shows the same message as a service error.
                case VerifyCodeRequest.TYPE_SERVICE_TIMEOUT:
                    IL.i(TAG, "VerifyCodeRequest.TYPE_SERVICE_TIMEOUT");
                    setWidgetEnable(true);
                    showRequestTips(getString(R.string.cc_meeting_login_verify_account_error));
                    cancelDialog();
                    break;
                default:
                    break;
            }
        }
    };

    private boolean checkAccount() {
        String account = mAccountEt.getText().toString().trim();

        boolean emailCheck = false;
        boolean phoneCheck = false;

        emailCheck = RegexUtils.matchEmail(account);
        phoneCheck = RegexUtils.checkCellphone(account);

        if (emailCheck || phoneCheck) {
            return true;
        }
        return false;
    }

    private void showRequestTips(final String tips) {
        // runOnUiThread makes this safe to call from any thread; on the UI thread it runs
        // immediately.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAccountErrorTips.setVisibility(View.VISIBLE);
                mAccountErrorTips.setText(tips);
            }
        });
    }

    private void joinFillVerifyCodeActivity(String mUserId) {
        Intent intent = new Intent(VerifyPhoneActivity.this, FillVerifyCodeActivity.class);
        // The next screen gets the trimmed account under the key AccountNum and the id under
        // mUserId; renaming a key changes what it receives.
        intent.putExtra("AccountNum", mAccountEt.getText().toString().trim());
        intent.putExtra("mUserId", mUserId);
        startActivity(intent);
        // Finishing here means back from the code-entry screen does not return to this one.
        finish();
    }

    private void setWidgetEnable(boolean flag) {
        mAccountEt.setEnabled(flag);
        mAccountNextTv.setEnabled(flag);
    }

    private void showProgress() {
        // Each request builds a new DialogOperator and overwrites the previous reference.
        mDialog = new DialogOperator(this);
        mDialog.showProgressDialog(getString(R.string.cc_meeting_get_verify_code_request_tips), false);
    }

    private void cancelDialog() {
        // The null check covers a call made before any request has created the dialog.
        if (mDialog != null) {
            mDialog.cancel();
        }
    }
}
