/*
 * Shows the meetings held in LoginResponseEvent's cached list and lets the user reset a meeting's
 * attendee or host password. The adapter reports reset taps through OnResetClick. The tap handler
 * then opens a progress dialog and sends a ResetMeetingPasswordRequest whose outcome comes back to
 * mHandler. Every outcome reloads the rows from the same cache, closes the dialog, and clears or
 * shows the error text. The activity also finishes on the bus's finish-all event.
 */
package com.cc.meeting.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cc.meeting.R;
import com.cc.meeting.adapter.ModifyMetMeetingPasswordAdapter;
import com.cc.meeting.dialog.DialogOperator;
import com.cc.meeting.entity.EventBusObject;
import com.cc.meeting.entity.EventBusType.OnActivityListener;
import com.cc.meeting.entity.LoginMeetingMsg;
import com.cc.meeting.event.LoginResponseEvent;
import com.cc.meeting.net.request.ResetMeetingPasswordRequest;
import com.cc.meeting.utils.IL;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ModifyNetMeetingPasswordActivity extends SlidingActivity implements View.OnClickListener, ModifyMetMeetingPasswordAdapter.OnResetClick {
    private static final String TAG = "ModifyNetMeetingPasswordActivity";

    private ListView mListView;
    private ModifyMetMeetingPasswordAdapter mAdapter;

    /**
     * Replaced by each showDialog call. cancel closes only the most recent dialog.
     */
    private DialogOperator mDialog;
    private TextView mErrorTips;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        // initView must run first, because initData uses mListView and mAdapter, which are created
        // there.
        initView();
        initData();
    }


    private void initView() {
        TextView back = (TextView) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title_name);
        TextView okBtn = (TextView) findViewById(R.id.title_ok);
        mErrorTips = (TextView) findViewById(R.id.change_net_meeting_pwd_error);

        back.setOnClickListener(this);
        title.setText(getString(R.string.cc_meeting_setting_manager_password));
        // The title's OK button is hidden because resets are started from each row instead.
        okBtn.setVisibility(View.INVISIBLE);

        mListView = (ListView) findViewById(R.id.modify_meeting_list_view);
        mAdapter = new ModifyMetMeetingPasswordAdapter(this);

        // An empty string hides the error view, so the screen opens with no error showing.
        setErrorTips("");
    }

    @Override
    int setContentLayout() {
        return R.layout.cc_layout_modify_meeting_password_activity;
    }

    private void initData() {
        List<LoginMeetingMsg> list = LoginResponseEvent.getInstance().getMeetingMsg();

        mAdapter.setOnResetClickListener(this);
        mAdapter.setList(list);
        mListView.setAdapter(mAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(int type, LoginMeetingMsg msg) {
        // msg must not be null, since toString is called on it before anything else.
        IL.i(TAG, "onClick type : " + type + " msg : " + msg.toString());

        showDialog();

        if (type == 1) { //参会密码
            IL.i(TAG, "OnResetClick.TYPE_ATTENDEE");
            // Only one of the two code arguments is filled. Type 1 passes the meeting's getGpcode
            // as the second one, and type 2 passes getHpcode as the first. Any other type sends no
            // request.
            new ResetMeetingPasswordRequest(mHandler).request("", msg.getGpcode(), msg);
        } else if (type == 2) { // 管理密码
            IL.i(TAG, "OnResetClick.TYPE_HOST");
            new ResetMeetingPasswordRequest(mHandler).request(msg.getHpcode(), "", msg);
        }
    }

    /**
     * The handler is created as a field on the main thread, so request results are handled on the
     * UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ResetMeetingPasswordRequest.TYPE_RESET_MEETING_REQUEST_SUCCESS: // reset succeeded
                    // The list is re-read from the cache in all four outcomes, so the rows show
                    // whatever the cache holds after the request, even when it failed.
                    notifyData();
                    cancel();
                    setErrorTips("");
                    break;
                case ResetMeetingPasswordRequest.TYPE_RESET_MEETING_REQUEST_ERROR:
                    notifyData();
                    cancel();
                    setErrorTips(getString(R.string.cc_meeting_setting_net_meeting_pwd_request_error));
                    break;
                case ResetMeetingPasswordRequest.TYPE_RESET_MEETING_REQUEST_TIMEOUT:
                    notifyData();
                    cancel();
                    setErrorTips(getString(R.string.cc_meeting_setting_net_meeting_pwd_request_error));
                    break;

                case ResetMeetingPasswordRequest.TYPE_RESET_MEETING_REQUEST_SERVER_ERROR:
                    notifyData();
                    cancel();
                    setErrorTips(getString(R.string.cc_meeting_setting_net_meeting_pwd_request_error));
                    break;
            }
        }
    };

    /**
     * A new dialog is created for each reset, with false passed as its second argument.
     */
    private void showDialog() {
        mDialog = new DialogOperator(this);
        mDialog.showProgressDialog(getString(R.string.cc_meeting_repassword_request_tips), false);
    }

    /**
     * Precondition: showDialog has already run, because mDialog is only assigned there.
     */
    private void cancel() {
        mDialog.cancel();
    }


    private void notifyData() {
        List<LoginMeetingMsg> list = LoginResponseEvent.getInstance().getMeetingMsg();
        mAdapter.setList(list);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both clear and hide the view. Any other text
     * makes it visible.
     */
    private void setErrorTips(final String tips) {
        if (TextUtils.isEmpty(tips)) {
            mErrorTips.setText("");
            mErrorTips.setVisibility(View.GONE);
        } else {
            mErrorTips.setVisibility(View.VISIBLE);
            mErrorTips.setText(tips);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(EventBusObject object) {
        switch (object.getType()) {
            case OnActivityListener.TYPE_FINISH_ALL_ACTIVITY: // close this activity
                finish();
                break;

        }
    }
}
