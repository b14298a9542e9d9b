/*
 * Shows a dial-in dialog for a phone meeting and acts on its three buttons. show picks the number
 * to dial and the one to display, either from the access number saved in AccountManager or from
 * the first entry of the comma-separated list passed in; showCountryAndNumber shows a given
 * country and number as they are. Cancel closes the dialog, call-out dials the prepared number
 * through DeviceTool, and choosing another number opens AccessNumberActivity with the full list
 * and the password. One dialog object is created on first show and reused.
 */
package com.cc.meeting.event;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cc.meeting.R;
import com.cc.meeting.activity.AccessNumberActivity;
import com.cc.meeting.cache.AccountManager;
import com.cc.meeting.dialog.PhoneMeetingDialog;
import com.cc.meeting.utils.DeviceTool;

/**
 * 电话会议的拨打电话弹框的事件
 */
public class PhoneMeetingDialogEvent implements PhoneMeetingDialog.OnPhoneMeetingClick {

    private PhoneMeetingDialog mDialog;
    private Context mContext;
    private String mExcludeNum;//所有的接入号码
    private String mDialNumber;//拨号的号码
    private String mPassword;

    public PhoneMeetingDialogEvent(Context context) {
        this.mContext = context;
    }

    /**
     * 默认选择第一个号码拨打
     *
     * @param excludeNum 后台返回的号码
     */
    public void show(String excludeNum, String password) {

        this.mExcludeNum = excludeNum;
        // The first listed number is the default; a saved access number replaces it below.
        this.mDialNumber = getDialNumber(mExcludeNum);

        this.mPassword = password;

        String countryType = AccountManager.getInstance().getAccessNumberCountryType();
        // This local shadows the mDialNumber field, so the field changes only through
        // this.mDialNumber.
        String mDialNumber = AccountManager.getInstance().getAccessNumberDial();

        // firstNumber is only the displayed text: with both a saved country and number it is
        // "country\nnumber", and with either missing it falls back to the first entry of
        // excludeNum, e.g. "4001,4002" shows "4001".
        String firstNumber = "";

        //默认选择第一个电话
        if (!TextUtils.isEmpty(countryType) && !TextUtils.isEmpty(mDialNumber)) {

            this.mDialNumber = mDialNumber;
            firstNumber = countryType + "\n" + this.mDialNumber;

        } else {

            String excludeNumberStr = mExcludeNum;

            if (excludeNumberStr.contains(",")) {
                String[] split = excludeNumberStr.split(",");
                firstNumber = split[0];
            } else {
                firstNumber = excludeNumberStr;
            }

        }

        // A phone dialer treats each comma as a pause, so the password is sent as tones after the
        // call connects; e.g. number 4001 and password 123 dial "4001,,,123". Only the dialed
        // string gets the password, not the displayed text.
        if (!TextUtils.isEmpty(mPassword)) {
            this.mDialNumber = this.mDialNumber + ",,," + mPassword;
        }

        if (mDialog == null) {
            mDialog = new PhoneMeetingDialog(mContext);
        }

        mDialog.setDialogListener(this);

        mDialog.createDialog();

        String msg1 = mContext.getString(R.string.cc_meeting_access_number_short_tips);

        String msg3 = mContext.getString(R.string.cc_meeting_phone_dial_another_country_tips);

        String btnLeftStr = mContext.getString(R.string.cancel);
        String btnRightStr = mContext.getString(R.string.cc_meeting_phone_call_out_tips);

        mDialog.setMsg(msg1, firstNumber, msg3, true, btnLeftStr, btnRightStr);

        mDialog.show();
    }

    /**
     * 根据会议室直接拨打电话
     */
    public void showCountryAndNumber(String country, String number) {

        // No password is appended here, and mExcludeNum and mPassword keep whatever an earlier
        // show set, which is what the another-number screen then receives.
        this.mDialNumber = number;

        if (mDialog == null) {
            mDialog = new PhoneMeetingDialog(mContext);
        }
        mDialog.setDialogListener(this);
        mDialog.createDialog();
        String msg1 = mContext.getString(R.string.cc_meeting_access_number_short_tips);
        String msg3 = mContext.getString(R.string.cc_meeting_phone_dial_another_country_tips);
        String btnLeftStr = mContext.getString(R.string.cancel);
        String btnRightStr = mContext.getString(R.string.cc_meeting_phone_call_out_tips);
        mDialog.setMsg(msg1, country + "\n" + mDialNumber, msg3, true, btnLeftStr, btnRightStr);
        mDialog.show();
    }

    private void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onAnotherSelectClick() {

        this.dismiss();

        Intent intent = new Intent(mContext, AccessNumberActivity.class);
        intent.putExtra("mExcludeNum", mExcludeNum);
        intent.putExtra("phoneMeetingNumber", mPassword);
        mContext.startActivity(intent);

    }

    @Override
    public void onCancelClick() {
        this.dismiss();
    }

    @Override
    public void onCallOutClick() {
        this.dismiss();
        DeviceTool.dialPhoneNumber(mContext, mDialNumber);
    }

    //截取出号码
    private String getDialNumber(String number) {
        // Returns the part before the first comma, the whole string when there is none, or "" for
        // null or empty input.
        String dialNumber = "";
        if (!TextUtils.isEmpty(number)) {
            if (number.contains(",")) {
                String[] split = number.split(",");
                dialNumber = split[0];
            } else {
                dialNumber = number;
            }
        }
        return dialNumber;
    }

}
