/*
 * Robolectric tests that drive the attendee picker the way the schedule web page does. A call on
 * the CCOrgDataObj JavaScript bridge opens FromBrowseActivity. Choices are then made through the
 * frequent list, the organisation tree, phone contacts, manual entry or search. The result is read
 * back from the javascript: URL the app loads into the web view. host.until waits for each
 * asynchronous step.
 */
package com.cc.meeting;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cc.meeting.activity.FromBrowseActivity;
import com.cc.meeting.activity.ManuallyAddContactActivity;
import com.cc.meeting.activity.MeetingFragmentActivity;
import com.cc.meeting.activity.SearchActivity;
import com.cc.meeting.activity.SelectParticipantActivity;
import com.cc.meeting.entity.SearchDataEntity;
import com.cc.meeting.event.SelectedEvent;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14 choosing attendees for the schedule page. */
@RunWith(RobolectricTestRunner.class)
public class ChooseAttendeesTest {
    @Rule
    public final Host host = new Host();
    private MeetingFragmentActivity main;
    private WebView web;

    @Before
    public void setUp() throws Exception {
        // Every test starts from SearchTest's signed-in state with all contacts loaded. The main
        // activity it returns holds the web view the bridge belongs to.
        main = SearchTest.signInWithAllContacts(host);
        web = (WebView) main.findViewById(R.id.meeting_web_view);
    }

    /** Plays the schedule page: asks the app for attendees through its bridge. */
    private FromBrowseActivity openPicker(String confType) throws Exception {
        // The bridge is only known here as Object, so openSelectOrg is called by reflection. It
        // gets the callback name, a false flag and the conference type.
        Object bridge = shadowOf(web).getJavascriptInterface("CCOrgDataObj");
        bridge.getClass().getMethod("openSelectOrg", String.class, boolean.class, String.class)
                .invoke(bridge, "onAttendees", false, confType);
        assertTrue(host.until(() -> host.top() instanceof FromBrowseActivity));
        return (FromBrowseActivity) host.top();
    }

    /** The attendees the app handed back to the page. */
    private JSONArray handedToPage() throws Exception {
        // Waits until the web view's last loaded URL is the onAttendees call. The assertion fails
        // if that call never arrives.
        assertTrue(host.until(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:this.onAttendees(")));
        String call = shadowOf(web).getLastLoadedUrl();
        // The URL has the form javascript:this.onAttendees(<array>, false), so the JSON array is
        // the text between that prefix and the last ", false)".
        return new JSONArray(call.substring("javascript:this.onAttendees(".length(), call.lastIndexOf(", false)")));
    }

    @Test
    public void frequentContactsAndAPersonFromTheTreeWithADuplicateRefused() throws Exception {
        // "VC" is passed as the conference type in each test.
        FromBrowseActivity picker = openPicker("VC");
        ListView frequent = (ListView) picker.findViewById(R.id.search_list_view);
        assertTrue(host.until(() -> frequent.getAdapter().getCount() == 2));
        assertEquals("王强", ((TextView) frequent.getAdapter().getView(0, null, frequent).findViewById(R.id.top_item_name)).getText().toString());

        picker.findViewById(R.id.search_mail_choose).performClick();
        assertTrue(host.until(() -> host.top() instanceof SelectParticipantActivity));
        SelectParticipantActivity tree = (SelectParticipantActivity) host.top();
        host.run(200);
        tree.findViewById(R.id.rl_org).performClick();
        RecyclerView list = (RecyclerView) tree.findViewById(R.id.recy_org_ext);
        Host.tapRow(tree, list, 0);
        Host.tapRow(tree, list, 0);
        Host.tapRow(tree, list, 0);
        Host.tapRow(tree, list, 1);
        assertEquals(1, SelectedEvent.getInstance().getOrgMap().size());

        // the phone contact with 王强's number is refused
        tree.findViewById(R.id.local_contact_table).performClick();
        host.run(200);
        ListView phone = (ListView) tree.findViewById(R.id.lv_contacts);
        // A ListView has no child rows until it is laid out, so getChildAt needs this layout pass
        // first.
        Host.layout(tree);
        phone.getChildAt(1).performClick();
        assertEquals(0, SelectedEvent.getInstance().getLocalSelectedMap().size());
        phone.getChildAt(2).performClick();
        assertEquals(1, SelectedEvent.getInstance().getLocalSelectedMap().size());

        tree.findViewById(R.id.title_ok).performClick();
        JSONArray attendees = handedToPage();
        assertEquals(2, attendees.length());
        assertEquals("王强", attendees.getJSONObject(0).getString("name"));
        assertEquals("13700000003", attendees.getJSONObject(0).getString("mobile"));
        assertTrue(host.until(() -> !(host.top() instanceof FromBrowseActivity)));
    }

    @Test
    public void manualEntryNeedsAValidNumber() throws Exception {
        openPicker("VC").findViewById(R.id.search_manual_mail).performClick();
        assertTrue(host.until(() -> host.top() instanceof ManuallyAddContactActivity));
        ManuallyAddContactActivity manual = (ManuallyAddContactActivity) host.top();
        ((EditText) manual.findViewById(R.id.manual_name)).setText("访客甲");
        ((EditText) manual.findViewById(R.id.manual_num)).setText("12ab");
        // "12ab" fails the number check, so the tips view shows the format error and nothing
        // reaches the page. The later number, 13655556666, passes, and the page gets a single
        // attendee.
        manual.findViewById(R.id.title_ok).performClick();
        assertEquals(manual.getString(R.string.cc_meeting_manually_num_format_error_tips),
                ((TextView) manual.findViewById(R.id.manual_check_tips)).getText().toString());
        ((EditText) manual.findViewById(R.id.manual_num)).setText("13655556666");
        manual.findViewById(R.id.title_ok).performClick();
        JSONArray attendees = handedToPage();
        assertEquals(1, attendees.length());
        assertTrue(attendees.getJSONObject(0).toString().contains("13655556666"));
    }

    @Test
    public void aMeetingRoomIsPickedFromSearch() throws Exception {
        openPicker("VC").findViewById(R.id.attendee_search_et).performClick();
        assertTrue(host.until(() -> host.top() instanceof SearchActivity));
        SearchActivity search = (SearchActivity) host.top();
        ((EditText) search.findViewById(R.id.attendee_search_et)).setText("丽园");
        final ListView list = (ListView) search.findViewById(R.id.search_list_view);
        assertTrue(host.until(() -> list.getAdapter().getCount() == 1));
        // Searching "丽园" should yield one entry of type 4, the type this test expects for a
        // meeting room. Tapping it hands the room straight back to the page.
        assertEquals(4, ((SearchDataEntity) list.getAdapter().getItem(0)).getType());
        list.performItemClick(null, 0, 0);
        JSONArray attendees = handedToPage();
        assertEquals(1, attendees.length());
        assertEquals("上海丽园会议室", attendees.getJSONObject(0).getString("name"));
    }
}
