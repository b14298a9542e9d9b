/*
 * Tests the phone-contacts tab of the contacts screen. It covers the header handling of three
 * contact comparators, the prompt shown while READ_CONTACTS is not granted, and the sorted list
 * shown once it is, ending on a contact's detail card. openPhoneTab signs in, opens contacts and
 * then its local tab, and runs the host before tests read the views.
 */
package com.cc.meeting;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cc.meeting.activity.DetailInfoActivity;
import com.cc.meeting.activity.LoginActivity;
import com.cc.meeting.activity.MeetingFragmentActivity;
import com.cc.meeting.entity.AccessNumberMsg;
import com.cc.meeting.entity.LocalContactMsg;
import com.cc.meeting.entity.SelfContactMsg;
import com.cc.meeting.event.AccessNumberComparator;
import com.cc.meeting.event.LocalContactComparator;
import com.cc.meeting.event.SelfContactComparator;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11 phone contacts. */
@RunWith(RobolectricTestRunner.class)
public class PhoneContactsTest {
    @Rule
    public final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        host.start(LoginActivity.class, new Intent());
    }

    /**
     * Relies on the LoginActivity started in setUp, since SignInTest.signIn is given that host to
     * sign in through.
     */
    private MeetingFragmentActivity openPhoneTab() throws Exception {
        MeetingFragmentActivity main = SignInTest.signIn(host);
        main.findViewById(R.id.contact_layout).performClick();
        main.findViewById(R.id.local_contact_table).performClick();
        // Running 200 ticks lets the tab either load its list or show its permission prompt before
        // the caller checks views.
        host.run(200);
        return main;
    }

    /** Two entries under the same "#" or "@" header sort as equals in every contact list. */
    @Test
    public void entriesUnderOneSortHeaderCompareEqual() {
        // Each header is checked with two entries that differ in nothing else, across all three
        // comparators; each must return 0 so such entries rank as equal within their group.
        for (String header : new String[]{"#", "@"}) {
            LocalContactMsg local1 = new LocalContactMsg(), local2 = new LocalContactMsg();
            local1.setHead_py(header);
            local2.setHead_py(header);
            assertEquals(0, new LocalContactComparator().compare(local1, local2));
            SelfContactMsg self1 = new SelfContactMsg(), self2 = new SelfContactMsg();
            self1.setPyhead(header);
            self2.setPyhead(header);
            assertEquals(0, new SelfContactComparator().compare(self1, self2));
            AccessNumberMsg number1 = new AccessNumberMsg(), number2 = new AccessNumberMsg();
            number1.setPyHeader(header);
            number2.setPyHeader(header);
            assertEquals(0, new AccessNumberComparator().compare(number1, number2));
        }
    }

    @Test
    public void withoutPermissionThePromptShows() throws Exception {
        MeetingFragmentActivity main = openPhoneTab();
        // Without the permission the settings prompt is VISIBLE and the contact frame is GONE.
        assertEquals(View.VISIBLE, main.findViewById(R.id.local_contact_setting_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.local_contact_frame).getVisibility());
    }

    @Test
    public void contactsListedSortedMergedAndOpened() throws Exception {
        // The permission is granted on the shadow application before sign-in so the tab may read
        // contacts when it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        MeetingFragmentActivity main = openPhoneTab();
        final ListView list = (ListView) main.findViewById(R.id.lv_contacts);
        assertTrue(host.until(() -> list.getAdapter().getCount() == 4));
        // Expected order: the Latin name first, then Chinese names by pinyin, chen, li, wang.
        String[] names = {"Alice Brown", "陈明", "李雷", "王芳"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((LocalContactMsg) list.getAdapter().getItem(i)).getName());
        }
        Host.screenshot(main, "phone-contacts");
        // Host.layout runs before the click so getChildAt(3) returns the laid-out row for 王芳.
        Host.layout(main);
        list.performItemClick(list.getChildAt(3), 3, 0);
        assertTrue(host.until(() -> host.top() instanceof DetailInfoActivity));
        // The card's fields are found under the content view and must show 王芳's name, cellphone
        // and email.
        View card = host.top().findViewById(android.R.id.content);
        assertEquals("王芳", ((TextView) card.findViewById(R.id.info_namei_tv)).getText().toString());
        assertEquals("13812340001", ((TextView) card.findViewById(R.id.info_cellphone)).getText().toString());
        assertEquals("wangfang@mail.example", ((TextView) card.findViewById(R.id.info_email)).getText().toString());
    }
}
