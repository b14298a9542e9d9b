/*
 * Hosts the three main pages (meeting, contact and setting) in a pager with a bottom bar of icon
 * and label entries. A tap on any bar entry and a swipe of the pager both end in
 * setCurrentIndexSelected, which repaints every icon and label so that the current page alone
 * shows as pressed. Each page change also broadcasts a reload message. The activity is registered
 * with EventBus from onCreate until onDestroy. Bus events can close it, or hide the bottom bar and
 * lock paging and later show the bar and unlock paging again. The back key must be pressed twice
 * within three seconds to finish.
 */
package com.cc.meeting.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cc.meeting.R;
import com.cc.meeting.adapter.MeetingFragmentAdapter;
import com.cc.meeting.entity.EventBusObject;
import com.cc.meeting.entity.EventBusType.OnActivityListener;
import com.cc.meeting.entity.EventBusType.OnMeetingTableListener;
import com.cc.meeting.event.EventSender;
import com.cc.meeting.event.SelectedEvent;
import com.cc.meeting.fragment.ContactFragment;
import com.cc.meeting.fragment.MeetingFragment;
import com.cc.meeting.fragment.SettingFragment;
import com.cc.meeting.service.CcOrganizationService;
import com.cc.meeting.service.LoginService;
import com.cc.meeting.utils.IL;
import com.cc.meeting.utils.StatusBarCompat;
import com.cc.meeting.view.CustomViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MeetingFragmentActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private static final String TAG = "MeetingFragmentActivity";

    private static final int INDEX_MEETING = 0;
    private static final int INDEX_CONTACT = 1;
    private static final int INDEX_SETTING = 2;

    /**
     * Updated only by onPageSelected. In onCreate it still holds INDEX_MEETING, which is what lets
     * startLoginService start the service.
     */
    private int mCurrrentIndexPage = 0; //default page is meeting page.

    private List<Fragment> mFragmentList;
    private CustomViewPager mViewPager;

    private LinearLayout mMeetingBottomLayout;
    private ImageView mMeetingBtn;
    private ImageView mContactBtn;
    private ImageView mSettingBtn;

    private TextView mMeetingName;
    private TextView mContactName;
    private TextView mSettingName;

    /**
     * Starts at 0, so on the first back press the current time minus this value is always over
     * 3000 and the toast is shown.
     */
    private long lastPressBackTime;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the views exist and matched by unregister in onDestroy. Without the
        // unregister, the bus would go on delivering events to a destroyed activity.
        EventBus.getDefault().register(this);

        initData();
        initView();
        startLoginService();
        StatusBarCompat.showImmersive(this);
    }

    private void initData() {

    }

    private void initView() {
        setContentView(R.layout.layout_meeting_fragment_activity);

        // The order of adds fixes each page's position, so it must match INDEX_MEETING,
        // INDEX_CONTACT and INDEX_SETTING.
        mFragmentList = new ArrayList<Fragment>();

        MeetingFragment meetingFragment = new MeetingFragment();
        ContactFragment contactFragment = new ContactFragment(false);
        SettingFragment settingFragment = new SettingFragment();

        mFragmentList.add(meetingFragment);
        mFragmentList.add(contactFragment);
        mFragmentList.add(settingFragment);

        MeetingFragmentAdapter fragmentAdapter = new MeetingFragmentAdapter(getSupportFragmentManager());
        fragmentAdapter.setmList(mFragmentList);

        mViewPager = (CustomViewPager) findViewById(R.id.meeting_view_pager);
        // With three pages, a limit of 2 or more keeps every fragment attached, so switching tabs
        // never recreates one.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(fragmentAdapter);
        mViewPager.setOnPageChangeListener(this);

        mMeetingBtn = (ImageView) findViewById(R.id.meeting_table);
        mContactBtn = (ImageView) findViewById(R.id.contact_table);
        mSettingBtn = (ImageView) findViewById(R.id.setting_table);

        mMeetingName = (TextView) findViewById(R.id.meeting_table_name);
        mContactName = (TextView) findViewById(R.id.contact_table_name);
        mSettingName = (TextView) findViewById(R.id.setting_table_name);

        mMeetingBottomLayout = (LinearLayout) findViewById(R.id.meeting_bottom_layout);

        View meetingTableLayout = findViewById(R.id.meeting_table_layout);
        View contactTableLayout = findViewById(R.id.contact_layout);
        View settingTableLayout = findViewById(R.id.setting_layout);

        // Each tab has three clickable views (layout, icon and label), and onClick maps all three
        // ids to the same page index.
        meetingTableLayout.setOnClickListener(this);
        contactTableLayout.setOnClickListener(this);
        settingTableLayout.setOnClickListener(this);

        mMeetingBtn.setOnClickListener(this);
        mContactBtn.setOnClickListener(this);
        mSettingBtn.setOnClickListener(this);

        mMeetingName.setOnClickListener(this);
        mContactName.setOnClickListener(this);
        mSettingName.setOnClickListener(this);

        // The initial page is painted here directly, because the pager does not report its first
        // page through onPageSelected.
        setCurrentIndexSelected(INDEX_MEETING); //default is meeting page;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        IL.i(TAG, "onPageSelected position : " + i);
        // This runs on swipes and also when setViewPagerCurrentIndex changes the item, so the tap
        // path paints the bar twice and also sends the reload.
        mCurrrentIndexPage = i;

        setCurrentIndexSelected(i);

        sendReloadMessage();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contact_layout:
            case R.id.contact_table:
            case R.id.contact_table_name:
                setViewPagerCurrentIndex(INDEX_CONTACT);
                break;
            case R.id.meeting_table:
            case R.id.meeting_table_layout:
            case R.id.meeting_table_name:
                setViewPagerCurrentIndex(INDEX_MEETING);
                break;
            case R.id.setting_layout:
            case R.id.setting_table:
            case R.id.setting_table_name:
                setViewPagerCurrentIndex(INDEX_SETTING);
                break;
        }
    }

    private void setViewPagerCurrentIndex(int index) {
        IL.i(TAG, "setViewPagerCurrentIndex index : " + index);

        // Passing false switches pages without the scroll animation. If the index differs from the
        // current page, onPageSelected still fires.
        mViewPager.setCurrentItem(index, false);
        setCurrentIndexSelected(index);
    }

    /**
     * An index outside 0 to 2 matches no case and leaves the bar as it is.
     */
    private void setCurrentIndexSelected(int index) {
        switch (index) {
            case INDEX_MEETING:
                setTableSelected(true, false, false);
                break;
            case INDEX_CONTACT:
                setTableSelected(false, true, false);
                break;
            case INDEX_SETTING:
                setTableSelected(false, false, true);
                break;
        }
    }

    /**
     * Each flag picks the pressed or plain mipmap icon and the selected or unselected label color.
     * For example, (false, true, false) highlights only the contact tab.
     */
    private void setTableSelected(boolean meetingSelected, boolean contactSelected, boolean settingSelected) {
        int selectedColor = getResourceColors(R.color.cc_meeting_login_text_color);
        int unSelectedColor = getResourceColors(R.color.cc_meeting_fill_verify_title_text_color);

        mMeetingBtn.setImageBitmap(BitmapFactory.decodeResource(this.getResources(),
                meetingSelected ? R.mipmap.cc_table_meeting_icon_press : R.mipmap.cc_table_meeting_icon));
        mContactBtn.setImageBitmap(BitmapFactory.decodeResource(this.getResources(),
                contactSelected ? R.mipmap.cc_table_contact_icon_press : R.mipmap.cc_table_contact_icon));
        mSettingBtn.setImageBitmap(BitmapFactory.decodeResource(this.getResources(),
                settingSelected ? R.mipmap.cc_table_setting_icon_press : R.mipmap.cc_table_setting_icon));

        mMeetingName.setTextColor(meetingSelected ? selectedColor : unSelectedColor);
        mContactName.setTextColor(contactSelected ? selectedColor : unSelectedColor);
        mSettingName.setTextColor(settingSelected ? selectedColor : unSelectedColor);
    }

    private int getResourceColors(int resId) {
        return getResources().getColor(resId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The selection held in SelectedEvent is cleared on every back press, whether or not
            // the activity then finishes.
            SelectedEvent.getInstance().clearSelectedMsg();
            long curTime = System.currentTimeMillis();
            // Example: a press at time t shows the toast and stores t. A press at t+2000 gives a
            // gap of 2000, which is not over 3000, so the activity finishes. A press at t+4000
            // instead shows the toast again and stores the new time.
            if (curTime - lastPressBackTime > 3000) {
                Toast.makeText(this, getResources().getString(R.string.press_again_to_quit), Toast.LENGTH_SHORT).show();
                lastPressBackTime = curTime;
            } else {
                finish();
            }
        }

        return false;

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this method on the main thread, so views can be changed directly inside it.
     */
    public void onEventMainThread(EventBusObject object) {
        switch (object.getType()) {

            case OnActivityListener.TYPE_FINISH_ALL_ACTIVITY: // close this activity
                finish();
                break;

            case OnMeetingTableListener.TYPE_MEETING_TABLE_VISIBLE: // show the bottom bar and allow paging
                mMeetingBottomLayout.setVisibility(View.VISIBLE);
                mViewPager.setScanScroll(true);
                break;

            case OnMeetingTableListener.TYPE_MEETING_TABLE_GONE: // hide the bottom bar and block paging
                mMeetingBottomLayout.setVisibility(View.GONE);
                mViewPager.setScanScroll(false);
                break;
        }
    }

    private void startLoginService() {
        // Only the meeting page starts the service. When called from onCreate, the index still has
        // its default value, so the service is always started there.
        if (mCurrrentIndexPage == INDEX_MEETING) {
            startService(new Intent(this, LoginService.class));
            IL.i(TAG, "startLoginService +++");
        }
    }

    private void stopServices() {
        stopService(new Intent(this, LoginService.class));
        stopService(new Intent(this, CcOrganizationService.class));
    }

    /**
     * The reload is broadcast with null extras after every page selection, whichever page was
     * chosen.
     */
    private void sendReloadMessage() {
        EventSender.sendMsg(OnMeetingTableListener.TYPE_MEETING_FRAGMENT_RELOAD, null, null);
    }
}
