/*
 * Tests the contacts search screen over every contact source. signInWithAllContacts grants
 * READ_CONTACTS, signs in, opens the phone-contacts tab, and waits until both on-screen counts and
 * three database tables reach their expected sizes, so the search runs over complete data. The
 * test then checks that a clear tap drops a search still running, that "li" returns six hits of
 * four types, and that a type-1 hit opens its detail card.
 */
package com.cc.meeting;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cc.meeting.activity.DetailInfoActivity;
import com.cc.meeting.activity.LoginActivity;
import com.cc.meeting.activity.MeetingFragmentActivity;
import com.cc.meeting.activity.SearchActivity;
import com.cc.meeting.application.MeetingApplication;
import com.cc.meeting.db.DbOperator;
import com.cc.meeting.entity.SearchDataEntity;
import com.cc.meeting.fragment.ContactFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13 search. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public final Host host = new Host();

    /** Signs in with contacts allowed and waits until every source of contacts is loaded. */
    static MeetingFragmentActivity signInWithAllContacts(Host host) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        host.start(LoginActivity.class, new Intent());
        MeetingFragmentActivity main = SignInTest.signIn(host);
        main.findViewById(R.id.local_contact_table).performClick();
        final TextView total = (TextView) main.findViewById(R.id.total_num);
        final TextView rooms = (TextView) main.findViewById(R.id.meetroom_num);
        final DbOperator db = DbOperator.getInstance(MeetingApplication.getAppContext());
        // All five counts must hold at the same time: total (5), meeting rooms (3), 3
        // self_contact_user rows, 5 local_contact rows and 2 top_contact rows.
        assertTrue(host.until(() -> "(5)".equals(total.getText().toString()) && "(3)".equals(rooms.getText().toString())
                && db.getCounts("select count(*) from self_contact_user") == 3
                && db.getCounts("select count(*) from local_contact") == 5
                && db.getCounts("select count(*) from top_contact") == 2));
        return main;
    }

    @Test
    public void oneKeyFindsEveryKindAndOpensAHit() throws Exception {
        MeetingFragmentActivity main = signInWithAllContacts(host);
        main.findViewById(R.id.contact_layout).performClick();
        // title_img_ok lives in ContactFragment's view, so it is reached through the fragment
        // manager and not through main.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof ContactFragment) {
                tab.getView().findViewById(R.id.title_img_ok).performClick();
            }
        }
        assertTrue(host.until(() -> host.top() instanceof SearchActivity));
        final SearchActivity search = (SearchActivity) host.top();
        final ListView list = (ListView) search.findViewById(R.id.search_list_view);
        // A search still running when the clear icon is tapped leaves the list empty.
        ((EditText) search.findViewById(R.id.attendee_search_et)).setText("li");
        search.findViewById(R.id.attendee_search_img).performClick();
        // Running 1000 ticks after the clear tap gives any late result time to arrive, so a count
        // of 0 shows the search was dropped.
        host.run(1000);
        assertEquals(0, list.getAdapter().getCount());
        ((EditText) search.findViewById(R.id.attendee_search_et)).setText("li");
        assertTrue(host.until(() -> list.getAdapter().getCount() == 6));
        // The TreeMap maps each shown name to its entity type; a name appearing twice keeps only
        // its last type. Four names are checked against types 1 to 4.
        Map<String, Integer> found = new TreeMap<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView name = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.search_item_name);
            found.put(name.getText().toString(), ((SearchDataEntity) list.getAdapter().getItem(i)).getType());
        }
        assertEquals(Integer.valueOf(1), found.get("李娜"));
        assertEquals(Integer.valueOf(2), found.get("孙丽"));
        assertEquals(Integer.valueOf(3), found.get("李雷"));
        assertEquals(Integer.valueOf(4), found.get("上海丽园会议室"));
        Host.screenshot(search, "search");

        // Scans for the first type-1 hit, which must be present for the loop to end.
        int lina = 0;
        while (((SearchDataEntity) list.getAdapter().getItem(lina)).getType() != 1) {
            lina++;
        }
        // The click passes no view, only position lina.
        list.performItemClick(null, lina, 0);
        assertTrue(host.until(() -> host.top() instanceof DetailInfoActivity));
        assertEquals("李娜", ((TextView) host.top().findViewById(R.id.info_namei_tv)).getText().toString());
        // info_part for 李娜 shows the path 安卓小组/市场部.
        assertEquals("安卓小组/市场部", ((TextView) host.top().findViewById(R.id.info_part)).getText().toString());
    }
}
