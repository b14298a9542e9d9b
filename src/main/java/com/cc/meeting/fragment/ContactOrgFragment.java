/*
 * Shows the organization roster and the meeting room list, with a pull-to-refresh home view
 * (mOrgll) and a second-level view (mExtll) that is inflated lazily. A click on the organization
 * or meeting room entry rebuilds the breadcrumb list mOrgIndexData, fills mOrgExtView with an
 * OrgAdapter or MeetRoomAdapter, and swaps the home view for the second-level view. Department
 * children are fetched through JniRoster and cached in mOrgHashMap, keyed by department id.
 * Breadcrumb clicks cut the path back, and a click at position 0 returns home. EventBus delivers
 * organization events, which reload the data and end the refresh, and meeting room results, which
 * fill mMeetRooms; in choose mode, item clicks toggle selections in the SelectedEvent singleton
 * instead of opening detail screens.
 */
package com.cc.meeting.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.meeting.R;
import com.cc.meeting.activity.DetailInfoActivity;
import com.cc.meeting.activity.MeetRoomDetailActivity;
import com.cc.meeting.adapter.MeetRoomAdapter;
import com.cc.meeting.adapter.OrgAdapter;
import com.cc.meeting.adapter.OrgIndexAdapter;
import com.cc.meeting.cache.AppConfig.ConfType;
import com.cc.meeting.callback.ItemChooseListener;
import com.cc.meeting.callback.RecyclerviewItemClickListener;
import com.cc.meeting.entity.EventBusObject;
import com.cc.meeting.entity.EventBusType.OnOrganizationListener;
import com.cc.meeting.entity.MeetRoomResult;
import com.cc.meeting.entity.MeetRoomResultEvent;
import com.cc.meeting.entity.SearchDataEntity;
import com.cc.meeting.event.EMSdkManager;
import com.cc.meeting.event.EventSender;
import com.cc.meeting.event.MeetRoomEvent;
import com.cc.meeting.event.SelectAttendeeEvent;
import com.cc.meeting.event.SelectedEvent;
import com.cc.meeting.utils.IL;
import com.cc.meeting.utils.ToastUtils;
import com.calvovex.adapter.jnipack.JniRoster;
import com.calvovex.adapter.roster.IRosterBase;
import com.calvovex.adapter.roster.RosterDept;
import com.calvovex.adapter.roster.RosterResult;
import com.calvovex.adapter.roster.RosterUser;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import meeting.custom.cc.com.refreshwidget.utils.DeviceTools;
import meeting.custom.cc.com.refreshwidget.view.PtrClassicDefaultFrameLayout;
import meeting.custom.cc.com.refreshwidget.view.PtrFrameLayout;

/**
 * description: 组织架构列表
 */
@SuppressLint("ValidFragment")
public class ContactOrgFragment extends Fragment implements View.OnClickListener, RecyclerviewItemClickListener, ItemChooseListener, PtrFrameLayout.OnPtrRefreshListener
{
    private static final String TAG = "ContactOrgFragment";
    /**
     * Root view from onCreateView; initData and both event handlers look up their text views
     * through it, so they depend on onCreateView having run.
     */
    private View view;
    private PtrClassicDefaultFrameLayout orgRfresh;
    /**
     * mOrgll is inflated from its stub in initView; mExtll stays null until the first
     * initExtLayout call, and after a successful click only one of the two is visible.
     */
    private View mOrgll, mExtll;
    private RecyclerView mOrgIndexView;
    /**
     * Holds either an OrgAdapter or a MeetRoomAdapter; onItemClick checks the adapter type to
     * decide what a click means.
     */
    private RecyclerView mOrgExtView;
    /**
     * A new adapter is created on each organization entry click; drill-down and breadcrumb
     * navigation reuse it through setmData.
     */
    private OrgAdapter mOrgAdapter;
    private OrgIndexAdapter mIndexAdapter;
    //key为组织department的id,方便查找数据
    private HashMap<String, ArrayList<IRosterBase>> mOrgHashMap = new HashMap();
    /**
     * Breadcrumb path: index 0 is a synthetic "root" entry, index 1 is the root department or a
     * "meet" entry, and deeper entries are the departments drilled into.
     */
    private List<IRosterBase> mOrgIndexData = new ArrayList();
    /**
     * Set only by the one-argument constructor; it disables pull refresh, makes user and room
     * clicks toggle selection, and is passed to both adapters.
     */
    private boolean isShowChooseItem;
    /**
     * First child of the "depart_root" query; it stays null when the roster is empty, and the
     * organization entry then does nothing.
     */
    private RosterDept rootDepart;
    /**
     * Stays null until a successful MeetRoomResultEvent arrives; onClick treats null as "still
     * requesting".
     */
    private List<MeetRoomResult.DataBean> mMeetRooms;

