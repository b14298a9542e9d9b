/*
 * Searches people and meeting rooms as the user types and lists the results; a tap then either
 * adds the item to the shared selection in SelectedEvent or opens its detail screen. Each
 * non-empty edit queues a task on a single-thread executor that searches the roster through
 * JniRoster, starts the phone and personal contact queries and, unless opened from H5 for a
 * non-video conference, searches meeting rooms. Results reach mHandler as messages; it stores them
 * in four source lists and assembleList merges these into mSearchList for SearchAdapter. Results
 * are dropped while the search field is empty, and onDestroy stops the executor and unregisters
 * from EventBus.
 */
package com.cc.meeting.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cc.meeting.R;
import com.cc.meeting.adapter.SearchAdapter;
import com.cc.meeting.application.MeetingApplication;
import com.cc.meeting.cache.AppConfig.ConfType;
import com.cc.meeting.entity.EventBusObject;
import com.cc.meeting.entity.EventBusType.OnActivityListener;
import com.cc.meeting.entity.EventBusType.OnSelectedToBrowseListener;
import com.cc.meeting.entity.LocalContactMsg;
import com.cc.meeting.entity.MeetRoomResult;
import com.cc.meeting.entity.SearchDataEntity;
import com.cc.meeting.entity.SelfContactUserMsg;
import com.cc.meeting.event.EMSdkManager;
import com.cc.meeting.event.EventSender;
import com.cc.meeting.event.LocalContactEvent;
import com.cc.meeting.event.MeetRoomEvent;
import com.cc.meeting.event.SearchDataEvent;
import com.cc.meeting.event.SelectAttendeeEvent;
import com.cc.meeting.event.SelectedEvent;
import com.cc.meeting.event.SelfContactDataEvent;
import com.cc.meeting.utils.DeviceUtils;
import com.cc.meeting.utils.IL;
import com.calvovex.adapter.jnipack.JniRoster;
import com.calvovex.adapter.roster.IRosterBase;
import com.calvovex.adapter.roster.ParentInfo;
import com.calvovex.adapter.roster.RosterResult;
import com.calvovex.adapter.roster.RosterUser;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 人员搜索Activity
 */

