/*
 * Drives the signed-in app through its personal-contacts and meeting-room screens against the
 * local HTTP server that Host keeps for the whole JVM. Each test starts at LoginActivity, signs in
 * through SignInTest, then waits with Host.until for database rows or views to settle before it
 * asserts. Tests that change the server's JSON data put the old value back in a finally block,
 * because later tests read the same server.
 */
package com.cc.meeting;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.cc.meeting.activity.DetailInfoActivity;
import com.cc.meeting.activity.LoginActivity;
import com.cc.meeting.activity.MeetRoomDetailActivity;
import com.cc.meeting.activity.MeetingFragmentActivity;
import com.cc.meeting.application.MeetingApplication;
import com.cc.meeting.db.DbOperator;

import com.cc.meeting.entity.MeetRoomResultEvent;
import com.cc.meeting.event.EventSender;
import com.cc.meeting.event.MeetRoomEvent;
import com.cc.meeting.net.request.SelfContactRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J10 personal contacts, J12 meeting rooms, and the contact downloads of J9. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    @Rule
    public final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        // Each test opens the app at its login screen; after the test, Host.after ends the
        // activities and clears the app's static state.
        host.start(LoginActivity.class, new Intent());
    }

    private static int count(String table) {
        // Counts a table's rows by raw SQL through the app's own DbOperator; the table name is
        // pasted in unquoted, so only fixed names from these tests belong here.
        return DbOperator.getInstance(MeetingApplication.getAppContext()).getCounts("select count(*) from " + table);
    }

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The list position of the row with this name; the list's header is position 0. */
    private static int rowOf(ListView list, String name) {
        // Starts at 1 to skip the header and returns -1 when no row matches; each row view is
        // built fresh through getView, so no layout is needed.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            if (name.equals(text(list.getAdapter().getView(i, null, list), R.id.self_user_name))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void personalContactsDownloadedAndBrowsed() throws Exception {
        MeetingFragmentActivity main = SignInTest.signIn(host);
        // Sign-in starts the contact sync in the background; this waits up to ten seconds (500
        // Host steps of 20 ms) for two groups, three members and two top contacts to be stored.
        assertTrue(host.until(() -> count("self_contact") == 2 && count("self_contact_user") == 3 && count("top_contact") == 2));

        main.findViewById(R.id.contact_layout).performClick();
        main.findViewById(R.id.self_contact_table).performClick();
        // Host.run(100) runs six 20 ms steps, from 0 to 100 inclusive, so the tab switch settles
        // before the list is read.
        host.run(100);
        final ListView list = (ListView) main.findViewById(R.id.self_contact_list_view);
        // Three rows are the header plus the two groups.
        assertTrue(host.until(() -> list.getAdapter().getCount() == 3));
        // Lays the window out so list.getChildAt returns real rows for performItemClick; without a
        // layout the list has no children.
        Host.layout(main);
        int clients = rowOf(list, "客户");
        // The group row shows its member count in parentheses: two members.
        assertEquals("(2)", text(list.getAdapter().getView(clients, null, list), R.id.self_dep_num));

        list.performItemClick(list.getChildAt(clients), clients, 0);
        // Tapping the group swaps the rows to its members, and the count is again three (the
        // header plus two members), so the wait also checks that a member's name has appeared.
        assertTrue(host.until(() -> list.getAdapter().getCount() == 3 && rowOf(list, "刘洋") > 0));
        Host.screenshot(main, "personal-contacts");
        // Lays out again because the list's children still belong to the group rows.
        Host.layout(main);
        int member = rowOf(list, "孙丽");
        list.performItemClick(list.getChildAt(member), member, 0);
        assertTrue(host.until(() -> host.top() instanceof DetailInfoActivity));
        DetailInfoActivity card = (DetailInfoActivity) host.top();
        assertEquals("孙丽", text(card.findViewById(android.R.id.content), R.id.info_namei_tv));
        assertEquals("021-66660002", text(card.findViewById(android.R.id.content), R.id.info_land_line));
        assertEquals("客户", text(card.findViewById(android.R.id.content), R.id.info_part));

        // The sync thread ends with its request, and a book without groups empties the tables.
        assertTrue(host.until(() -> {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread instanceof SelfContactRequest) {
                    return false;
                }
            }
            return true;
        }));
        // The server's book for account 1001; its groups are kept and put back in finally, since
        // the server outlives this test.
        JSONObject book = Host.server().data.getJSONObject("selfContacts").getJSONObject("1001");
        JSONArray groups = book.getJSONArray("groups");
        try {
            book.put("groups", new JSONArray());
            // The wait that follows expects message 1114114 to bring the group and member tables
            // down to zero rows, now that the book has no groups.
            EventSender.sendMsg(1114114, null, null);
            assertTrue(host.until(() -> count("self_contact") == 0 && count("self_contact_user") == 0));
        } finally {
            book.put("groups", groups);
        }
    }

    @Test
    public void meetingRoomsListedSortedAndShown() throws Exception {
        MeetingFragmentActivity main = SignInTest.signIn(host);
        final TextView num = (TextView) main.findViewById(R.id.meetroom_num);
        // The room count in the contacts tab reads (3) once the app holds the rooms.
        assertTrue(host.until(() -> "(3)".equals(num.getText().toString())));
        main.findViewById(R.id.contact_layout).performClick();
        main.findViewById(R.id.rl_meetroom).performClick();
        RecyclerView rooms = (RecyclerView) main.findViewById(R.id.recy_org_ext);
        // Layout creates the RecyclerView's view holders; before it,
        // findViewHolderForAdapterPosition has nothing to return.
        Host.layout(main);
        // The first two rows pin the order in which the app sorts the rooms.
        assertEquals("北京一号会议室", text(rooms.findViewHolderForAdapterPosition(0).itemView, R.id.tv_meetroom_name));
        assertEquals("上海丽园会议室", text(rooms.findViewHolderForAdapterPosition(1).itemView, R.id.tv_meetroom_name));
        Host.tapRow(main, rooms, 1);
        assertTrue(host.until(() -> host.top() instanceof MeetRoomDetailActivity));
        assertEquals("50", text(host.top().findViewById(android.R.id.content), R.id.tv_meetroom_capacity));
        assertEquals("SH-Hall 终端", text(host.top().findViewById(android.R.id.content), R.id.tv_hardware_name));
    }

    /** Records what the meeting-room requests report. */
    public static class RoomResults {
        /**
         * One entry per MeetRoomResultEvent, in arrival order, holding its isSuccess flag.
         */
        final List<Boolean> seen = new ArrayList<>();

        /**
         * Greenrobot EventBus finds this subscriber method by its name and calls it on the main
         * thread, which Host steps run; renaming it stops delivery.
         */
        public void onEventMainThread(MeetRoomResultEvent event) {
            seen.add(event.isSuccess);
        }
    }

    @Test
    public void failedMeetingRoomRequestIsReportedAsFailure() throws Exception {
        JSONObject rooms = Host.server().data.getJSONObject("meetingRooms");
        // With c1 removed before sign-in, every rooms request in this test fails; remove returns
        // the old array, which is kept for the restore.
        JSONArray kept = (JSONArray) rooms.remove("c1");
        RoomResults results = new RoomResults();
        try {
            MeetingFragmentActivity main = SignInTest.signIn(host);
            // Registered only after sign-in, so seen holds just the results of the explicit
            // requests below.
            EventBus.getDefault().register(results);
            MeetRoomEvent.getInstance().requestMeetingRoom();
            assertTrue(host.until(() -> !results.seen.isEmpty()));
            assertEquals(Arrays.asList(false), results.seen);
            // The room count stays empty because no request has succeeded.
            assertEquals("", ((TextView) main.findViewById(R.id.meetroom_num)).getText().toString());
            main.findViewById(R.id.contact_layout).performClick();
            main.findViewById(R.id.rl_meetroom).performClick();
            // Opening the rooms screen without data shows the requesting toast.
            assertEquals(main.getString(R.string.requesting_meetroom), ShadowToast.getTextOfLatestToast());
            // a reply that cannot be read is reported as a failure too
            host.run(1000);
            // The run above lets late results arrive, so this size is the base for exactly one
            // more result.
            final int seen = results.seen.size();
            // An array holding a bare string instead of room objects serves as the unreadable
            // reply.
            rooms.put("c1", new JSONArray().put("x"));
            MeetRoomEvent.getInstance().requestMeetingRoom();
            assertTrue(host.until(() -> results.seen.size() == seen + 1));
            assertFalse(results.seen.contains(true));
        } finally {
            // Unregistering and restoring c1 in finally keeps the subscriber and the broken data
            // away from later tests, even when an assertion fails.
            EventBus.getDefault().unregister(results);
            rooms.put("c1", kept);
        }
    }
}
