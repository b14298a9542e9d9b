/*
 * Hosts the contact picker for choosing meeting participants: it loads a ContactFragment with the
 * current conference type and offers a search entry, a back button and a done button. Back
 * finishes the screen and clears the shared selection in SelectedEvent. Done and a completed
 * search both end the screen with a result code, and done also posts a contact-chosen event whose
 * type depends on whether the phone-meeting local-contact flow is active. An EventBus finish-all
 * event closes it too.
 */
package com.cc.meeting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.cc.meeting.R;
import com.cc.meeting.application.MeetingApplication;
import com.cc.meeting.entity.EventBusObject;
import com.cc.meeting.entity.EventBusType.OnActivityListener;
import com.cc.meeting.entity.EventBusType.OnSelectedToBrowseListener;
import com.cc.meeting.event.EventSender;
import com.cc.meeting.event.SelectedEvent;
import com.cc.meeting.fragment.ContactFragment;
import com.cc.meeting.utils.IL;

import de.greenrobot.event.EventBus;

public class SelectParticipantActivity extends SlidingActivity implements View.OnClickListener {

    private static final String TAG = "SelectParticipantActivity";
    private TextView mTitleNum;

    /**
     * Read from the "isFromH5" extra and passed on to SearchActivity, where it decides whether a
     * tapped item is selected or opened in a detail screen.
     */
    private boolean isFromH5;

    @Override
    int setContentLayout() {
        return R.layout.cc_layout_select_participant_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initView();
        initData();
        loadFragment();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);

        ((TextView) findViewById(R.id.title_name)).setText(getString(R.string.cc_meeting_select_participant_name));
        mTitleNum = (TextView) findViewById(R.id.title_number);
        TextView title_ok = (TextView) findViewById(R.id.title_ok);
        title_ok.setTextColor(getResources().getColor(R.color.cc_meeting_black));
        title_ok.setOnClickListener(this);

        findViewById(R.id.select_participant_search_layout).setOnClickListener(this);
    }

    private void initData() {
        isFromH5 = getIntent().getBooleanExtra("isFromH5", false);
        IL.i(TAG, "SelectParticipantActivity isFromH5 : " + isFromH5);
    }

    private void loadFragment() {
        ContactFragment fragment = new ContactFragment(true);

        // 保存参数
        Bundle bundle = new Bundle();
        bundle.putInt("confType", MeetingApplication.getInstance().getConfType());
        fragment.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.select_participant_layout, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                //清除所有记录
                finish();
                // Runs after finish(), which only schedules the close, so the selection is still
                // cleared as the screen goes.
                SelectedEvent.getInstance().clearSelectedMsg();
                break;
            case R.id.select_participant_search_layout: {
                Intent intent = new Intent(SelectParticipantActivity.this, SearchActivity.class);
                intent.putExtra("isFromH5", isFromH5);
                startActivityForResult(intent, 31);
                break;
            }
            case R.id.title_ok:
                // Unlike back, done keeps the selection in SelectedEvent and reports it through
                // this result code and the event below.
                setResult(32);
                finish();

                // 区分是否来自本地通讯录发送不同的完成事件;
                if (!MeetingApplication.getInstance().isFromPhoneMeetingLocalContact()) {
                    EventSender.sendMsg(OnSelectedToBrowseListener.TYPE_CONTACT_CHOOSE, null, null);
                } else {
                    EventSender.sendMsg(OnSelectedToBrowseListener.TYPE_CONTACT_CHOOSE_BY_PHONE_MEETING, null, null);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SearchActivity sets 21 after adding a tapped item; this screen then answers its own
        // caller with 33, so the search choice ends the picker as well.
        if (requestCode == 31 && resultCode == 21) {
            // 搜索页面点击完成
            setResult(33);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(EventBusObject object) {
        if (object.getType() == OnActivityListener.TYPE_FINISH_ALL_ACTIVITY) {
            this.finish();
        }
    }
}