public class SearchActivity extends SlidingActivity implements TextWatcher
        , View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "SearchActivity";
    /**
     * Private message code sent by the search task with an Object[] holding the organisation list
     * and the meeting-room list.
     */
    private static final int TYPE_GET_ORGANIZATION_SUCCESS = 0x72001;
    /**
     * Only handled, in the same branch that rebuilds the list from the current source lists.
     */
    private static final int TYPE_GET_ORGANIZATION_ERROR = 0x72002;
    private ImageView mSearchIcon;
    private EditText mSearchEt;
    private ImageView mSearchImg;
    private TextView mSearchCancelTv;
    private LinearLayout mMailLayout;
    private TextView mMailChoose;
    private TextView mManualMail;
    private ListView mListView;
    private LocalContactEvent mLocalContactEvent;
    private SelfContactDataEvent mSelfContactDataEvent;
    private SearchDataEvent mSearchDataEvent;
    /**
     * Source lists for the four result kinds: mOrgList and mMeetRoomSearchResult are replaced by
     * the handler on each search, while mSelfList and mLocalList are cleared and refilled in
     * place.
     */
    private List<SearchDataEntity> mOrgList;
    private List<SearchDataEntity> mSelfList;
    private List<SearchDataEntity> mLocalList;
    private List<SearchDataEntity> mMeetRoomSearchResult;
    /*
    * 搜索到到的全部数据统一放在mSearchList中
    * */
    private List<SearchDataEntity> mSearchList;
    private SearchAdapter mAdapter;

    /**
     * Set from the "isFromH5" extra; when true, a tap adds the item to the selection and closes
     * the screen, and meeting rooms are searched only for video conferences.
     */
    private boolean isFromH5;
    // 搜索依次在同一线程执行，结果按输入顺序返回
    private final ExecutorService mSearchExecutor = Executors.newSingleThreadExecutor();

    @Override
    int setContentLayout() {
        return R.layout.cc_layout_meeting_search_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy. The finish event TYPE_FINISH_ALL_ACTIVITY
        // closes this screen.
        EventBus.getDefault().register(this);
        // initData runs before initAdapter, but assembleList, which needs mAdapter, can only be
        // reached from searches started by text edits after onCreate.
        initView();
        initData();
        initAdapter();
    }

    /**
     * 初始化UI
     */
    private void initView() {
        mSearchIcon = (ImageView) findViewById(R.id.attendee_search_icon);
        mSearchEt = (EditText) findViewById(R.id.attendee_search_et);
        mSearchImg = (ImageView) findViewById(R.id.attendee_search_img);
        mSearchCancelTv = (TextView) findViewById(R.id.attendee_search_cancel_tv);
        mMailLayout = (LinearLayout) findViewById(R.id.search_mail_layout);
        mMailChoose = (TextView) findViewById(R.id.search_mail_choose);
        mManualMail = (TextView) findViewById(R.id.search_manual_mail);
        mSearchEt.addTextChangedListener(this);
        mSearchImg.setOnClickListener(this);
        mSearchCancelTv.setOnClickListener(this);
        mMailChoose.setOnClickListener(this);
        mManualMail.setOnClickListener(this);
        initContentWidget();

        // Any editor action hides the keyboard; returning false leaves the action's default
        // handling in place.
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                DeviceUtils.hideSoftInputmethod(SearchActivity.this);
                return false;
            }
        });
    }

    private void initContentWidget() {
        mListView = (ListView) findViewById(R.id.search_list_view);
        mListView.setOnItemClickListener(this);
    }

    private void initAdapter() {
        mAdapter = new SearchAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            isFromH5 = intent.getBooleanExtra("isFromH5", false);
        }

        //隐藏邮箱
        mMailLayout.setVisibility(View.GONE);
        // Both events report through mHandler with message codes TYPE_GET_SELF_CONTACT_FUZZ_DATA
        // and TYPE_FUZZY_QUERY_DATA, so results arrive on the main thread.
        mLocalContactEvent = new LocalContactEvent(mHandler);
        mSelfContactDataEvent = new SelfContactDataEvent(mHandler);
        // Used to convert raw results into SearchDataEntity items, both in the search task and in
        // mHandler.
        mSearchDataEvent = new SearchDataEvent();

        mOrgList = new ArrayList<>();
        mSelfList = new ArrayList<>();
        mLocalList = new ArrayList<>();
        mMeetRoomSearchResult = new ArrayList<>();
        mSearchList = new ArrayList<>();
        // Runs before any item can be tapped, since onItemClick adds to and reads from this shared
        // instance.
        SelectedEvent.getInstance().init();
    }

    /**
     * The display order is fixed: meeting rooms, then organisation, then personal contacts, then
     * phone contacts. The null checks are needed because a search sets mMeetRoomSearchResult to
     * null when rooms are not searched.
     */
    private void assembleList() {
        // Rebuilt from scratch on each call, so every reply redraws the full list; for example, 2
        // rooms, 3 roster hits and 1 phone contact give 6 rows with the rooms first.
        mSearchList.clear();

        // 会议室和搜索到的通讯录人员同一个页面显示
        if (mMeetRoomSearchResult != null && mMeetRoomSearchResult.size() > 0) {
            mSearchList.addAll(mMeetRoomSearchResult);
        }
        if (mOrgList != null && mOrgList.size() > 0) {
            mSearchList.addAll(mOrgList);
        }
        if (mSelfList != null && mSelfList.size() > 0) {
            mSearchList.addAll(mSelfList);
        }
        if (mLocalList != null && mLocalList.size() > 0) {
            mSearchList.addAll(mLocalList);
        }
        IL.i(TAG, "assembleList mSearchList size : " + mSearchList.size());
        mAdapter.updateList(mSearchList);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // An empty field only swaps the icon and starts no search; the current list stays until
        // the clear icon or a new query replaces it.
        if (!TextUtils.isEmpty(editable.toString())) {
            mSearchImg.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                    R.mipmap.cc_meeting_cancel));
            // Every non-empty edit queues a search; the queries run one after another, so the
            // newest query's results arrive last.
            searchData(editable.toString().trim());
        } else {
            mSearchImg.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                    R.mipmap.cc_meeting_search_disenable));
        }
    }

    private void searchData(final String searchData) {
        // Each queued task keeps the query string passed at call time, so it searches the text as
        // it was when that edit happened.
        mSearchExecutor.execute(new Runnable() {
            @Override
            public void run() {
                //搜索组织数据
                RosterResult map = JniRoster.JniSearchFromRoster(
                        EMSdkManager.getInstance().getSDkManager().GetSdkObJect()
                        , searchData
                        , 20L);
                // The lists are built here and handed to the main thread, which alone sets the
                // fields that assembleList reads.
                List<SearchDataEntity> orgList = mSearchDataEvent.conversionOrgData(map);

                //搜索个人数据
                mLocalContactEvent.fuzzyQueryData(searchData);
                mSelfContactDataEvent.fuzzyQueryData(searchData);

                //搜索会议室
                List<SearchDataEntity> meetRoomSearchResult = null;
                // Rooms are searched unless the screen came from H5 and the conference type is not
                // TYPE_VIDEO; otherwise the list stays null and assembleList skips it.
                if (!isFromH5 || (isFromH5 && MeetingApplication.getInstance().getConfType() == ConfType.TYPE_VIDEO)){
                    meetRoomSearchResult = MeetRoomEvent.getInstance().searchMeetRoom(searchData);
                }

                // Both lists go to the main thread in one message, so mOrgList and
                // mMeetRoomSearchResult are replaced together; only the main thread writes the
                // fields that assembleList reads.
                mHandler.obtainMessage(TYPE_GET_ORGANIZATION_SUCCESS,
                        new Object[]{orgList, meetRoomSearchResult}).sendToTarget();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.attendee_search_cancel_tv: {
                DeviceUtils.hideSoftInputmethod(this);
                finish();
                break;
            }
            case R.id.attendee_search_img:
                // Clears the list at once, because an empty field starts no search that could
                // replace it.
                if (!TextUtils.isEmpty(mSearchEt.getText().toString())) {
                    mSearchEt.setText("");
                    mSearchList.clear();
                    mAdapter.updateList(mSearchList);
                }
                break;
        }
    }

    /**
     * Handles three kinds of reply. Each kind replaces only its own source list, and the other
     * lists keep what their last reply left, before assembleList merges all four.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 搜索框已清空时，仍在途的搜索结果不再显示
            if (TextUtils.isEmpty(mSearchEt.getText().toString())) {
                return;
            }
            switch (msg.what) {
                // The success code brings the organisation and meeting-room results; both codes
                // then rebuild the list from whatever the source lists hold now.
                case TYPE_GET_ORGANIZATION_SUCCESS:
                    // Reads the Object[] built in searchData: index 0 is the organisation list,
                    // and index 1 is the meeting-room list, which may be null. There is no break,
                    // so execution continues into the rebuild below.
                    Object[] results = (Object[]) msg.obj;
                    mOrgList = (List<SearchDataEntity>) results[0];
                    mMeetRoomSearchResult = (List<SearchDataEntity>) results[1];
                case TYPE_GET_ORGANIZATION_ERROR:
                    assembleList();
                    break;
                case SelfContactDataEvent.TYPE_GET_SELF_CONTACT_FUZZ_DATA: {
                    //个人通讯录搜索结果
                    List<SelfContactUserMsg> msgList = (List<SelfContactUserMsg>) msg.obj;
                    List<SearchDataEntity> dataList = mSearchDataEvent.
                            conversionSelfData(msgList);
                    // Cleared first, so a reply with no matches empties the personal section
                    // instead of keeping the previous query's rows.
                    mSelfList.clear();
                    if (dataList != null && dataList.size() > 0) {
                        mSelfList.addAll(dataList);
                    }
                    assembleList();
                } break;
                case LocalContactEvent.TYPE_FUZZY_QUERY_DATA: {
                    //手机通讯录搜索结果
                    List<LocalContactMsg> msgList = (List<LocalContactMsg>) msg.obj;
                    List<SearchDataEntity> dataList = mSearchDataEvent.
                            conversionData(msgList);

                    // Same clear-then-fill rule for phone contacts.
                    mLocalList.clear();
                    if (dataList != null && dataList.size() > 0) {
                        mLocalList.addAll(dataList);
                    }
                    assembleList();

                } break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchDataEntity entity = (SearchDataEntity) mAdapter.getItem(position);
        // Type codes used here: 1 roster user, 2 personal contact, 4 meeting room; any other value
        // is read as a phone contact, and each branch casts getData() to match.
        int type = entity.getType();
        if (isFromH5) {
            SelectAttendeeEvent event = new SelectAttendeeEvent(this);
            // A false result from checkSelctedMap stops here, leaving the selection unchanged and
            // the screen open.
            boolean isOver = event.checkSelctedMap(entity);
            if (!isOver)
                return;
            if (type == 1) {
                IRosterBase sdkUser = (IRosterBase) entity.getData();
                SelectedEvent.getInstance().addOrgSelectedMsg(sdkUser);
                IL.i(TAG, "onItemClick IRosterBase : " + sdkUser.GetName());
            } else if (type == 2) {
                SelfContactUserMsg selfContactUserMsg = (SelfContactUserMsg) entity.getData();
                SelectedEvent.getInstance().addSelfSelectedMsg(selfContactUserMsg);
                IL.i(TAG, "onItemClick SelfContactUserMsg : " + selfContactUserMsg.getName());
            } else if (type == 4){
                SelectedEvent.getInstance().addMeetRoom((MeetRoomResult.DataBean) entity.getData());
            }else {
                LocalContactMsg localContactMsg = (LocalContactMsg) entity.getData();
                SelectedEvent.getInstance().addLocalSelectedMsg(localContactMsg);
                IL.i(TAG, "onItemClick LocalContactMsg : " + localContactMsg.getName());
            }
            // Result code 21 is what SelectParticipantActivity waits for on request 31; that
            // screen then finishes as well, so both close.
            setResult(21);
            DeviceUtils.hideSoftInputmethod(this);

            // 区分会议类型发送不同的事件;
            if (!MeetingApplication.getInstance().isFromPhoneMeetingLocalContact()) {
                EventSender.sendMsg(OnSelectedToBrowseListener.TYPE_CONTACT_CHOOSE, null, null);
            } else {
                EventSender.sendMsg(OnSelectedToBrowseListener.TYPE_CONTACT_CHOOSE_BY_PHONE_MEETING, null, null);
            }

            finish();
        } else {
            if (type == 1) {
                IRosterBase sdkUser = (IRosterBase) entity.getData();
                // Fetches the full roster record for the tapped entry; its parent list supplies
                // the department path.
                RosterUser user = SelectedEvent.getInstance().getRosterUserDetail(sdkUser);
                IL.i(TAG, "id : " + user.GetId()
                        + " uid : " + user.sUid + " cid : " + user.sCid);
                // Joins parent names with "/" and then drops the trailing slash; for example,
                // parents "HQ" and "Sales" give "HQ/Sales/" and then "HQ/Sales", and no parents
                // give an empty string.
                StringBuilder depName = new StringBuilder();
                List<ParentInfo> parentInfos = user.lParentInfo;
                if (parentInfos.size() > 0) {
                    for (int i = 0; i < parentInfos.size(); i++) {
                        depName.append(parentInfos.get(i).sName).append("/");
                    }
                }
                String department = "";
                if (depName.length() > 0) {
                    department = depName.substring(0, depName.length() - 1);
                }
                Intent intent = new Intent(SearchActivity.this, DetailInfoActivity.class);
                intent.putExtra("rosterPart", department);
                // This activity pairs "type" 0 with a RosterUser extra, 1 with a
                // SelfContactUserMsg extra, and 2 with separate local name, number and email
                // extras.
                intent.putExtra("type", 0);
                intent.putExtra("RosterUser", user);
                startActivity(intent);
            } else if (type == 2) {
                SelfContactUserMsg selfContactUserMsg = (SelfContactUserMsg) entity.getData();
                // The department name is looked up from the contact's group ids and stored on the
                // object before it goes into the intent.
                String department = SelfContactDataEvent.getDepName(selfContactUserMsg.getGroupIds());
                selfContactUserMsg.setSelfPart(department);
                Intent intent = new Intent(SearchActivity.this, DetailInfoActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("SelfContactUserMsg", selfContactUserMsg);
                startActivity(intent);
            } else if (type == 4) {
                Intent intent = new Intent(SearchActivity.this, MeetRoomDetailActivity.class);
                Bundle bundle = new Bundle();
                // Meeting rooms go to MeetRoomDetailActivity as a Parcelable under "data" rather
                // than to DetailInfoActivity.
                bundle.putParcelable("data", (MeetRoomResult.DataBean) entity.getData());
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                LocalContactMsg contactMsg = (LocalContactMsg) entity.getData();
                Intent intent = new Intent(SearchActivity.this, DetailInfoActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("localName", contactMsg.getName());
                intent.putExtra("localTel", contactMsg.getNumber());
                intent.putExtra("localEmail", contactMsg.getEmail());
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // shutdownNow drops queued searches and interrupts the running one; unregistering first
        // stops finish events from reaching a destroyed screen.
        mSearchExecutor.shutdownNow();
        super.onDestroy();
    }

    /**
     * Called by EventBus on the main thread. Type TYPE_FINISH_ALL_ACTIVITY closes this screen.
     */
    public void onEventMainThread(EventBusObject object) {
        if (object.getType() == OnActivityListener.TYPE_FINISH_ALL_ACTIVITY) {
            this.finish();
        }
    }
}
