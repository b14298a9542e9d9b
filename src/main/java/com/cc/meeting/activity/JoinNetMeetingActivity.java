/*
 * Lets the user join a meeting by entering a nickname and a meeting password, with a list of
 * previously used passwords. On create the history comes from TempPasswordEvent, the nickname from
 * the cache or the login profile, and the password field from the first history entry. The join
 * button, or tapping a history entry, sends a QuicklyLoginRequest. Its replies arrive on mHandler,
 * which shows an error or caches the inputs and then opens a phone meeting, a browser or an
 * access-number dialog. Long-pressing an entry marks it for deletion through its show flag, and
 * the adapter's delete callback removes it.
 */
package com.cc.meeting.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cc.meeting.R;
import com.cc.meeting.adapter.TempPasswordAdapter;
import com.cc.meeting.cache.AccountManager;
import com.cc.meeting.dialog.DialogOperator;
import com.cc.meeting.entity.CachePasswordMsg;
import com.cc.meeting.entity.EventBusObject;
import com.cc.meeting.entity.EventBusType.OnActivityListener;
import com.cc.meeting.entity.JoinMeetingEntity;
import com.cc.meeting.entity.LoginUserMsg;
import com.cc.meeting.event.LoginResponseEvent;
import com.cc.meeting.event.PhoneMeetingDialogEvent;
import com.cc.meeting.event.TempPasswordEvent;
import com.cc.meeting.net.request.QuicklyLoginRequest;
import com.cc.meeting.utils.DeviceUtils;
import com.cc.meeting.utils.IL;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * One watcher instance is registered on both text fields, so afterTextChanged runs for edits in
 * either field.
 */
public class JoinNetMeetingActivity extends SlidingActivity implements View.OnClickListener, TextWatcher, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, TempPasswordAdapter.DeleteListener {
    private static final String TAG = "JoinNetMeetingActivity";
    private EditText mName, mPassword;
    private TextView mJoinBtn, mErrorTips;
    private ListView mListView;
    private DialogOperator mDialog;
    private TempPasswordAdapter mAdapter;
    private TempPasswordEvent mPasswordEvent;
    /**
     * Holds the list from the latest query. Long-press, click and delete all index into it by
     * adapter position, so it must be the same list last passed to mAdapter.
     */
    private List<CachePasswordMsg> mPasswordMsgList;

    @Override
    int setContentLayout() {
        return R.layout.cc_meeting_join_net_meeting_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initView();
        // initView must run first because it creates mAdapter, which initData fills. initPassword
        // reads the list that initData loaded.
        initData();
        initNickName();
        initPassword();
    }

