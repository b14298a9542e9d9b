/*
 * Collects a name, phone number and email for a manually added contact and checks them when the
 * title OK button is tapped. The rules depend on the conference type from MeetingApplication:
 * TYPE_TEL needs a phone number, and other types need a phone number or an email. Formats are
 * checked with RegexUtils, and values matching the host's phone or email are refused with a toast.
 * A valid entry is handed to SelectedEvent, result code 41 is set, the screen finishes and
 * TYPE_CONTACT_CHOOSE is broadcast. A finish-all event also closes it.
 */
package com.cc.meeting.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cc.meeting.R;
import com.cc.meeting.application.MeetingApplication;
import com.cc.meeting.cache.AppConfig.ConfType;
import com.cc.meeting.dialog.SelectAttendeeDialog;
import com.cc.meeting.entity.EventBusObject;
import com.cc.meeting.entity.EventBusType.OnActivityListener;
import com.cc.meeting.entity.EventBusType.OnSelectedToBrowseListener;
import com.cc.meeting.event.EventSender;
import com.cc.meeting.event.LoginResponseEvent;
import com.cc.meeting.event.SelectedEvent;
import com.cc.meeting.utils.DeviceUtils;
import com.cc.meeting.utils.RegexUtils;

import de.greenrobot.event.EventBus;

public class ManuallyAddContactActivity extends SlidingActivity implements View.OnClickListener {

    private EditText mName;
    private EditText mNum;
    private EditText mEmail;
    private TextView mCheckTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive the finish-all event; it is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    int setContentLayout() {
        return R.layout.cc_layout_manually_add_contact_activity;
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        TextView mTitleName = (TextView) findViewById(R.id.title_name);
        TextView mOk = (TextView) findViewById(R.id.title_ok);
        mTitleName.setText(getString(R.string.cc_meeting_manually_contact_title_name));

        mOk.setText(getString(R.string.cc_meeting_title_ok));
        mOk.setTextColor(getResources().getColor(R.color.cc_meeting_black));
        mOk.setOnClickListener(this);
        mCheckTips = (TextView) findViewById(R.id.manual_check_tips);

        mName = (EditText) findViewById(R.id.manual_name);
        mNum = (EditText) findViewById(R.id.manual_num);
        mEmail = (EditText) findViewById(R.id.manual_email);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                DeviceUtils.hideSoftInputmethod(this);
                finish();
                break;
            case R.id.title_ok:
                checkAndCommit();
                break;
        }
    }

    private void checkAndCommit() {
        String name = mName.getText().toString().trim();
        String number = mNum.getText().toString().trim();
        String email = mEmail.getText().toString().trim();

        // The name is checked first, so a missing name is reported even when the other fields are
        // also wrong.
        if (TextUtils.isEmpty(name)) {
            setCheckTips(getString(R.string.cc_meeting_manually_name_error_tips));
            return;
        }else if (MeetingApplication.getInstance().getConfType() == ConfType.TYPE_TEL){
            // phone-only conference type: a phone number is required
            if (TextUtils.isEmpty(number)){
                // A missing number opens a dialog instead of the inline tip text.
                new SelectAttendeeDialog(this).showDialog();
                return;
            }else if (!RegexUtils.isAllPhoneNumber(number)){
                setCheckTips(getString(R.string.cc_meeting_manually_num_format_error_tips));
                return;
            } else if (LoginResponseEvent.getInstance().isHostPhone(number)) {
                new SelectAttendeeDialog(this).showToast();
                return;
            } else if (!TextUtils.isEmpty(email)) {
                if (LoginResponseEvent.getInstance().isHostEmail(email)){
                    new SelectAttendeeDialog(this).showToast();
                    return;
                }
            }
        } else {
            // Other types accept either field. Each filled field must be well formed and must not
            // equal the host's value.
            if (TextUtils.isEmpty(number) && TextUtils.isEmpty(email)){
                new SelectAttendeeDialog(this).showDialog();
                return;
            }else if (!TextUtils.isEmpty(number) && !RegexUtils.isAllPhoneNumber(number)){
                setCheckTips(getString(R.string.cc_meeting_manually_num_format_error_tips));
                return;
            }else if (!TextUtils.isEmpty(email) && !RegexUtils.matchEmail(email)) {
                setCheckTips(getString(R.string.cc_meeting_manually_email_format_error_tips));
                return;
            } else if (!TextUtils.isEmpty(number) && LoginResponseEvent.getInstance().isHostPhone(number)) {
                new SelectAttendeeDialog(this).showToast();
                return;
            } else if (!TextUtils.isEmpty(email) && LoginResponseEvent.getInstance().isHostEmail(email)) {
                new SelectAttendeeDialog(this).showToast();
                return;
            }
        }

        // The second pass applies to both conference types. For TYPE_TEL it is the only email
        // format check, and for the other types it repeats checks that have already passed.
        if(TextUtils.isEmpty(number) && TextUtils.isEmpty(email)) {
            setCheckTips(getString(R.string.cc_meeting_manually_phone_or_email_not_empty));
            return;
        } else if(!TextUtils.isEmpty(number) && !RegexUtils.isAllPhoneNumber(number)){
            setCheckTips(getString(R.string.cc_meeting_manually_num_format_error_tips));
            return;
        }else if(!TextUtils.isEmpty(email) && !RegexUtils.matchEmail(email)){
            setCheckTips(getString(R.string.cc_meeting_manually_email_format_error_tips));
            return;
        } else {
            // Clears any earlier tip before the data is stored and the screen closes.
            setCheckTips("");
            SelectedEvent.getInstance().addManuallyData(name, number, email);
            DeviceUtils.hideSoftInputmethod(this);
            // The caller receives result code 41 through its activity result.
            setResult(41);
            finish();

            // The broadcast is sent after finish() because finish() only schedules teardown;
            // listeners then refresh with the added contact.
            EventSender.sendMsg(OnSelectedToBrowseListener.TYPE_CONTACT_CHOOSE, null, null);
        }
    }

    private void setCheckTips(String tips) {
        mCheckTips.setText(tips);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Closes this screen when any sender broadcasts TYPE_FINISH_ALL_ACTIVITY.
     */
    public void onEventMainThread(EventBusObject object) {
        switch (object.getType()) {
            case OnActivityListener.TYPE_FINISH_ALL_ACTIVITY:
                finish();
                break;
        }
    }
}
