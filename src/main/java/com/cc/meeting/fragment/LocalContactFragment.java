/*
 * Shows the device's address-book contacts in an alphabetically indexed list, either as a browse
 * list that opens a detail screen or as a checkbox picker for meeting attendees. onCreateView
 * builds the views and asks for READ_CONTACTS on Android 6.0 and later; once it is granted,
 * contacts are read on a background thread. The results come back to the UI thread through
 * mHandler, which also switches between the settings prompt, the progress view and the list.
 * Picked contacts are kept in the SelectedEvent singleton, which is cleared each time the view is
 * created, and returning from the system settings screen repeats the permission check.
 */
package com.cc.meeting.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cc.meeting.R;
import com.cc.meeting.activity.DetailInfoActivity;
import com.cc.meeting.adapter.ContactsSortAdapter;
import com.cc.meeting.application.MeetingApplication;
import com.cc.meeting.callback.ItemChooseListener;
import com.cc.meeting.entity.LocalContactDetail;
import com.cc.meeting.entity.LocalContactMsg;
import com.cc.meeting.entity.SearchDataEntity;
import com.cc.meeting.event.LocalContactEvent;
import com.cc.meeting.event.SelectAttendeeEvent;
import com.cc.meeting.event.SelectedEvent;
import com.cc.meeting.utils.IL;
import com.cc.meeting.view.SideBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The mode flag is passed through a constructor, not through arguments, so a fragment that the
 * system recreates with the empty constructor has isShowChooseItem false and shows the browse
 * list.
 */
@SuppressLint("ValidFragment")
public class LocalContactFragment extends Fragment implements ItemChooseListener, View.OnClickListener {


    private static final String TAG = "LocalContactFragment";
    private SideBar sideBar;
    private TextView dialog;

    /**
     * List<LocalContactMsg>  排序对象
     */
    private List<LocalContactMsg> mList;
    private ListView mListView;

    /**
     * Shows whatever list was last passed to updateListView; item clicks index mList by position,
     * so both must hold the same order.
     */
    private ContactsSortAdapter mAdapter;
    public static final String mTagLocalContactMsg = "TAG_LOCAL_CONTACT_MESSAGE";

    private View mView;

    private RelativeLayout mSettingLayout;
    private Button mSettingBtn;
    private RelativeLayout mLocalProgressLayout;
    private TextView mLocalLoadingTips;
    private FrameLayout mLocalContactFrame;

    //是否显示选择按钮
    private boolean isShowChooseItem;

    private LocalContactEvent localContactEvent;

    /**
     * Matched in onRequestPermissionsResult to tell this request apart from others.
     */
    private final int REQUEST_PERMISSION_READ_CONTACT = 1;
    private final String PERMISSION_READ_CONTACT = Manifest.permission.READ_CONTACTS;

    public LocalContactFragment() {
    }

