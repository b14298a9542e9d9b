/*
 * Tests screens reached from the main screen and app-wide reactions. It covers resetting a hosted
 * meeting's password on the server, the forced update prompt at launch when the server reports a
 * newer version, logout when the meeting page reports a kick, and the profile and incoming-call
 * screens. Tests that change shared server data (hpcode, version) write the default back before
 * finishing.
 */
package com.cc.meeting;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cc.meeting.activity.AboutActivity;
import com.cc.meeting.activity.InComingTelActivity;
import com.cc.meeting.activity.LaunchActivity;
import com.cc.meeting.activity.LoginActivity;
import com.cc.meeting.activity.MeetingFragmentActivity;
import com.cc.meeting.activity.ModifyNetMeetingPasswordActivity;
import com.cc.meeting.activity.UserMsgActivity;
import com.cc.meeting.cache.AccountManager;
import com.cc.meeting.dialog.AppDialogActivity;
import com.cc.meeting.event.EventSender;
import com.cc.meeting.service.LoginService;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15 meeting passwords, J2 the update prompt, J16 forced logout, J19 the profile and incoming-call screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public final Host host = new Host();

    /**
     * Starts LoginActivity and returns the main screen produced by SignInTest.signIn.
     */
    private MeetingFragmentActivity signIn() throws Exception {
        host.start(LoginActivity.class, new Intent());
        return SignInTest.signIn(host);
    }

    @Test
    public void meetingPasswordResetOnTheServer() throws Exception {
        signIn().findViewById(R.id.setting_check_meeting_password_layout).performClick();
        assertTrue(host.until(() -> host.top() instanceof ModifyNetMeetingPasswordActivity));
        ListView list = (ListView) host.top().findViewById(R.id.modify_meeting_list_view);
        // Three meetings are listed; row 0 shows host password 410001 from the first entry of the
        // server's "meetings" array.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("410001", ((TextView) row.findViewById(R.id.meeting_host_item_pass_word)).getText().toString());
        // A reset must change hpcode on the server record, and the new code must then appear in a
        // freshly built row 0 and inside AccountManager's cached login response.
        row.findViewById(R.id.meeting_host_reset).performClick();
        JSONObject meeting = Host.server().data.getJSONArray("meetings").getJSONObject(0);
        assertTrue(host.until(() -> !"410001".equals(meeting.getString("hpcode"))));
        String code = meeting.getString("hpcode");
        assertTrue(host.until(() -> code.equals(((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.meeting_host_item_pass_word)).getText().toString())));
        assertTrue(AccountManager.getInstance().getLoginResponse().contains("\"hpcode\":\"" + code + "\""));
        Host.screenshot(host.top(), "meeting-passwords");
        // Writes back 410001 so later tests see the default code.
        meeting.put("hpcode", "410001");
    }

    @Test
    public void newerVersionOpensAboutInUpdateMode() throws Exception {
        // With the server at 1.1.0 against the 1.0.0 restored in finally, launch must reach
        // AboutActivity and still be there after 1000 ticks.
        Host.server().data.put("version", "1.1.0");
        try {
            host.start(LaunchActivity.class, new Intent(Intent.ACTION_MAIN));
            assertTrue(host.until(() -> host.top() instanceof AboutActivity));
            AboutActivity about = (AboutActivity) host.top();
            host.run(1000);
            assertTrue(host.top() instanceof AboutActivity);
            // In update mode the back view is GONE and onKeyDown returns false for BACK.
            assertEquals(View.GONE, about.findViewById(R.id.back).getVisibility());
            assertFalse(about.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            View update = about.findViewById(R.id.about_update_btn);
            assertEquals(View.VISIBLE, update.getVisibility());
            Host.screenshot(about, "update-prompt");
            // The update button must leave an ACTION_VIEW intent for the apk download URL as
            // host.external's last entry.
            update.performClick();
            host.run(40);
            Intent browser = host.external.get(host.external.size() - 1);
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("http://127.0.0.1:18080/download/cc_meeting.apk", browser.getDataString());
        } finally {
            Host.server().data.put("version", "1.0.0");
        }
    }

    @Test
    public void kickedOutByThePageLogsOut() throws Exception {
        MeetingFragmentActivity main = signIn();
        WebView web = (WebView) main.findViewById(R.id.meeting_web_view);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "login://loginKicked");
        assertTrue(host.until(() -> host.top() instanceof AppDialogActivity));
        AppDialogActivity dialog = (AppDialogActivity) host.top();
        assertEquals(main.getString(R.string.cc_meeting_logout_short_off_tips), ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        Host.screenshot(dialog, "forced-logout");
        // negativeButton logs out: only LoginActivity remains and the stored password is empty.
        dialog.findViewById(R.id.negativeButton).performClick();
        assertTrue(host.until(() -> host.top() instanceof LoginActivity && host.activities.size() == 1));
        assertEquals("", AccountManager.getInstance().getMeetingPassword());
    }

    @Test
    public void profileAndIncomingCallScreens() throws Exception {
        signIn();
        // host.start returns the started activity; UserMsgActivity must show the signed-in user's
        // name and email.
        UserMsgActivity profile = host.start(UserMsgActivity.class, new Intent());
        assertEquals("张伟", ((TextView) profile.findViewById(R.id.user_name)).getText().toString());
        assertEquals("zhangwei@example.com", ((TextView) profile.findViewById(R.id.user_email)).getText().toString());

        InComingTelActivity call = host.start(InComingTelActivity.class, new Intent());
        // Sending event 1441798 with no payload must make InComingTelActivity finish within 40
        // ticks.
        EventSender.sendMsg(1441798, null, null);
        host.run(40);
        assertTrue(call.isFinishing());

        // Exit plus the dialog's positiveButton must log out: LoginActivity alone, the password
        // cleared, and LoginService gone from host.services.
        profile.findViewById(R.id.user_msg_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertTrue(host.until(() -> host.top() instanceof LoginActivity && host.activities.size() == 1));
        assertEquals("", AccountManager.getInstance().getMeetingPassword());
        assertFalse(host.services.containsKey(LoginService.class.getName()));
    }
}
