/*
 * Entry screen that shows a launch layout and then sends the user on. When the activity is brought
 * to the front of an existing task it closes at once. Otherwise it initializes logging, starts
 * UpdateService and decides after 700 ms. A TYPE_MEETING_UPDATE event received before then sets
 * isUpdate and stops navigation. Without that event, stored credentials lead to the meeting main
 * screen plus the organization sync service, and their absence leads to LoginActivity.
 */
package com.cc.meeting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.cc.meeting.R;
import com.cc.meeting.cache.AccountManager;
import com.cc.meeting.entity.EventBusObject;
import com.cc.meeting.entity.EventBusType.OnMeetingUpdateListener;
import com.cc.meeting.event.LogEvent;
import com.cc.meeting.service.CcOrganizationService;
import com.cc.meeting.service.UpdateService;
import com.cc.meeting.utils.IL;

import de.greenrobot.event.EventBus;

public class LaunchActivity extends Activity {
    private static final String TAG = "LaunchActivity";
    /**
     * Only the event handler sets this, and delayJudgment reads it once. An update event that
     * arrives after the delay no longer stops navigation.
     */
    private boolean isUpdate;
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.launch_activity_layout);
        // This early return happens after the register call, so onDestroy still has a registration
        // to remove.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        LogEvent.getInstance().init();
        startUpdateService();
        // The 700 ms delay is the window in which an update event can set isUpdate before the
        // decision is made.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayJudgment();
            }
        }, 700);

    }

    private void delayJudgment() {
        if (isUpdate) { // 有更新版本
            return;
        }

        if (!judgeJumpActivity()) {
            startActivity(new Intent(LaunchActivity.this, LoginActivity.class));
        } else {
            IL.i(TAG, "onCreate joinMeeting....");
            //加入会议
            joinMeetingFragmentActivity();
            //启动组织架构同步
            startCcOrganizationService();
        }
        finish();
    }

    /**
     * 跳转到会议主界面
     */
    private void joinMeetingFragmentActivity() {
        startActivity(new Intent(this, MeetingFragmentActivity.class));
        finish();
    }

    /**
     * 判断是否跳转指定页面
     *
     * @return true 跳转 false 不跳转
     */
    private boolean judgeJumpActivity() {
        String account = AccountManager.getInstance().getMeetingAccount();
        String password = AccountManager.getInstance().getMeetingPassword();
        // Both the account and the password must be non-empty. One empty value sends the user to
        // login.
        return !(TextUtils.isEmpty(account) || TextUtils.isEmpty(password));
    }

    /**
     * 启动UpdateService
     */
    private void startUpdateService() {
        Intent service = new Intent(this, UpdateService.class);
        startService(service);
    }

    /**
     * 启动组织架构同步service
     */
    private void startCcOrganizationService() {
        Intent service = new Intent(this, CcOrganizationService.class);
        startService(service);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Drops a pending delayJudgment, so a screen destroyed within 700 ms does not navigate
        // afterward.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void onEventMainThread(EventBusObject msg) {
        switch (msg.getType()) {
            case OnMeetingUpdateListener.TYPE_MEETING_UPDATE:
                isUpdate = true;
                break;
        }
    }
}
