/*
 * Tests joining a meeting by password without an account, and dialing in after signing in, against
 * server answers chosen by password. Each attempt goes through join(), which fills the form, taps
 * join and steps Host until one outcome shows: a new screen, an Intent leaving the app, the inline
 * error, or the dial-in dialog. Callers then assert which outcome it was, reading Host.external
 * for browser and phone Intents. Password history rows are found with positionOf, which builds
 * each row view by position.
 */
package com.cc.meeting;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cc.meeting.activity.AccessNumberActivity;
import com.cc.meeting.activity.JoinNetMeetingActivity;
import com.cc.meeting.activity.LoginActivity;
import com.cc.meeting.activity.PhoneMeetingActivity;
import com.cc.meeting.entity.AccessNumberMsg;
import com.cc.meeting.event.AccessNumberEvent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5 join a meeting by its password, J6 dial in. */
@RunWith(RobolectricTestRunner.class)
public class JoinMeetingTest {
    @Rule
    public final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        host.start(LoginActivity.class, new Intent());
    }

    private JoinNetMeetingActivity join(String password) throws Exception {
        // Must be called while the join screen is on top, or the cast fails.
        final JoinNetMeetingActivity screen = (JoinNetMeetingActivity) host.top();
        ((EditText) screen.findViewById(R.id.net_meeting_name)).setText("访客");
        ((EditText) screen.findViewById(R.id.net_meeting_password)).setText(password);
        // Host.external only grows, so a larger size means this tap sent an Intent.
        int before = host.external.size();
        screen.findViewById(R.id.net_meeting_join_btn).performClick();
        // The result of until is not checked here; each caller asserts the outcome it expects.
        host.until(() -> host.top() != screen || host.external.size() > before
                || screen.findViewById(R.id.join_meeting_error_tips).getVisibility() == View.VISIBLE
                || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.phone_meeting_num) != null);
        return screen;
    }

    @Test
    public void joinWithoutAccountByTheServersAnswer() throws Exception {
        host.top().findViewById(R.id.join_meeting_btn).performClick();
        assertTrue(host.until(() -> host.top() instanceof JoinNetMeetingActivity));

        // Password 310001 is answered with a phone meeting, which opens inside the app with the
        // server's short URL as an extra.
        JoinNetMeetingActivity screen = join("310001");
        assertTrue(host.top() instanceof PhoneMeetingActivity);
        assertEquals("http://127.0.0.1:18080/m/310001", host.top().getIntent().getStringExtra("phoneMeetingShortUrl"));
        Host.screenshot(host.top(), "join-phone-meeting");
        host.top().finish();
        // Host removes the finished phone screen on a step, leaving the join screen on top for the
        // next join.
        host.run(100);

        join("310002");
        // 310002 leaves the app: its Intent names no app class, so Host records it as external.
        Intent browser = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:18080/m/310002", browser.getDataString());

        // A password the server does not know and one it rejects show two different error texts on
        // the same screen.
        join("999999");
        assertEquals(screen.getString(R.string.cc_meeting_quick_login_error_tips_3),
                ((TextView) screen.findViewById(R.id.join_meeting_error_tips)).getText().toString());
        join("320002");
        assertEquals(screen.getString(R.string.cc_meeting_quick_login_error_tips_2),
                ((TextView) screen.findViewById(R.id.join_meeting_error_tips)).getText().toString());

        // the passwords that joined are listed; a tap joins again, a long press offers delete
        ListView history = (ListView) screen.findViewById(R.id.temp_password_list_view);
        // Only the two passwords that joined are listed, not the two that failed.
        assertEquals(2, history.getAdapter().getCount());
        int before = host.external.size();
        // No view is passed; the tap reaches the list's listener by position and joins again.
        history.performItemClick(null, positionOf(history, "310002"), 0);
        assertTrue(host.until(() -> host.external.size() > before));
        int phone = positionOf(history, "310001");
        history.getOnItemLongClickListener().onItemLongClick(history, null, phone, 0);
        // A fresh row view is built after the long press to read the delete button it now shows.
        View row = history.getAdapter().getView(phone, null, history);
        View delete = row.findViewById(R.id.temp_password_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertEquals(1, history.getAdapter().getCount());
        assertEquals(-1, positionOf(history, "310001"));
    }

    private static int positionOf(ListView list, String password) {
        // Starts at 0 because this list has no header; returns -1 when the password is absent.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (password.equals(((TextView) row.findViewById(R.id.temp_password_text)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void dialInThroughAnotherAccessNumber() throws Exception {
        SignInTest.signIn(host);
        // On the signed-in screen, the access-number setting opens the phone meeting screen with
        // the server's access URL.
        host.top().findViewById(R.id.setting_access_number).performClick();
        assertTrue(host.until(() -> host.top() instanceof PhoneMeetingActivity));
        assertEquals("http://127.0.0.1:18080/access", host.top().getIntent().getStringExtra("phoneMeetingShortUrl"));
        host.top().finish();
        // run(40) is three 20 ms steps, enough for Host to drop the finished screen.
        host.run(40);
        host.top().findViewById(R.id.title_img_ok).performClick();
        // The title button shows a popup, and Robolectric keeps the latest one so the test can tap
        // its join entry.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.pop_join_meeting).performClick();
        assertTrue(host.until(() -> host.top() instanceof JoinNetMeetingActivity));

        join("320001");
        // 320001 is answered with the dial-in dialog showing the access number.
        Dialog dial = ShadowDialog.getLatestDialog();
        assertEquals("4008001234", ((TextView) dial.findViewById(R.id.phone_meeting_num)).getText().toString());
        dial.findViewById(R.id.phone_meeting_call_out).performClick();
        host.run(40);
        Intent call = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dial string is the access number, three commas, then the password.
        assertEquals("tel:4008001234,,,320001", call.getDataString());

        join("320001");
        ShadowDialog.getLatestDialog().findViewById(R.id.phone_meeting_select_another_layout).performClick();
        assertTrue(host.until(() -> host.top() instanceof AccessNumberActivity));
        final ListView list = (ListView) host.top().findViewById(R.id.access_list);
        // The list shows six rows while the database holds four synced numbers.
        assertTrue(host.until(() -> list.getAdapter().getCount() == 6));
        List<AccessNumberMsg> synced = new AccessNumberEvent().queryData();
        assertEquals(4, synced.size());
        Host.screenshot(host.top(), "access-numbers");

        int us = -1;
        // Keeps the last row whose number matches.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("+18005550100".equals(((AccessNumberMsg) list.getAdapter().getItem(i)).getNumber())) {
                us = i;
            }
        }
        assertEquals("m", ((AccessNumberMsg) list.getAdapter().getItem(us)).getPyHeader());
        list.performItemClick(null, us, 0);
        // Tapping a number opens a dialog whose dial button sends a call with the chosen number
        // and the same password.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_dial).performClick();
        host.run(40);
        call = host.external.get(host.external.size() - 1);
        assertEquals("tel:+18005550100,,,320001", call.getDataString());
    }
}