    /**
     * Uses the Looper of the thread that creates the fragment. TYPE_REFRESH_END stops the refresh
     * animation, whether it comes from the delayed fallback or from an organization event; the
     * earlier one wins.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == TYPE_REFRESH_END)
            {
                orgRfresh.stopRefresh();
            }
        }
    };

    private static final int TYPE_REFRESH_END = 348176;
    /**
     * Fallback delay of 6000 ms, after which the refresh indicator stops even if no organization
     * event arrives.
     */
    private static final int DELAY_MILLIS = 6000;

    public ContactOrgFragment() {
    }

    /**
     * When the system recreates the fragment it uses the no-argument constructor, so
     * isShowChooseItem then keeps its default of false.
     */
    @SuppressLint("ValidFragment")
    public ContactOrgFragment(boolean isShowChooseItem) {
        this.isShowChooseItem = isShowChooseItem;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; EventBus calls the onEventMainThread handlers on
        // the main thread.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.cc_layout_contact_org_layout, null);
        init(view);
        return view;
    }

    /**
     * initView runs first so that the stubs are inflated and the listeners set before initData
     * fills views through the same root view.
     */
    protected void init(View convertView) {
        initView(convertView);
        initData();
    }

    /**
     * 初始化控件
     */
    protected void initView(View view) {
        orgRfresh = (PtrClassicDefaultFrameLayout) view.findViewById(R.id.org_refresh);
        orgRfresh.setOnRefreshListener(this);
        // The label text is the current epoch milliseconds, passed as a string and formatted as
        // "yyyy-MM-dd HH:mm".
        orgRfresh.setRefreshTime(DeviceTools.format(String.valueOf(new Date().getTime()), "yyyy-MM-dd HH:mm"));
        orgRfresh.setPullRefreshEnable(!isShowChooseItem);
        // A ViewStub can be inflated only once; this happens once for each view that onCreateView
        // inflates.
        mOrgll = ((ViewStub) view.findViewById(R.id.stub_contact_layout)).inflate();
        view.findViewById(R.id.rl_org).setOnClickListener(this);
        View meetroom = view.findViewById(R.id.rl_meetroom);
        // For a net or phone conference the meeting room entry is hidden and gets no click
        // listener.
        if(getArguments() != null && (getArguments().getInt("confType", -1) == ConfType.TYPE_NET
                || getArguments().getInt("confType", -1) == ConfType.TYPE_TEL)){
            meetroom.setVisibility(View.GONE);
        }else {
            meetroom.setOnClickListener(this);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Clearing the cache makes a reload after an organization event query JniRoster again for
        // every department.
        mOrgHashMap.clear();
        mOrgIndexData.clear();

        // "depart_root" is a special key that getDepartmentData translates into the SDK's root
        // query.
        ArrayList<IRosterBase> roots = getDepartmentData("depart_root", "");
        if(roots != null && roots.size() > 0) {
            rootDepart = (RosterDept) roots.get(0);
            ((TextView)view.findViewById(R.id.complay_name)).setText(rootDepart.GetName());
            ((TextView)view.findViewById(R.id.total_num)).setText(String.format(getContext().getResources().getString(R.string.cc_meeting_item_count_num_tips), SelectedEvent.getInstance().getDepNum(rootDepart)));
        }
        // Runs on every initData, including the reloads triggered by organization events.
        SelectedEvent.getInstance().init();
        // The answer arrives later as a MeetRoomResultEvent, which fills mMeetRooms.
        requestMeetingRoom();

    }

    private void requestMeetingRoom() {
        MeetRoomEvent.getInstance().requestMeetingRoom();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View view) {
        // Each click rebuilds the breadcrumb from scratch with the synthetic root entry at index
        // 0.
        mOrgIndexData.clear();
        RosterDept rosterDept = new RosterDept();
        rosterDept.setsId("root");
        rosterDept.setsName("组织");
        mOrgIndexData.add(rosterDept);
        switch (view.getId()) {
            case R.id.rl_meetroom:
                // Without a result yet, the click only shows a toast and asks again; the early
                // return keeps the home view on screen.
                if (mMeetRooms == null) {
                    ToastUtils.showCommonToast(getActivity(), getString(R.string.requesting_meetroom));
                    requestMeetingRoom();
                    return;
                }
                if(mMeetRooms.size() > 0) {
                    // The stub can be inflated only once, so a null mExtll guards the lazy setup.
                    if (mExtll == null) {
                        initExtLayout();
                    }
                    RosterDept meet = new RosterDept();
                    meet.setsId("meet");
                    meet.setsName(getString(R.string.meet_room));
                    // "meet" becomes index 1 and is also the last entry, so breadcrumb clicks on
                    // it are ignored; in room mode only position 0 has an effect.
                    mOrgIndexData.add(meet);
                    MeetRoomAdapter mMeetRoomAdapter = new MeetRoomAdapter(getActivity(), mMeetRooms);
                    mMeetRoomAdapter.setSelectMode(isShowChooseItem);
                    mMeetRoomAdapter.setListener(this);
                    mOrgExtView.setAdapter(mMeetRoomAdapter);
                }else {
                    // An empty list leaves the home view in place, because the return skips the
                    // visibility swap.
                    ToastUtils.showCommonToast(getActivity(), getString(R.string.no_meetroom));
                    return;
                }
                break;
            case R.id.rl_org:
                if (rootDepart == null) {
                    // With no root department the breadcrumb is cleared and nothing opens.
                    mOrgIndexData.clear();
                    return;
                }
                mOrgIndexData.add(rootDepart);
                // Index 1 is the rootDepart just added, so this loads the root's first-level
                // children, for example with breadcrumb [root, rootDepart].
                ArrayList<IRosterBase> baseLists = getDepartmentData(mOrgIndexData.get(1).GetId(), mOrgIndexData.get(1).GetCid());
                // Returning here leaves the breadcrumb as [root, rootDepart] while the home view
                // is still shown.
                if (baseLists == null || baseLists.size() <= 0)
                    return;
                if (mExtll == null) {
                    initExtLayout();
                }
                mOrgAdapter = new OrgAdapter(getActivity(), baseLists);
                mOrgAdapter.setListener(this);
                mOrgAdapter.isShowChooseItem(isShowChooseItem);
                mOrgAdapter.setItemChooseListener(this);
                mOrgExtView.setAdapter(mOrgAdapter);
                break;
        }
        // Reached only through a break: shows the second-level view, hides home and turns off pull
        // refresh in both modes.
        mExtll.setVisibility(View.VISIBLE);
        mOrgll.setVisibility(View.GONE);
        orgRfresh.setPullRefreshEnable(false);
    }

    /**
     * 初始化二级界面
     */
    private void initExtLayout() {
        mExtll = ((ViewStub) view.findViewById(R.id.stub_org_ext)).inflate();
        mOrgIndexView = ((RecyclerView) view.findViewById(R.id.recy_org_index));
        mOrgExtView = ((RecyclerView) view.findViewById(R.id.recy_org_ext));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // The breadcrumb scrolls horizontally, and the item list below it is vertical.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mOrgIndexView.setLayoutManager(linearLayoutManager);

        // Wraps the current mOrgIndexData list object, so in-place changes made by onClick reach
        // this adapter.
        mIndexAdapter = new OrgIndexAdapter(getActivity(), mOrgIndexData);
        mIndexAdapter.setListener(this);
        mOrgIndexView.setAdapter(mIndexAdapter);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        mOrgExtView.setLayoutManager(linearLayoutManager1);
    }

    /**
     * 获取联系人列表
     * @param departmentId 组织id
     */
    private ArrayList<IRosterBase> getDepartmentData(String departmentId, String cid) {
        IL.d(TAG,"get roster depart id " + departmentId);
        // The cache key is the id passed in, so the root stays under "depart_root" even though the
        // SDK is queried with "-1".
        ArrayList<IRosterBase> oList = mOrgHashMap.get(departmentId);
        if (oList == null) {
            String did;
            String sCid;
            // The root query uses department id "-1" and the cid from the SDK login detail; other
            // departments pass their own id and cid.
            if("depart_root".equals(departmentId)){
                did = "-1";
                sCid = EMSdkManager.getInstance().getSDkManager().GetLogDetail("").m_sCid;
            }else {
                did = departmentId;
                sCid = cid;
            }
            oList = new ArrayList();
            IL.d(TAG,"get roster , sdk = " + EMSdkManager.getInstance().getSDkManager().GetSdkObJect() + " did : " + did + " cid : " + sCid);
            // Returns the first-level children of the department, which can be departments or
            // users.
            RosterResult firstResult = JniRoster.JniGetRosterFirstLevelChildren(EMSdkManager.getInstance().getSDkManager().GetSdkObJect(), did, sCid);
            if (firstResult != null && firstResult.mResult != null && firstResult.lResult.size() > 0) {
                IL.d(TAG, "get roster result size : " + firstResult.lResult.size());
                oList.addAll(firstResult.lResult);
                // Only non-empty results are cached, so an empty department is queried again on
                // the next call; the method returns an empty list, never null.
                mOrgHashMap.put(departmentId, oList);
            }else{
                IL.d(TAG,"get roster empty");
            }
        }
        return oList;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The id of the parent RecyclerView tells an item list click from a breadcrumb click.
        if (((View) view.getParent()).getId() == R.id.recy_org_ext) {
            if (mOrgExtView.getAdapter() instanceof OrgAdapter) {
                IRosterBase oRoster = mOrgAdapter.getItemData(position);
                // The entry type is told apart by comparing EM_ROSTER ordinals for department and
                // user.
                if (oRoster.GetInterface().ordinal() == IRosterBase.EM_ROSTER.EM_R_DEPT.ordinal()) {
                    ArrayList<IRosterBase> mDatas = getDepartmentData(oRoster.GetId(), oRoster.GetCid());
                    // An empty department is not entered, and the breadcrumb stays as it was.
                    if (mDatas.size() > 0) {
                        mOrgAdapter.setmData(mDatas);
                        mOrgIndexData.add(oRoster);
                        mIndexAdapter.notifyDataSetChanged();
                        // Scrolls the breadcrumb so that the department just pushed is visible.
                        mOrgIndexView.smoothScrollToPosition(mOrgIndexData.size() - 1);
                    } else {
                        IL.d(TAG,"department roster is empty");
                    }
                } else if (oRoster.GetInterface().ordinal() == IRosterBase.EM_ROSTER.EM_R_USER.ordinal()) {
                    if (isShowChooseItem) {
                        // When checkSelctedMap returns false, neither the icon nor the selection
                        // changes.
                        if(!new SelectAttendeeEvent(getContext()).checkSelctedMap(new SearchDataEntity(1, oRoster))){
                            return;
                        }

                        ImageView check = (ImageView) view.findViewById(R.id.org_check);
                        Map<String, IRosterBase> orgSelected = SelectedEvent.getInstance().getOrgMap();
                        // The icon follows the state before the toggle: an unselected id gets the
                        // pressed icon and is added, a selected one gets the normal icon and is
                        // removed.
                        if (!orgSelected.containsKey(oRoster.GetId())) {
                            check.setImageBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.cc_meeting_check_press));
                        } else {
                            check.setImageBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.cc_meeting_check_normal));
                        }
                        if (!orgSelected.containsKey(oRoster.GetId())) {
                            SelectedEvent.getInstance().addOrgSelectedMsg(oRoster);
                        } else {
                            SelectedEvent.getInstance().removeOrgSelectedMsg(oRoster);
                        }
                    } else {
                        startDetailActivity(oRoster);
                    }
                }
            } else if (mOrgExtView.getAdapter() instanceof MeetRoomAdapter) {
                if (isShowChooseItem) {
                    ImageView check = (ImageView) view.findViewById(R.id.room_check);
                    // The position indexes mMeetRooms directly, since the adapter was built from
                    // this same list.
                    MeetRoomResult.DataBean bean = mMeetRooms.get(position);
                    // Room selection is keyed by the vcHard aiid of the bean.
                    if (SelectedEvent.getInstance().getMeetRoom(bean.getVcHard().getAiid()) != null) {
                        SelectedEvent.getInstance().removeMeetRoom(bean);
                        check.setImageResource(R.mipmap.cc_meeting_check_normal);
                    } else {
                        SelectedEvent.getInstance().addMeetRoom(bean);
                        check.setImageResource(R.mipmap.cc_meeting_check_press);
                    }
                }else {
                    Intent intent = new Intent(getContext(), MeetRoomDetailActivity.class);
                    Bundle b = new Bundle();
                    b.putParcelable("data", mMeetRooms.get(position));
                    intent.putExtras(b);
                    startActivity(intent);
                }
            }
        } else if (((View) view.getParent()).getId() == R.id.recy_org_index) {
            IL.i(TAG, "onItemClick recy_org_index...");
            // Position 0 is the synthetic root, which returns to the home view.
            if (position != 0) {
                // clicking the last index entry keeps the current level
                if (position != mOrgIndexData.size() - 1){
                    IRosterBase oRoster = mOrgIndexData.get(position);
                    // Example: with [root, A, B, C], a click at position 1 keeps subList(0, 2) =
                    // [root, A] and reloads A's children, usually from the cache.
                    mOrgIndexData = mOrgIndexData.subList(0, position + 1);
                    mIndexAdapter.setmData(mOrgIndexData);
                    ArrayList<IRosterBase> baseLists = getDepartmentData(oRoster.GetId(), oRoster.GetCid());
                    mOrgAdapter.setmData(baseLists);
                }

            } else {
                mOrgll.setVisibility(View.VISIBLE);
                // Back home, pull refresh follows the mode again, and the cleared breadcrumb is
                // rebuilt on the next entry click.
                orgRfresh.setPullRefreshEnable(!isShowChooseItem);
                mExtll.setVisibility(View.GONE);
                mOrgIndexData.clear();
                mIndexAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 启动详情界面
     */
    private void startDetailActivity(IRosterBase oRoster) {
        RosterUser data = null;
        data = SelectedEvent.getInstance().getRosterUserDetail(oRoster);

        Intent intent = new Intent(getContext(), DetailInfoActivity.class);
        intent.putExtra("type", 0);
        // The department name passed along is that of the last breadcrumb entry, which is the
        // department being shown.
        intent.putExtra("rosterPart", mOrgIndexData.get(mOrgIndexData.size()-1).GetName());
        intent.putExtra("RosterUser", data);
        getContext().startActivity(intent);
    }

    @Override
    public void onChooseItem(View view, int position) {

    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        return false;
    }

    /**
     * On an organization request, data is reloaded after 100 ms only if the home view is visible,
     * so an open drill-down is not reset; the refresh end is sent at once.
     */
    public void onEventMainThread(EventBusObject msg){
        if(msg.getType() == OnOrganizationListener.TYPE_ORGANIZATION_REQUEST){
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ContactOrgFragment.this.mOrgll.getVisibility() == View.VISIBLE) {
                        ContactOrgFragment.this.initData();
                    }
                }
            }, 100);
            mHandler.sendEmptyMessage(TYPE_REFRESH_END);
        }
    }
    public void onEventMainThread(MeetRoomResultEvent msg){
        // A failed result is ignored, so mMeetRooms and the count text keep their previous values.
        if(msg.isSuccess){
            mMeetRooms = MeetRoomEvent.getInstance().getmMeetRooms();
            TextView tvNum = (TextView) view.findViewById(R.id.meetroom_num);
            // The count is shown in parentheses, for example "(5)" for five rooms.
            tvNum.setText("("+ MeetRoomEvent.getInstance().getmMeetRooms().size() + ")");
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Orders rooms that have a meetingRoom before those without; two such rooms compare by meeting
     * room name pinyin, two without compare by vcHard name pinyin, and arguments that are not
     * DataBean count as equal.
     */
    public static class MeetRoomCompare implements Comparator<Object>{

        @Override
        public int compare(Object a, Object b) {
            if(a instanceof MeetRoomResult.DataBean && b instanceof MeetRoomResult.DataBean) {
                MeetRoomResult.DataBean lhs = (MeetRoomResult.DataBean) a;
                MeetRoomResult.DataBean rhs = (MeetRoomResult.DataBean) b;
                if(lhs.getMeetingRoom() != null && rhs.getMeetingRoom() != null){
                    return (int) (lhs.getMeetingRoom().getNamePinyin().compareTo(rhs.getMeetingRoom().getNamePinyin()));
                }else if(lhs.getMeetingRoom() != null && rhs.getMeetingRoom() == null){
                    return -1;
                }else if(lhs.getMeetingRoom() == null && rhs.getMeetingRoom() != null){
                    return 1;
                }else{
                    return (int) (lhs.getVcHard().getNamePinyin().compareTo(rhs.getVcHard().getNamePinyin()));
                }
            }
            return 0;
        }

    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        orgRfresh.setRefreshTime(DeviceTools.format(String.valueOf(new Date().getTime()), "yyyy-MM-dd HH:mm"));
        EventSender.sendMsg(OnOrganizationListener.TYPE_ORGANIZATION_REFRESH, null, null);
        mHandler.sendEmptyMessageDelayed(TYPE_REFRESH_END, DELAY_MILLIS);
        requestMeetingRoom();
    }
}
