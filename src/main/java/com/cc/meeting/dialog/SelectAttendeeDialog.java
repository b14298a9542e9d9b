/*
 * Shows centered, long-duration toasts about attendee selection, and despite the class name no
 * Dialog is created. showDialog picks its message from the application's current conference type,
 * and the no-argument showToast shows a fixed string. Every toast is built with the application
 * context, so mCtx is only used for the resource lookup in showDialog.
 */
package com.cc.meeting.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.cc.meeting.R;
import com.cc.meeting.application.MeetingApplication;
import com.cc.meeting.cache.AppConfig.ConfType;

/**
 * @Description: 选择与会者错误提示
 */
public class SelectAttendeeDialog {

    private Context mCtx;

    public SelectAttendeeDialog(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * @Description: 显示错误提示
     */
    public void showDialog() {
        // A phone conference (TYPE_TEL) gets the phone-only tip; every other value gets the
        // phone-or-email tip.
        String str = "";
        if (MeetingApplication.getInstance().getConfType() == ConfType.TYPE_TEL) {
            str = mCtx.getResources().getString(R.string.cc_meeting_select_phone_null_tips);
        } else {
            str = mCtx.getResources().getString(R.string.cc_meeting_select_phone_or_email_null_tips);
        }
        showToast(str);
    }

    public void showToast() {
        showToast(MeetingApplication.getAppContext().getString(R.string.cc_meeting_selected_person));
    }

    /**
     * Shows the given text as a LENGTH_LONG toast centered on screen with zero x and y offsets.
     */
    public void showToast(String str) {
        Toast toast = Toast.makeText(MeetingApplication.getAppContext(), str, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
