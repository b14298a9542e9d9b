/*
 * Drives the login screen and the main screen through Robolectric, using a Host rule that starts
 * activities, reports the top one, and waits with until or run. Each test begins from a fresh
 * LoginActivity started in setUp. tryLogin fills the account and password fields, clears the tips
 * line, clicks the button, and then waits for either a tip or a change of screen, so the test can
 * check whichever outcome appeared. signIn uses fixed credentials and requires the main screen.
 * The assertions read the AccountManager, EMSdkManager and VerifyCodeEvent singletons, plus the
 * host's services, external intents and activity list.
 */
package com.cc.meeting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cc.meeting.activity.LoginActivity;
import com.cc.meeting.activity.MeetingFragmentActivity;
import com.cc.meeting.cache.AccountManager;
import com.cc.meeting.event.EMSdkManager;
import com.cc.meeting.event.VerifyCodeEvent;
import com.cc.meeting.service.CcOrganizationService;
import com.cc.meeting.service.LoginService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3 sign in, J7 the meetings tab, and log out (J15). */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Rule
    public final Host host = new Host();
    /**
     * Stays the activity started in setUp even after another screen is on top; view() reads from
     * host.top() instead.
     */
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        login = host.start(LoginActivity.class, new Intent());
    }

    /**
     * Looks up the id on whichever activity is on top at the call; an id that is absent gives
     * null, and the caller's getText then throws.
     */
    private TextView view(int id) {
        return (TextView) host.top().findViewById(id);
    }

    private void tryLogin(String account, String password) throws Exception {
        ((EditText) login.findViewById(R.id.account_et)).setText(account);
        ((EditText) login.findViewById(R.id.password_et)).setText(password);
        final TextView tips = (TextView) login.findViewById(R.id.login_tips);
        // Clearing the tips first lets the wait below see the new reply; a tip left by the
        // previous attempt would otherwise end the wait at once.
        tips.setText("");
        login.findViewById(R.id.login_btn).performClick();
        // The wait ends on either outcome, some tip text for a failure or another activity on top
        // for success; its boolean is not checked, so the caller asserts on the result itself.
        host.until(() -> tips.length() > 0 || host.top() != login);
    }

    /** Signs in with the first account of the stand-in's data and waits for the main screen. */
    static MeetingFragmentActivity signIn(Host host) throws Exception {
        // The cast throws unless the login screen is on top, so call this right after setUp or
        // after logout has returned to LoginActivity.
        LoginActivity login = (LoginActivity) host.top();
        ((EditText) login.findViewById(R.id.account_et)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password_et)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(host.until(() -> host.top() instanceof MeetingFragmentActivity));
        return (MeetingFragmentActivity) host.top();
    }

    @Test
    public void wrongPasswordThenImageCodeThenRightPassword() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the app must refuse before any request and show the no-network
        // tip; the saved NetworkInfo is restored afterwards so that later attempts reach the
        // server.
        shadowOf(cm).setActiveNetworkInfo(null);
        tryLogin("13800000001", "123456");
        assertEquals(login.getString(R.string.cc_meeting_login_no_net_tips), view(R.id.login_tips).getText().toString());
        shadowOf(cm).setActiveNetworkInfo(network);

        tryLogin("13800000001", "wrong");
        assertEquals(login.getString(R.string.cc_meeting_login_account_or_password_error), view(R.id.login_tips).getText().toString());
        View verify = login.findViewById(R.id.verify_layout);
        // After one wrong password the error shows but the code field stays hidden; after the
        // third wrong attempt it must be visible.
        assertEquals(View.GONE, verify.getVisibility());
        tryLogin("13800000001", "wrong");
        tryLogin("13800000001", "wrong");
        assertEquals(View.VISIBLE, verify.getVisibility());

        ((EditText) login.findViewById(R.id.verification_et)).setText("no");
        // A wrong image code blocks sign-in even with the right password, and the screen stays on
        // LoginActivity.
        tryLogin("13800000001", "123456");
        assertEquals(login.getString(R.string.cc_meeting_login_verifycode_error_tips), view(R.id.login_tips).getText().toString());
        assertTrue(host.top() instanceof LoginActivity);

        ((EditText) login.findViewById(R.id.verification_et)).setText(VerifyCodeEvent.getInstance().getCode());
        // The field is filled with the code held by the VerifyCodeEvent singleton, so this attempt
        // must pass the code check and reach the main screen.
        tryLogin("13800000001", "123456");
        assertTrue(host.until(() -> host.top() instanceof MeetingFragmentActivity));
        // A successful sign-in keeps the typed password in AccountManager and starts both
        // services, whose class names the host records.
        assertEquals("123456", AccountManager.getInstance().getMeetingPassword());
        assertTrue(host.services.containsKey(CcOrganizationService.class.getName()));
        assertTrue(host.services.containsKey(LoginService.class.getName()));
    }

    @Test
    public void meetingsTabLoadsScheduleAndHandlesJoinLink() throws Exception {
        // a reply the app cannot read fails the login instead of leaving it waiting
        JSONObject account = Host.server().account("loginName", "13800000001");
        // The original value is saved so the finally block restores the shared account, for signIn
        // below and for later tests, even when the assertion fails.
        Object bridge = account.get("customerBridge");
        // A value the app cannot parse must end in the generic fail tip, not the password error
        // and not an endless wait.
        account.put("customerBridge", "x");
        try {
            tryLogin("13800000001", "123456");
            assertEquals(login.getString(R.string.cc_meeting_login_fail_tips), view(R.id.login_tips).getText().toString());
        } finally {
            account.put("customerBridge", bridge);
        }
        MeetingFragmentActivity main = signIn(host);
        final WebView web = (WebView) main.findViewById(R.id.meeting_web_view);
        // The schedule page loads after sign-in in the background, so the test waits until some
        // URL has loaded before comparing it.
        assertTrue(host.until(() -> shadowOf(web).getLastLoadedUrl() != null));
        assertEquals("http://127.0.0.1:18080/calweb/action/login/sadLoginOpt.do?sessionkey=sk-1001&user=13800000001"
                + "&bindid=b1001&loginFrom=MEET3&uid=u1", shadowOf(web).getLastLoadedUrl());

        // Calling the WebViewClient directly acts as the page navigating to a join link; the app
        // must open the link's shortUrl in an outside browser.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "join://meeting?confType=VIDEO&shortUrl=http://127.0.0.1:18080/m/abc");
        host.run(100);
        // The newest recorded outside intent is the one the join link produced.
        Intent browser = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:18080/m/abc", browser.getDataString());
        // a failed re-login shows the error bar; its tap signs in again
        account.put("pwd", "changed");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "login://loginInvalid");
        final View errorBar = main.findViewById(R.id.meeting_error_layout);
        assertTrue(host.until(() -> errorBar.getVisibility() == View.VISIBLE));
        account.put("pwd", "123456");
        errorBar.performClick();
        assertTrue(host.until(() -> errorBar.getVisibility() == View.GONE));
        // Each tab gets a screenshot under its own name; run(300) gives the newly chosen tab time
        // to draw first.
        Host.screenshot(main, "main-1-meetings");
        main.findViewById(R.id.contact_layout).performClick();
        host.run(300);
        Host.screenshot(main, "main-2-contacts");
        main.findViewById(R.id.setting_layout).performClick();
        host.run(300);
        Host.screenshot(main, "main-3-settings");
        // The settings tab must show the display name of the signed-in account.
        assertEquals("张伟", ((TextView) main.findViewById(R.id.setting_user_name)).getText().toString());
    }

    @Test
    public void logoutEndsSessionAndShowsLogin() throws Exception {
        MeetingFragmentActivity main = signIn(host);
        // Waits until the SDK reports a signed-in session, so the exit below has one to end.
        assertTrue(host.until(() -> EMSdkManager.getInstance().getSDkManager().GetLogDetail("").is_login()));
        main.findViewById(R.id.setting_exit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The test confirms exit through this dialog's negativeButton and then expects a full
        // logout.
        dialog.findViewById(R.id.negativeButton).performClick();
        // Logout must leave the login screen as the only activity.
        assertTrue(host.until(() -> host.top() instanceof LoginActivity && host.activities.size() == 1));
        // After logout the stored password is empty, the SDK reports nobody signed in, and
        // LoginService is no longer registered.
        assertEquals("", AccountManager.getInstance().getMeetingPassword());
        assertFalse(EMSdkManager.getInstance().getSDkManager().GetLogDetail("").is_login());
        assertFalse(host.services.containsKey(LoginService.class.getName()));
    }
}