    @SuppressLint("ValidFragment")
    public LocalContactFragment(boolean isShowChooseItem) {
        // True turns on checkboxes and attendee selection; false makes a row tap open
        // DetailInfoActivity.
        this.isShowChooseItem = isShowChooseItem;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.cc_layout_local_contact_fragment, null);
        // initView may start loadContacts before initData creates mAdapter, but the handler
        // message is handled on the UI thread only after onCreateView returns, so the adapter
        // exists by then.
        initView();
        initData();
        initListener();
        return mView;
    }

    private void initView() {
        sideBar = (SideBar) mView.findViewById(R.id.sidrbar);
        dialog = (TextView) mView.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        mListView = (ListView) mView.findViewById(R.id.lv_contacts);
        mLocalContactFrame = (FrameLayout) mView.findViewById(R.id.local_contact_frame);
        mSettingLayout = (RelativeLayout) mView.findViewById(R.id.local_contact_setting_layout);
        mSettingBtn = (Button) mView.findViewById(R.id.local_contact_setting_btn);
        mSettingBtn.setOnClickListener(this);
        mLocalProgressLayout = (RelativeLayout) mView.findViewById(R.id.local_progress_layout);
        mLocalLoadingTips = (TextView) mView.findViewById(R.id.local_loading_tips);

        // LocalContactEvent gets mHandler so it can post the TYPE_GET_PHONE_CONTACT_ERROR and
        // TYPE_GET_PHONE_CONTACT_SUCCESS states back to the UI thread; it must exist before
        // loadAndPermission, which may call loadContacts right away.
        localContactEvent = new LocalContactEvent(mHandler);
        // android 6.0 请求权限
        loadAndPermission();
    }

    private void loadAndPermission() {
        // Below Android 6.0 the permission is granted at install time, so loading starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkReadContactsPermission = ContextCompat.checkSelfPermission(getActivity(), PERMISSION_READ_CONTACT);
            if (checkReadContactsPermission != PackageManager.PERMISSION_GRANTED) {
                // The fragment's own requestPermissions routes the answer to this fragment's
                // onRequestPermissionsResult; until then no layout is switched here.
                requestPermissions(new String[]{PERMISSION_READ_CONTACT}, REQUEST_PERMISSION_READ_CONTACT);
            } else {
                loadContacts();
            }
        } else {
            loadContacts();
        }
    }


    private void initData() {
        //用来填充数据
        mList = new ArrayList<>();
        mAdapter = new ContactsSortAdapter(getActivity());
        // 是否显示选择按钮
        mAdapter.isShowChooseItem(isShowChooseItem);
        // 条目选择回调
        mAdapter.setItemChooseListener(this);
        mListView.setAdapter(mAdapter);
        // 清空 单例类的 已选数据
        SelectedEvent.getInstance().init();
    }

    private void initListener() {
        // 右侧搜索栏
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mAdapter.getSectionPosition(s);
                if (position != -1) {
                    mListView.setSelection(position);
                }

            }
        });

        // 点击事件 进入每个人的详情页面
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContactsSortAdapter.ViewHolder vh = (ContactsSortAdapter.ViewHolder) view.getTag();
                LocalContactMsg msg = (LocalContactMsg) mList.get(position);
                // In picker mode, row taps are handled by the listeners set in onChooseItem
                // instead.
                if (!isShowChooseItem) {
                    //把联系人信息传递到下一个activity
                    Intent intent = new Intent(getContext(), DetailInfoActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("localName", msg.getName());
                    for (LocalContactDetail detail : MeetingApplication.getInstance().getLocalContactDetailById(msg.getContactId())) {
                        // Only the first email and the first phone number are passed on: for a
                        // contact with two numbers, the second is skipped because "localTel" is
                        // already set.
                        if (!intent.hasExtra(detail.isMail() ? "localEmail" : "localTel")) {
                            intent.putExtra(detail.isMail() ? "localEmail" : "localTel", detail.getValue());
                        }
                    }
                    getContext().startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grantResults comes from a cancelled request; in that case, and on denial,
        // nothing is loaded.
        if (requestCode == REQUEST_PERMISSION_READ_CONTACT && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        }
    }

    private void loadContacts() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                //得到联系人的数据和初始数据
                final List<LocalContactMsg> mList = localContactEvent.getMobileContactData();
                // A null result sends no message, so the layouts stay as they were.
                if (mList != null) {
                    Message message = mHandler.obtainMessage();
                    // 联系人数据已加载
                    message.what = LocalContactEvent.TYPE_GET_DATA_SUCCESS;
                    message.obj = mList;
                    // Sent before saving, so the list appears without waiting for
                    // savePhoneDataToBase, which runs on this worker thread.
                    mHandler.sendMessage(message);
                    localContactEvent.savePhoneDataToBase(mList);

                }
            }
        }).start();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 联系人数据已加载
                case LocalContactEvent.TYPE_GET_DATA_SUCCESS:
                    // Only the list frame stays visible; the settings prompt and the progress view
                    // are hidden.
                    isShowLayout(false, false, true);
                    if (isShowChooseItem) {
                        // Picker mode uses the list just loaded, while browse mode reads
                        // MeetingApplication's list instead of the message object.
                        mList = (List<LocalContactMsg>) msg.obj;
                    } else {
                        mList = MeetingApplication.getInstance().getLocalContactList();
                    }
                    mAdapter.updateListView(mList);
                    break;
                // 没有通讯录权限
                case LocalContactEvent.TYPE_GET_PHONE_CONTACT_ERROR:
                    // Shows the prompt whose button opens this app's system settings page.
                    isShowLayout(true, false, false);
                    currentPermission = false;
                    break;
                // 已有通讯录权限
                case LocalContactEvent.TYPE_GET_PHONE_CONTACT_SUCCESS:
                    isShowLayout(false, true, false);
                    currentPermission = true;
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onChooseItem(View view, final int postion) {
        final CheckBox mLocalCheck = (CheckBox) view.findViewById(R.id.local_check);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (isShowChooseItem) {
                    // A checked box is unchecked and removed; an unchecked one is added only if
                    // checkSelctedMap returns true, otherwise it stays unchecked.
                    if (mLocalCheck.isChecked()) {
                        SelectedEvent.getInstance().removeLocalSelectedMsg(mList.get(postion));
                        mLocalCheck.setChecked(false);
                    } else {
                        if (new SelectAttendeeEvent(getContext()).checkSelctedMap(new SearchDataEntity(3, mList.get(postion)))) {
                            SelectedEvent.getInstance().addLocalSelectedMsg(mList.get(postion));
                            mLocalCheck.setChecked(true);
                        }

                    }
                }
            }
        });
    }

    /**
     * b1 shows the settings prompt, b2 the progress view and b3 the contact list; every call in
     * this class passes exactly one true.
     */
    private void isShowLayout(boolean b1, boolean b2, boolean b3) {
        mSettingLayout.setVisibility(b1 ? View.VISIBLE : View.GONE);
        mLocalProgressLayout.setVisibility(b2 ? View.VISIBLE : View.GONE);
        mLocalContactFrame.setVisibility(b3 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.local_contact_setting_btn:
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", MeetingApplication.getAppContext().getPackageName(), null));
                // Request code 2011 is matched in onActivityResult to recheck the permission after
                // the user leaves settings.
                startActivityForResult(intent, 2011);
                break;
        }
    }

    /**
     * Written only by the TYPE_GET_PHONE_CONTACT_ERROR and TYPE_GET_PHONE_CONTACT_SUCCESS messages
     * and compared in onStart; it starts as false.
     */
    private boolean currentPermission;

    @Override
    public void onStart() {
        super.onStart();
        try {
            // A changed permission state is only logged; an exception posts the error message, so
            // the settings prompt is shown.
            boolean b = localContactEvent.currentContactPermission();
            if (b != currentPermission) {
                IL.i(TAG, "onStart currentContactPermission : " + b);
            }
        } catch (Exception e) {
            mHandler.sendEmptyMessage(LocalContactEvent.TYPE_GET_PHONE_CONTACT_ERROR);
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2011) {
            // If the permission is now granted, the contacts load; otherwise the permission is
            // requested again.
            loadAndPermission();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
