/*
 * Shows a list of frequent contacts so the user can pick one attendee, and offers search,
 * address-book selection and manual entry as other screens opened for a result. On create it fills
 * the list from the cached TopContactEvent data and asks the service to refresh it. A
 * TYPE_TOP_CONTACT_REQUEST_SUCCESS event then reloads the list. Tapping a row stores the contact
 * in the SelectedEvent singleton according to its type, closes this screen and broadcasts
 * TYPE_CONTACT_CHOOSE. Child screens that come back with particular result codes also close this
 * screen.
 */
package com.cc.meeting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cc.meeting.R;
import com.cc.meeting.adapter.TopContactAdapter;
import com.cc.meeting.entity.EventBusObject;
import com.cc.meeting.entity.EventBusType.OnActivityListener;
import com.cc.meeting.entity.EventBusType.OnSelectedToBrowseListener;
import com.cc.meeting.entity.EventBusType.OnTopRequestListener;
import com.cc.meeting.entity.LocalContactMsg;
import com.cc.meeting.entity.SearchDataEntity;
import com.cc.meeting.entity.SelfContactUserMsg;
import com.cc.meeting.event.EventSender;
import com.cc.meeting.event.SelectAttendeeEvent;
import com.cc.meeting.event.SelectedEvent;
import com.cc.meeting.event.TopContactEvent;
import com.calvovex.adapter.roster.RosterUser;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * This class is its own click and row-click listener; initView attaches it to all four header
 * views and to the list.
 */
public class FromBrowseActivity extends SlidingActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView mAttendeeSearch, mAttendeeCancel;
    private ListView mListView;
    private TopContactAdapter mAdapter;

    @Override
    int setContentLayout() {
        return R.layout.cc_layout_meeting_from_browse_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before reRequest so the TYPE_TOP_CONTACT_REQUEST_SUCCESS reply that triggers
        // initData cannot arrive before the subscriber exists.
        EventBus.getDefault().register(this);
        // The order matters: initAdapter attaches to mListView, which initView has to find first.
        // initData only fills the list when mAdapter already exists.
        initView();
        initAdapter();
        initData();
        reRequest();
    }

    private void initView() {
        mAttendeeSearch = (TextView) findViewById(R.id.attendee_search_et);
        mAttendeeCancel = (TextView) findViewById(R.id.attendee_search_cancel_tv);
        mListView = (ListView) findViewById(R.id.search_list_view);
        // These two views are kept as locals because only their click listeners are needed after
        // setup.
        TextView mailChoose=(TextView) findViewById(R.id.search_mail_choose);
        TextView manualMail=(TextView) findViewById(R.id.search_manual_mail);
        mAttendeeSearch.setOnClickListener(this);
        mAttendeeCancel.setOnClickListener(this);
        mailChoose.setOnClickListener(this);
        manualMail.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    private void initAdapter() {
        mAdapter = new TopContactAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    private void initData() {
        // Resets the shared selection state each time this screen loads data, including on the
        // TYPE_TOP_CONTACT_REQUEST_SUCCESS refresh.
        SelectedEvent.getInstance().init();
        // If mAdapter were null, the selection state would still be reset but the list would stay
        // unfilled.
        if (mAdapter != null) {
            TopContactEvent event = new TopContactEvent();
            List<SearchDataEntity> topContact = event.getTopContact();
            mAdapter.updateList(topContact);
        }
    }

    private void reRequest() {
        // Only starts the request. The refreshed data arrives later as an event that
        // onEventMainThread handles.
        EventSender.sendMsg(OnTopRequestListener.TYPE_TOP_CONTACT_REQUEST_START_FROM_SERVICE, null, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.attendee_search_cancel_tv:
                finish();
                break;
            case R.id.attendee_search_et:
                // Request code 11 is matched against result code 21 in onActivityResult.
                Intent searchIntent = new Intent(this, SearchActivity.class);
                searchIntent.putExtra("isFromH5", true);
                searchIntent.putExtra("searchMeetRoom", true);
                startActivityForResult(searchIntent, 11);
                break;
            case R.id.search_mail_choose:
                // Request code 12 closes this screen when the child returns 32 or 33. Request code
                // 13 (manual entry) closes it on 41.
                Intent chooseIntent = new Intent(this, SelectParticipantActivity.class);
                chooseIntent.putExtra("isFromH5", true);
                startActivityForResult(chooseIntent, 12);
                break;
            case R.id.search_manual_mail:
                Intent manualIntent = new Intent(this, ManuallyAddContactActivity.class);
                startActivityForResult(manualIntent, 13);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these four request/result pairs close the screen. For example, search returning 21
        // finishes it, while any other result, such as a cancel, leaves the list open. super is
        // called in every case.
        if (requestCode == 11 && resultCode == 21) {
            finish();
        } else if (requestCode == 12 && resultCode == 32) {
            finish();
        } else if (requestCode == 12 && resultCode == 33) {
            finish();
        } else if (requestCode == 13 && resultCode == 41) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchDataEntity entity = (SearchDataEntity) mAdapter.getItem(position);
        SelectAttendeeEvent event = new SelectAttendeeEvent(this);
        // If checkSelctedMap returns false, the tap is ignored: nothing is stored, the screen
        // stays open and no event is sent.
        if (!event.checkSelctedMap(entity)) {
            return;
        }
        // The entity type picks the payload class: 1 is a RosterUser, 2 is a SelfContactUserMsg,
        // and any other value is cast to LocalContactMsg. The cast throws if getData holds a
        // different class.
        if (entity.getType() == 1) {
            RosterUser msg = (RosterUser) entity.getData();
            SelectedEvent.getInstance().addOrgSelectedMsg(msg);
        } else if (entity.getType() == 2) {
            SelfContactUserMsg msg = (SelfContactUserMsg) entity.getData();
            SelectedEvent.getInstance().addSelfSelectedMsg(msg);
        } else {
            LocalContactMsg msg = (LocalContactMsg) entity.getData();
            SelectedEvent.getInstance().addLocalSelectedMsg(msg);
        }
        //选择完参会人之后，处理一些相关逻辑
        finish();
        EventSender.sendMsg(OnSelectedToBrowseListener.TYPE_CONTACT_CHOOSE, null, null);
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in onCreate, so no events reach a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(EventBusObject msg) {
        switch (msg.getType()) {
            case OnTopRequestListener.TYPE_TOP_CONTACT_REQUEST_SUCCESS:
                initData();
                break;
            // TYPE_FINISH_ALL_ACTIVITY also closes JoinNetMeetingActivity, so it acts as a close
            // signal shared by several screens.
            case OnActivityListener.TYPE_FINISH_ALL_ACTIVITY:
                finish();
                break;
        }
    }
}
