/*
 * Tests password recovery from the login screen through phone verification, code entry and a new
 * password, and the change-password screen that requires the current password. Each test works on
 * the server's account record for 13800000001, fetched in setUp, and the @After hook writes its
 * pwd back to 123456 so later sign-ins use the default.
 */
package com.cc.meeting;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cc.meeting.activity.FillVerifyCodeActivity;
import com.cc.meeting.activity.LoginActivity;
import com.cc.meeting.activity.MeetingFragmentActivity;
import com.cc.meeting.activity.ModifyPasswordActivity;
import com.cc.meeting.activity.NewPasswordActivity;
import com.cc.meeting.activity.VerifyPhoneActivity;
import com.cc.meeting.cache.AccountManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J4 forgotten password, and change password (J15). */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    @Rule
    public final Host host = new Host();
    /**
     * The server's JSON record for the test account; tests read its pwd after each change to see
     * what the server now holds.
     */
    private JSONObject account;

    @Before
    public void setUp() throws Exception {
        account = Host.server().account("loginName", "13800000001");
        host.start(LoginActivity.class, new Intent());
    }

    @After
    public void restorePassword() throws Exception {
        // Without this reset a passing test would leave the account on newpass1 or changed9, and
        // sign-ins with 123456 in later tests could fail.
        account.put("pwd", "123456");
    }

    /**
     * type and click act on whatever host.top() is at call time, so they follow the flow from
     * screen to screen.
     */
    private void type(int id, String text) {
        ((EditText) host.top().findViewById(id)).setText(text);
    }

    private void click(int id) {
        host.top().findViewById(id).performClick();
    }

    @Test
    public void forgottenPasswordIsResetWithTheSentCode() throws Exception {
        click(R.id.forget_password_tv);
        assertTrue(host.until(() -> host.top() instanceof VerifyPhoneActivity));
        type(R.id.account_phone_et, "13800000001");
        click(R.id.account_next_tv);
        assertTrue(host.until(() -> host.top() instanceof FillVerifyCodeActivity));
        // Reads the code the server recorded under key 1001 instead of guessing it.
        String code = Host.server().codes.getJSONObject("1001").getString("code");

        // Enters a code that surely differs from the real one: 111111 when the real code is
        // 000000, otherwise 000000. The error tip must then show the verify-fail text.
        type(R.id.pet_pwd, code.equals("000000") ? "111111" : "000000");
        click(R.id.fill_verify_next_btn);
        final TextView error = (TextView) host.top().findViewById(R.id.fill_verify_error_tips);
        assertTrue(host.until(() -> error.getVisibility() == View.VISIBLE));
        assertEquals(host.top().getString(R.string.cc_meeting_check_verify_code_fail_tips), error.getText().toString());

        type(R.id.pet_pwd, code);
        click(R.id.fill_verify_next_btn);
        assertTrue(host.until(() -> host.top() instanceof NewPasswordActivity));
        type(R.id.password_et, "newpass1");
        type(R.id.re_password_et, "newpass1");
        click(R.id.password_next_btn);
        assertTrue(host.until(() -> host.top() instanceof MeetingFragmentActivity));
        // A finished reset lands on the main screen, with the new password both in the server
        // record and in AccountManager's cache.
        assertEquals("newpass1", account.getString("pwd"));
        assertEquals("newpass1", AccountManager.getInstance().getMeetingPassword());
    }

    @Test
    public void changePasswordNeedsTheCurrentOne() throws Exception {
        SignInTest.signIn(host);
        host.top().findViewById(R.id.setting_modify_password_layout).performClick();
        assertTrue(host.until(() -> host.top() instanceof ModifyPasswordActivity));
        // A wrong original password must leave the server's pwd at 123456 and fill
        // modify_error_tips with the original-password error text.
        type(R.id.original_password, "nottheone");
        type(R.id.new_password, "changed9");
        type(R.id.re_new_password, "changed9");
        click(R.id.title_ok);
        final TextView tips = (TextView) host.top().findViewById(R.id.modify_error_tips);
        assertTrue(host.until(() -> tips.getText().length() > 0));
        assertEquals(host.top().getString(R.string.cc_meeting_original_password_error_tips), tips.getText().toString());
        assertEquals("123456", account.getString("pwd"));

        // The new-password fields still hold changed9, so only the original is retyped before the
        // retry.
        type(R.id.original_password, "123456");
        click(R.id.title_ok);
        // optString is used so a missing pwd reads as empty rather than throwing while host.until
        // polls.
        assertTrue(host.until(() -> "changed9".equals(account.optString("pwd"))));
        assertTrue(host.until(() -> "changed9".equals(AccountManager.getInstance().getMeetingPassword())));
    }
}
