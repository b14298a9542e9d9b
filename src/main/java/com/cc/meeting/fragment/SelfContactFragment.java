/*
 * Shows the user's personal contacts as a two-level list: a top level of groups and users, and,
 * after a group is tapped, the users inside that group. Data is requested through a
 * SelfContactDataEvent that is given this fragment's handler, and each reply comes back as a
 * handler message that swaps the adapter data. The flag isShowChooseItem switches on pick mode,
 * where tapping a user toggles a shared selection in SelectedEvent. The flag isOnGroupList records
 * which level is shown, so pull-to-refresh is offered only on the top level. Between onCreate and
 * onDestroy the fragment also listens on EventBus and reloads after a refresh succeeds.
 */
package com.cc.meeting.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cc.meeting.R;
import com.cc.meeting.activity.DetailInfoActivity;
import com.cc.meeting.adapter.SelfOrganizationAdapter;
import com.cc.meeting.callback.ItemChooseListener;
import com.cc.meeting.entity.EventBusObject;
import com.cc.meeting.entity.EventBusType.OnPersonalListener;
import com.cc.meeting.entity.PrivateContactMsg;
import com.cc.meeting.entity.SearchDataEntity;
import com.cc.meeting.entity.SelfContactMsg;
import com.cc.meeting.entity.SelfContactUserMsg;
import com.cc.meeting.event.EventSender;
import com.cc.meeting.event.SelectAttendeeEvent;
import com.cc.meeting.event.SelectedEvent;
import com.cc.meeting.event.SelfContactDataEvent;
import com.cc.meeting.utils.IL;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;
import java.util.Map;

import meeting.custom.cc.com.refreshwidget.utils.DeviceTools;
import meeting.custom.cc.com.refreshwidget.view.PtrClassicDefaultFrameLayout;
import meeting.custom.cc.com.refreshwidget.view.PtrFrameLayout;

@SuppressLint ("ValidFragment")
public class SelfContactFragment extends Fragment implements ItemChooseListener, AdapterView.OnItemClickListener, View.OnClickListener, PtrFrameLayout.OnPtrRefreshListener, AbsListView.OnScrollListener {

    private static final String TAG = "SelfContactFragment";

    // Private message code that ends the pull-to-refresh animation; onRefreshBegin posts it
    // DELAY_MILLIS (6000 ms) after a refresh starts.
    private static final int TYPE_REFRESH_SELF_END = 0x55011;

    private static final int DELAY_MILLIS = 6 * 1000;


    private SelfOrganizationAdapter mAdapter;

    private LinearLayout mTopLayout;
    private TextView mTopTitle;
    private View mTopLine;

    // Pick-mode flag; only the one-argument constructor sets it, so an instance made with the
    // no-arg constructor stays in browse mode with pull-to-refresh enabled.
    private boolean isShowChooseItem;

    private SelfContactDataEvent mDataEvent;

    private List<PrivateContactMsg> mList;

    // True while the top level is shown; any item tap sets it false, returning to the top sets it
    // true, and the scroll listener reads it to decide whether pull-to-refresh may come back.
    private boolean isOnGroupList = true;

    private ListView mListView;

    private PtrClassicDefaultFrameLayout mSelfRefresh;

    public SelfContactFragment() {

    }

    public SelfContactFragment(boolean isShow) {
        isShowChooseItem = isShow;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View mView = initView(inflater);
        initAdapter();
        return mView;
    }

    @Override
    public void onStart() {
        // Runs on every start, so each return to this fragment re-initialises the selection state
        // in SelectedEvent and reloads the top-level list.
        initData();
        super.onStart();
    }

