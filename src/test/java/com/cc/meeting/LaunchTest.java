/*
 * Robolectric tests of where the app's start leads. A MAIN intent into LaunchActivity with no
 * stored credentials must settle on LoginActivity. With a stored account and password it must
 * reach MeetingFragmentActivity and leave CcOrganizationService among the services the Host rule
 * records.
 */
package com.cc.meeting;

import android.content.Intent;

import com.cc.meeting.activity.LaunchActivity;
import com.cc.meeting.activity.LoginActivity;
import com.cc.meeting.activity.MeetingFragmentActivity;
import com.cc.meeting.cache.AccountManager;
import com.cc.meeting.service.CcOrganizationService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J1: the start. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void freshAppReachesLoginScreen() throws Exception {
        host.start(LaunchActivity.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(host.until(() -> host.top() instanceof LoginActivity));
        // A size of 1 means LaunchActivity is no longer among the tracked activities, so only the
        // login screen remains.
        assertEquals(1, host.activities.size());
    }

    @Test
    public void storedLoginGoesToMainScreenAndSyncs() throws Exception {
        // The credentials are written before start so LaunchActivity finds them when it first
        // reads them; setting them afterwards would exercise the fresh path again.
        AccountManager.getInstance().setMeetingAccount("13800000001");
        AccountManager.getInstance().setMeetingPassword("123456");
        host.start(LaunchActivity.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(host.until(() -> host.top() instanceof MeetingFragmentActivity));
        assertTrue(host.services.containsKey(CcOrganizationService.class.getName()));
    }
}