    private void initView() {
        TextView back = (TextView) findViewById(R.id.back);
        TextView titleView = (TextView) findViewById(R.id.title_name);
        //隐藏完成
        View finishView = findViewById(R.id.title_ok);
        finishView.setVisibility(View.INVISIBLE);
        View img_ok = findViewById(R.id.title_img_ok);
        img_ok.setVisibility(View.INVISIBLE);
        mName = findViewById(R.id.net_meeting_name);
        mPassword = findViewById(R.id.net_meeting_password);
        mJoinBtn = findViewById(R.id.net_meeting_join_btn);
        mErrorTips = findViewById(R.id.join_meeting_error_tips);
        mListView = findViewById(R.id.temp_password_list_view);
        titleView.setText(getString(R.string.cc_meeting_pop_join_meeting_name));
        mName.addTextChangedListener(this);
        mPassword.addTextChangedListener(this);
        mJoinBtn.setOnClickListener(this);
        back.setOnClickListener(this);
        // The button starts disabled. The setText calls in initNickName and initPassword trigger
        // afterTextChanged, which enables the button when both fields end up non-empty.
        setJoinBtnEnable(false);
        setErrorTips("");
        //默认隐藏历史密码view
        mListView.setVisibility(View.GONE);
        //初始化适配器
        mAdapter = new TempPasswordAdapter(this);
        mListView.setAdapter(mAdapter);
        //长按
        mListView.setOnItemLongClickListener(this);
        //点击
        mListView.setOnItemClickListener(this);
        //如果输入框获得焦点，弹出历史记录，并恢复显示按钮到默认状态
        mPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mListView.setVisibility(View.VISIBLE);
                } else {
                    // When focus leaves the password field, every delete flag is cleared so no
                    // entry still shows its delete control the next time the list opens.
                    initShowFlag();
                    mAdapter.update(mPasswordMsgList);
                    mListView.setVisibility(View.GONE);
                }
            }
        });
        //监听删除键
        mAdapter.setDeleteListener(this);
    }

    private void initData() {
        if (mPasswordEvent == null) {
            mPasswordEvent = new TempPasswordEvent();
        }
        // Each call replaces the list reference. Handlers that ran earlier now see the new list
        // through this field.
        mPasswordMsgList = mPasswordEvent.query();
        mAdapter.update(mPasswordMsgList);
    }

    private void initNickName() {
        LoginUserMsg msg = LoginResponseEvent.getInstance().prepareLoginUserMsg();
        String cacheName = AccountManager.getInstance().getJoinNetMeetingNickName();
        String name = "";
        // The cached nickname wins over the login name. For example, a login name "A" with an
        // empty cache gives "A", and a cached "B" gives "B". If both are empty, the field stays
        // empty.
        if (!TextUtils.isEmpty(msg.getName())) {
            name = msg.getName();
        }
        if (!TextUtils.isEmpty(cacheName)) {
            name = cacheName;
        }
        mName.setText(name);
    }

    private void initPassword() {
        // With no history the password field stays empty and the button stays disabled.
        if (mPasswordMsgList != null && mPasswordMsgList.size() > 0) {
            mPassword.setText(mPasswordMsgList.get(0).getPassword());
        }
    }

    private void request() {
        DeviceUtils.hideSoftInputmethod(this);
        // Without a network the method returns quietly: no dialog and no error tip are shown.
        if (!DeviceUtils.isNetEnable(this)) {
            return;
        }
        showDialog();
        IL.i(TAG, "onClick request...");
        QuicklyLoginRequest request = new QuicklyLoginRequest(mHandler);
        // The name and password are sent untrimmed, while cacheData and showAccessNumber trim
        // them.
        request.quickLoginRequest(mName.getText().toString(), mPassword.getText().toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                DeviceUtils.hideSoftInputmethod(this);
                finish();
                break;
            case R.id.net_meeting_join_btn:
                //调用登录接口
                request();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields must be non-empty to enable the button. Whitespace counts as content here.
        if (!TextUtils.isEmpty(mName.getText().toString()) && !TextUtils.isEmpty(mPassword.getText().toString())) {
            setJoinBtnEnable(true);
        } else {
            setJoinBtnEnable(false);
        }
    }

    private void setJoinBtnEnable(boolean enable) {
        if (enable) {
            mJoinBtn.setEnabled(true);
            mJoinBtn.setClickable(true);
            mJoinBtn.setPressed(false);
        } else {
            //否者设置成默认的样式
            mJoinBtn.setEnabled(false);
            mJoinBtn.setClickable(false);
            mJoinBtn.setPressed(true);
        }
    }

    private void setErrorTips(String msg) {
        // Null or empty text hides the tip view entirely instead of showing a blank line.
        if (TextUtils.isEmpty(msg)) {
            mErrorTips.setText("");
            mErrorTips.setVisibility(View.GONE);
        } else {
            mErrorTips.setVisibility(View.VISIBLE);
            mErrorTips.setText(msg);
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Every response first closes the progress dialog from showDialog; only
                // TYPE_REQUEST_SUCCESS and TYPE_SHORT_REQUEST_PHONE_ACCESS_NUMBER count as success
                // and cache the password and nickname.
                case QuicklyLoginRequest.TYPE_REQUEST_ERROR:
                    cancel();
                    setErrorTips(getString(R.string.cc_meeting_join_meeting_error_tips));
                    break;
                case QuicklyLoginRequest.TYPE_REQUEST_TIMEOUT:
                    cancel();
                    setErrorTips(getString(R.string.cc_meeting_join_meeting_error_tips));
                    break;
                case QuicklyLoginRequest.TYPE_REQUEST_SUCCESS:
                    // Caching runs before the dialog closes and reloads the history, so the
                    // password just used appears in the list.
                    cacheData();
                    cancel();
                    setErrorTips("");
                    // For this type, msg.obj must be a JoinMeetingEntity. Its confType chooses the
                    // phone meeting or the browser in startMeeting.
                    JoinMeetingEntity joinMeetingEntity = (JoinMeetingEntity) msg.obj;
                    IL.i(TAG, "TYPE_REQUEST_SUCCESS JoinMeetingEntity : " + joinMeetingEntity.toString());
                    startMeeting(joinMeetingEntity);
                    break;
                case QuicklyLoginRequest.TYPE_SHORT_REQUEST_PHONE_ACCESS_NUMBER:
                    cacheData();
                    cancel();
                    setErrorTips("");
                    // Here msg.obj is the phone number string that the access-number dialog shows.
                    showAccessNumber((String) msg.obj);
                    break;
                case QuicklyLoginRequest.TYPE_REQUEST_SERVICE_ERROR:
                    cancel();
                    // The server's own message text is shown as the tip.
                    String content = (String) msg.obj;
                    setErrorTips(content);
                    break;
                case QuicklyLoginRequest.TYPE_SHORT_REQUEST_URL_ERROR:
                    cancel();
                    setErrorTips(getString(R.string.cc_meeting_join_meeting_error_tips));
                    break;
            }
        }
    };

    private void showDialog() {
        // Each request creates a new dialog, and cancel only closes the most recent one.
        mDialog = new DialogOperator(this);
        mDialog.showProgressDialog(getString(R.string.cc_meeting_login_loading_tips), false);
    }

    private void cancel() {
        if (mDialog != null) {
            mDialog.cancel();
        }
    }

    private void startMeeting(JoinMeetingEntity joinMeetingEntity) {
        String type = joinMeetingEntity.getConfType();
        // The three phone conference types open the in-app phone meeting; any other value,
        // including null, opens the short URL in a browser.
        if (JoinMeetingEntity.TYPE_PHONE_MEETING.equals(type) || JoinMeetingEntity.TYPE_PHONE_MEETING_1.equals(type)
                || JoinMeetingEntity.TYPE_PHONE_MEETING_2.equals(type)) {
            //唤起入会页面
            startPhoneMeeting(joinMeetingEntity.getShortURL());
        } else {
            //调用浏览器
            startBrowser(joinMeetingEntity.getShortURL());
        }
    }

    /**
     * 启动电话会议页面
     */
    private void startPhoneMeeting(String shortUrl) {
        Intent intent = new Intent(this, PhoneMeetingActivity.class);
        // PhoneMeetingActivity reads the short URL under this extra key.
        intent.putExtra("phoneMeetingShortUrl", shortUrl);
        startActivity(intent);
    }

    /**
     * 打开浏览器
     */
    private void startBrowser(String url) {
        Intent intent = new Intent();
        // This is the ACTION_VIEW action string, so the system chooses an app able to open the
        // parsed URL.
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(EventBusObject msg) {
        switch (msg.getType()) {
            case OnActivityListener.TYPE_FINISH_ALL_ACTIVITY:
                finish();
                break;
        }

    }

    /**
     * 显示接入号弹窗
     */
    private void showAccessNumber(String defaultPhoneNumber) {
        PhoneMeetingDialogEvent event = new PhoneMeetingDialogEvent(this);
        // The dialog gets the trimmed password together with the number from the server.
        event.show(defaultPhoneNumber, mPassword.getText().toString().trim());
    }

    /**
     * 密码昵称 缓存数据
     */
    private void cacheData() {
        // The trimmed values are saved, and initData then reloads the list from the store.
        mPasswordEvent.cacheData(mPassword.getText().toString().trim());
        AccountManager.getInstance().setJoinNetMeetingNickName(mName.getText().toString().trim());
        //缓存完成，重新获取显示View
        initData();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        //让历史密码都不显示删除
        initShowFlag();
        CachePasswordMsg msg = mPasswordMsgList.get(position);
        //只让长按的密码显示删除
        msg.setShow(true);
        mPasswordMsgList.remove(position);
        mPasswordMsgList.add(position, msg);
        mAdapter.update(mPasswordMsgList);
        // Returning true consumes the long-press, so onItemClick is not also triggered for the
        // same touch.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CachePasswordMsg msg = mPasswordMsgList.get(position);
        initShowFlag();
        mAdapter.update(mPasswordMsgList);
        // Setting the text runs afterTextChanged before request sends the field values, which now
        // include the chosen password.
        mPassword.setText(msg.getPassword());
        //请求
        request();
    }

    @Override
    public void click(int position, View view) {
        CachePasswordMsg msg = mPasswordMsgList.get(position);
        String password = msg.getPassword();
        // The entry is deleted by its password value, not by position. The list is then re-queried
        // and its flags cleared.
        mPasswordEvent.delete(password);
        initData();
        initShowFlag();
        mAdapter.update(mPasswordMsgList);
    }

    private void initShowFlag() {
        // Removing and re-inserting at the same index keeps the order and size of the list while
        // each flag is reset.
        for (int i = 0; i < mPasswordMsgList.size(); i++) {
            CachePasswordMsg msg = mPasswordMsgList.get(i);
            mPasswordMsgList.remove(i);
            msg.setShow(false);
            mPasswordMsgList.add(i, msg);
        }
    }
}
