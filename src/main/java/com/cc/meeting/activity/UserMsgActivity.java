/*
 * Shows the signed-in user's name, phone numbers and email, and logs out after the user confirms
 * in a dialog. The data comes from LoginResponseEvent. onCreate registers the activity on the
 * default EventBus, and onDestroy unregisters it, so onEventMainThread only receives
 * EventBusObject posts while the screen exists. Logout clears account state and opens the login
 * screen in a new task. It then stops LoginService, deletes all database data and posts
 * TYPE_FINISH_ALL_ACTIVITY so other registered screens close too.
 */
package com.cc.meeting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cc.meeting.R;
import com.cc.meeting.cache.AccountManager;
import com.cc.meeting.dialog.CustomDialog;
import com.cc.meeting.dialog.DialogOperator;
import com.cc.meeting.entity.AppDialogMessage;
import com.cc.meeting.entity.EventBusObject;
import com.cc.meeting.entity.EventBusType.OnActivityListener;
import com.cc.meeting.entity.LoginUserMsg;
import com.cc.meeting.event.EventSender;
import com.cc.meeting.event.LoginResponseEvent;
import com.cc.meeting.service.LoginService;
import com.cc.meeting.utils.DBUtils;
import com.cc.meeting.utils.StatusBarCompat;

import de.greenrobot.event.EventBus;

/**
 * Shows the signed-in user's profile and offers logout; it also finishes itself when event type
 * TYPE_FINISH_ALL_ACTIVITY is posted on the EventBus.
 */
public class UserMsgActivity extends Activity implements View.OnClickListener {

    private TextView mUserName;
    private TextView mUserTelPhone;
    private TextView mPhoneNum;
    private TextView mUserEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_layout_setting_user_msg_activity);
        // This registration pairs with the unregister in onDestroy; without that pairing, a
        // destroyed activity would stay referenced by the bus and keep getting events.
        EventBus.getDefault().register(this);
        // initView must run before initData, because initData writes into the TextView fields that
        // initView looks up; in the other order those fields are still null.
        initView();
        initData();
        StatusBarCompat.showImmersive(this);
    }

    private void initView() {
        TextView title_back = (TextView) findViewById(R.id.back);
        TextView title_name = (TextView) findViewById(R.id.title_name);
        TextView title_ok = (TextView) findViewById(R.id.title_ok);
        View mAccountExit = findViewById(R.id.user_msg_exit);
        mAccountExit.setOnClickListener(this);

        mUserName = (TextView) findViewById(R.id.user_name);
        mUserTelPhone = (TextView) findViewById(R.id.user_tel_phone);
        mPhoneNum = (TextView) findViewById(R.id.user_phone);
        mUserEmail = (TextView) findViewById(R.id.user_email);

        title_back.setOnClickListener(this);
        // INVISIBLE hides the right-hand title button but keeps its space, so the title stays
        // where the layout puts it.
        title_ok.setVisibility(View.INVISIBLE);
        title_name.setText(getString(R.string.cc_meeting_setting_user_self_info));
    }

    private void initData() {
        // The profile fields are shown exactly as returned by the login singleton, with no
        // fallback text for missing values.
        LoginUserMsg loginUserMsg = LoginResponseEvent.getInstance().prepareLoginUserMsg();
        mUserName.setText(loginUserMsg.getName());
        mUserTelPhone.setText(loginUserMsg.getTelphone());
        mPhoneNum.setText(loginUserMsg.getPhoneNum());
        mUserEmail.setText(loginUserMsg.getEmail());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back:
                finish();
                break;
            case R.id.user_msg_exit:
                onAccountExit();
                break;
            default:
                break;
        }
    }

    private void onAccountExit() {
        // The dialog is held in a final local so the anonymous click callbacks below can dismiss
        // it.
        final DialogOperator mDialog = new DialogOperator(this);
        AppDialogMessage msg = new AppDialogMessage();
        msg.setTitle(getString(R.string.cc_meeting_dialog_title));
        msg.setMessage(getString(R.string.cc_meeting_dialog_msg));
        msg.setPositiveStr(getString(R.string.cc_meeting_title_ok));
        msg.setNegativeStr(getString(R.string.cancel));
        mDialog.showDialog(msg, new CustomDialog.OnDialogClick() {
            @Override
            public void onPositiveClick() {
                // The dialog is dismissed before logout runs, because logout finishes this
                // activity and the dialog should not outlive it.
                mDialog.cancelDialog();
                logout();
            }

            @Override
            public void onNegativeClick() {
                mDialog.cancelDialog();
            }
        },false);
    }

    /**
     * CLEAR_TASK together with NEW_TASK replaces the whole task with the login screen, so back
     * cannot return into the signed-in screens.
     */
    private void logout() {
        // Account state is cleared first, before the login screen is started and before the
        // service and local data are torn down.
        AccountManager.getInstance().accountExit();
        Intent it = new Intent(UserMsgActivity.this, LoginActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(it);
        stopLoginService();
        // Local data is wiped only after the login screen is launched and LoginService is stopped.
        DBUtils.deleteAllDBData();
        // notify other screens that the user info was deleted
        EventSender.sendMsg(OnActivityListener.TYPE_FINISH_ALL_ACTIVITY,null,null);
        this.finish();
    }

    private void stopLoginService() {
        Intent serviceIntent = new Intent(this,LoginService.class);
        stopService(serviceIntent);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the UI thread for every posted EventBusObject; any type other than
     * TYPE_FINISH_ALL_ACTIVITY falls through the switch and is ignored.
     */
    public void onEventMainThread(EventBusObject arg){
        int type;
        type = arg.getType();
        switch (type){
            case OnActivityListener.TYPE_FINISH_ALL_ACTIVITY:
                finish();
                break;
        }
    }
}