    private View initView(LayoutInflater inflater) {
        View mView = inflater.inflate(R.layout.cc_layout_self_contact_fragment, null);

        mSelfRefresh = (PtrClassicDefaultFrameLayout) mView.findViewById(R.id.self_refresh);

        mTopLayout = (LinearLayout) mView.findViewById(R.id.top_contact_layout);
        mView.findViewById(R.id.self_start_title).setOnClickListener(this);
        mTopTitle = (TextView) mView.findViewById(R.id.self_org_title);
        mTopLine = mView.findViewById(R.id.self_top_line);

        mListView = (ListView) mView.findViewById(R.id.self_contact_list_view);
        mTopLayout.setVisibility(View.GONE);
        mTopLine.setVisibility(View.GONE);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);

        // An empty header takes list position 0 and shifts every adapter row by one; onItemClick
        // subtracts 1 to index into mList.
        mListView.addHeaderView(new View(getContext()));

        mSelfRefresh.setOnRefreshListener(this);
        mSelfRefresh.setPullRefreshEnable(!isShowChooseItem);

        mSelfRefresh.setRefreshTime(DeviceTools.format(String.valueOf(new Date().getTime()), "yyyy-MM-dd HH:mm"));

        return mView;
    }

    private void initAdapter() {
        mAdapter = new SelfOrganizationAdapter(getContext());
        mAdapter.isShowChooseItem(isShowChooseItem);
        mAdapter.setItemChooseListener(this);
        mListView.setAdapter(mAdapter);
    }

    private void initData() {
        IL.i(TAG, "Self contact framgent initData ");
        //初始化个人组织架构选中信息
        SelectedEvent.getInstance().init();
        mDataEvent = new SelfContactDataEvent(mHandler);
        mDataEvent.getSelfContactData();
        IL.i(TAG, "Self contact framgent aff ");
    }

    // Handles the replies: a group's users arrive as TYPE_GET_SELF_CONTACT_USER_ALL_DATA and leave
    // the header bar as the tap set it, while TYPE_GET_SELF_CONTACT_ALL_DATA restores the top
    // level by hiding the bar and allowing refresh again.
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // contact data arrived
                case SelfContactDataEvent.TYPE_GET_SELF_CONTACT_USER_ALL_DATA :
                    mList = (List<PrivateContactMsg>) msg.obj;
                    mAdapter.updateData(mList);
                    break;
                // top-level personal contact list
                case SelfContactDataEvent.TYPE_GET_SELF_CONTACT_ALL_DATA:
                    mTopLayout.setVisibility(View.GONE);
                    mTopLine.setVisibility(View.GONE);
                    isOnGroupList = true;
                    mList = (List<PrivateContactMsg>) msg.obj;
                    mAdapter.updateData(mList);
                    mSelfRefresh.setPullRefreshEnable(!isShowChooseItem);
                    break;
                // onRefreshBegin posts this with a 6 s delay, so the spinner stops after that time
                // whether or not new data has arrived.
                case TYPE_REFRESH_SELF_END:
                    mSelfRefresh.stopRefresh();
                    break;
                default :
                    break;
            }
            ;
        }
    };

    @Override
    public void onChooseItem(View mView, int position) {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View mView, int position, long id) {
        IL.i(TAG, "onItemClick...position...");
        // skip the list header
        position = position - 1;
        onGroupItemClick(mView, position);
    }

    // Disables refresh and marks the top level as left, then branches on the row type. Type 1 is a
    // group: its users are requested by group id and its name fills the header bar. Any other type
    // is a single user.
    private void onGroupItemClick(View mView, int position) {
        mSelfRefresh.setPullRefreshEnable(false);
        isOnGroupList = false;
        if (mList != null) {
            PrivateContactMsg mMsg = mList.get(position);
            if (mMsg.getType() == 1) {
                SelfContactMsg mGroupMsg = (SelfContactMsg) mMsg.getObj();
                mDataEvent.getSelfUserData(mGroupMsg.getGroupid());
                mTopLayout.setVisibility(View.VISIBLE);
                mTopLine.setVisibility(View.VISIBLE);
                mTopTitle.setText(mGroupMsg.getGname());
            } else {
                SelfContactUserMsg mUserMsg = (SelfContactUserMsg) mList.get(position).getObj();
                if (isShowChooseItem) {
                    // In pick mode the tap is ignored when checkSelctedMap returns false;
                    // otherwise the user's selection is toggled.
                    boolean isEmptyBottom = new SelectAttendeeEvent(getContext()).checkSelctedMap(new SearchDataEntity(2, mUserMsg));
                    if (!isEmptyBottom) {
                        return;
                    }
                    ImageView mView2 = (ImageView) mView.findViewById(R.id.self_user_check);
                    String mId = mUserMsg.getId();
                    Map<String, SelfContactUserMsg> mMap = SelectedEvent.getInstance().getSelfSelectedMsg();
                    // Toggles on whether the id is in the shared map. For a user not yet selected,
                    // the check view is pressed and the user is added, tagged with the header
                    // title. A second tap unpresses the view and removes the user.
                    mView2.setPressed(!mMap.containsKey(mId));
                    if (!mMap.containsKey(mId)) {
                        mUserMsg.setSelfPart(mTopTitle.getText().toString());
                        SelectedEvent.getInstance().addSelfSelectedMsg(mUserMsg);
                    } else {
                        SelectedEvent.getInstance().removeSelectedMsg(mUserMsg);
                    }
                } else {
                    // In browse mode, opens DetailInfoActivity with type 1 and the user, whose
                    // part is first set to the current header title.
                    Intent mIntent = new Intent(getContext(), DetailInfoActivity.class);
                    mIntent.putExtra("type", 1);
                    mUserMsg.setSelfPart(mTopTitle.getText().toString());
                    mIntent.putExtra("SelfContactUserMsg", mUserMsg);
                    getContext().startActivity(mIntent);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the header title returns to the top level; the reply to getSelfContactData
            // hides the header bar again.
            case R.id.self_start_title:
                isOnGroupList = true;
                mSelfRefresh.setPullRefreshEnable(!isShowChooseItem);
                mDataEvent.getSelfContactData();
                break;
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        mSelfRefresh.setRefreshTime(DeviceTools.format(String.valueOf(new Date().getTime()), "yyyy-MM-dd HH:mm"));
        EventSender.sendMsg(OnPersonalListener.TYPE_SELF_CONTACT_REFRESH, null, null);
        mHandler.sendEmptyMessageDelayed(TYPE_REFRESH_SELF_END, DELAY_MILLIS);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // EventBus calls this on the main thread. After a successful refresh, the top level is
    // reloaded only when the view exists and the header bar is hidden, meaning the top-level list
    // is showing. An open group is therefore not replaced.
    public void onEventMainThread(EventBusObject eventObj) {
        if (eventObj.getType() == OnPersonalListener.TYPE_SELF_CONTACT_REQUEST_SUCCESS) {
            if (mTopLayout != null && mTopLayout.getVisibility() == View.GONE) {
                mDataEvent.getSelfContactData();
            }
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any scroll movement disables pull-to-refresh. Once the list is idle with its first row
        // at the top, refresh is re-enabled only on the top level in browse mode; for example,
        // idle at position 0 inside a group gives false && true = false.
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            mSelfRefresh.setPullRefreshEnable(false);
            IL.i(TAG, "onScrollStateChanged NOT first position ...");
        } else {
            if (mListView.getFirstVisiblePosition() == 0) {
                mSelfRefresh.setPullRefreshEnable(isOnGroupList && !isShowChooseItem);
                IL.i(TAG, "onScrollStateChanged first position ...");
            }
        }
        IL.i(TAG, "mListView " + mListView.getScrollY() + "  " + mListView.getTranslationY());
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        IL.i(TAG, "onScroll firstVisibleItem : " + firstVisibleItem + " visibleItemCount : " + visibleItemCount + " totalItemCount : " + totalItemCount);
    }
}
