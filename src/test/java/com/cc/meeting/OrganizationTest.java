/*
 * Tests the organisation features after a real sign-in: the roster synced from the test server,
 * department browsing with breadcrumb navigation, a person's card and its call intent, fragment
 * restore after recreation, SDK login rejection and OrganizationService's request chain. setUp
 * waits for the total count "(5)", so every test starts with the roster loaded. Tests read state
 * through Host.server().requests, the SdkManager held by EMSdkManager and the views of main.
 */
package com.cc.meeting;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cc.meeting.activity.DetailInfoActivity;
import com.cc.meeting.activity.MeetingFragmentActivity;
import com.cc.meeting.application.MeetingApplication;
import com.cc.meeting.activity.LoginActivity;
import com.cc.meeting.event.EMSdkManager;
import com.cc.meeting.fragment.ContactFragment;
import com.cc.meeting.service.OrganizationService;
import com.calvovex.adapter.jnipack.JniRoster;
import com.calvovex.adapter.roster.RosterResult;
import com.calvovex.adapter.sdkmanager.LogInfo;
import com.calvovex.adapter.sdkmanager.SdkManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J8 organisation contacts, J9 the organisation sync, and OrganizationService (J17). */
@RunWith(RobolectricTestRunner.class)
public class OrganizationTest {
    @Rule
    public final Host host = new Host();
    /**
     * The main screen returned by SignInTest.signIn; the recreation test replaces it with the
     * recreated instance.
     */
    private MeetingFragmentActivity main;

    @Before
    public void setUp() throws Exception {
        host.start(LoginActivity.class, new Intent());
        main = SignInTest.signIn(host);
        final TextView total = (TextView) main.findViewById(R.id.total_num);
        // Waiting for "(5)" is what ensures the roster sync has finished before any test body
        // reads roster data.
        assertTrue(host.until(() -> "(5)".equals(total.getText().toString())));
    }

    /**
     * Reads the org_name label of the row bound at position; findViewHolderForAdapterPosition
     * gives null for a row not laid out, so callers run Host.layout first.
     */
    private static String name(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.org_name)).getText().toString();
    }

    @Test
    public void syncedRosterSurvivesAColdStartWithoutTheNetwork() throws Exception {
        SdkManager sdk = EMSdkManager.getInstance().getSDkManager();
        assertTrue(sdk.GetLogDetail("").is_login());
        assertEquals("c1", sdk.GetLogDetail("").m_sCid);

        // The request count is saved so the last assertion can show the restart read the roster
        // without any new server request.
        int calls = Host.server().requests.size();
        MeetingApplication app = MeetingApplication.getInstance();
        // Clearing isUserDBInited and calling onCreate again imitates a cold start in the same
        // process; the next assertion shows onCreate sets the flag again.
        app.isUserDBInited = false;
        app.onCreate();
        assertTrue(app.isUserDBInited);
        // The first-level children of d111 under cid c1 must come back as two entries with 李娜
        // first, read after the restart.
        RosterResult children = JniRoster.JniGetRosterFirstLevelChildren(sdk.GetSdkObJect(), "d111", "c1");
        assertEquals(2, children.lResult.size());
        assertEquals("李娜", children.lResult.get(0).GetName());
        assertEquals(calls, Host.server().requests.size());
    }

    @Test
    public void browseDepartmentsAndOpenAPersonsCard() throws Exception {
        // Opens the contacts tab and then its organisation entry, filling recy_org_ext with the
        // top level and recy_org_index with the breadcrumb trail.
        main.findViewById(R.id.contact_layout).performClick();
        main.findViewById(R.id.rl_org).performClick();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recy_org_ext);
        RecyclerView crumbs = (RecyclerView) main.findViewById(R.id.recy_org_index);
        Host.layout(main);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("研发中心", name(list, 0));
        // org_number shows the member count in parentheses, (4) for 研发中心.
        assertEquals("(4)", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.org_number)).getText().toString());

        // The first tap on row 0 opens a level of 3 rows; after two more taps on row 0 the list
        // shows 李娜 and 王强 and the trail holds 5 entries.
        Host.tapRow(main, list, 0);
        Host.layout(main);
        assertEquals(3, list.getAdapter().getItemCount());
        Host.tapRow(main, list, 0);
        Host.tapRow(main, list, 0);
        Host.layout(main);
        assertEquals("李娜", name(list, 0));
        assertEquals("王强", name(list, 1));
        assertEquals(5, crumbs.getAdapter().getItemCount());
        Host.screenshot(main, "organisation");

        // Tapping crumb 2 jumps back up: the trail is cut to 3 entries and the list shows that
        // level again, with 客户端组 at row 0 and 张伟 at row 2.
        Host.tapRow(main, crumbs, 2);
        Host.layout(main);
        assertEquals(3, crumbs.getAdapter().getItemCount());
        assertEquals("客户端组", name(list, 0));
        assertEquals("张伟", name(list, 2));
        Host.tapRow(main, list, 2);
        assertTrue(host.until(() -> host.top() instanceof DetailInfoActivity));
        DetailInfoActivity card = (DetailInfoActivity) host.top();
        assertEquals("13800000001", ((TextView) card.findViewById(R.id.info_cellphone)).getText().toString());
        assertEquals("研发中心", ((TextView) card.findViewById(R.id.info_part)).getText().toString());
        card.findViewById(R.id.cell_phone_img).performClick();
        // The cellphone icon must leave an ACTION_CALL intent as host.external's last entry, with
        // a tel: URI of the number shown on the card.
        host.run(40);
        Intent call = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());
    }

    @Test
    public void aRecreatedMainScreenShowsOneContactsTab() throws Exception {
        main.findViewById(R.id.contact_layout).performClick();
        // Finds the controller that owns main and recreates it, then keeps the new instance so the
        // rest of the test inspects the recreated screen.
        for (ActivityController<? extends Activity> controller : host.activities) {
            if (controller.get() == main) {
                main = (MeetingFragmentActivity) controller.recreate().get();
            }
        }
        host.run(100);
        ViewGroup tabs = null;
        // The last ContactFragment in the fragment manager supplies the tab container; counting
        // its VISIBLE children must give exactly 1. If no ContactFragment is found, tabs stays
        // null and the loop below throws.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ContactFragment) {
                tabs = (ViewGroup) fragment.getView().findViewById(R.id.contact_layout_container);
            }
        }
        int shown = 0;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            shown += tabs.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, shown);
    }

    @Test
    public void wrongSdkPasswordIsRefused() throws Exception {
        SdkManager sdk = EMSdkManager.getInstance().getSDkManager();
        // Only the login name and a wrong password are set; Login must return false with last
        // error code 10001.
        LogInfo info = new LogInfo();
        info.m_sLogName = "13800000001";
        info.m_sPwd = "wrong";
        assertFalse(sdk.Login(info));
        assertEquals(10001, sdk.GetLastErrorCode());
    }

    @Test
    public void organizationServiceRunsItsChain() throws Exception {
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), OrganizationService.class));
        // Once /resource/userdata appears, the last /login/location must come before the last
        // /login/ulogin, which must come before the last userdata request. lastIndexOf gives -1
        // for a missing path, so location >= 0 plus the strict order also rules out a missing
        // ulogin.
        assertTrue(host.until(() -> Host.server().requests.contains("/resource/userdata")));
        int location = Host.server().requests.lastIndexOf("/login/location");
        int auth = Host.server().requests.lastIndexOf("/login/ulogin");
        assertTrue(location >= 0 && location < auth && auth < Host.server().requests.lastIndexOf("/resource/userdata"));
    }
}
