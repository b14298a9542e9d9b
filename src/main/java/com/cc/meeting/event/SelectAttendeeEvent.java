/*
 * Decides whether a contact picked from search may be added as a meeting attendee, checking it
 * against those already held in SelectedEvent's organization, personal and local maps.
 * checkSelctedMap first records the candidate's number and email in currentNum and currentMail,
 * validates the candidate with check, then runs each selected contact through checkCommon or
 * checkLocalCommon, whose isCommonPhone and isCommonEmail compare against those two fields. So the
 * fields must be set by checkSelctedMap before the helpers run. The rules change with
 * MeetingApplication's conference type, and a failure returns false, some with a toast or the
 * attendee dialog.
 */
package com.cc.meeting.event;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.cc.meeting.R;
import com.cc.meeting.application.MeetingApplication;
import com.cc.meeting.dialog.SelectAttendeeDialog;
import com.cc.meeting.entity.LocalContactMsg;
import com.cc.meeting.entity.SearchDataEntity;
import com.cc.meeting.entity.SelfContactUserMsg;
import com.cc.meeting.utils.RegexUtils;
import com.calvovex.adapter.roster.IRosterBase;
import com.calvovex.adapter.roster.RosterUser;

import java.util.Map;
import java.util.Set;

public class SelectAttendeeEvent {
    //上下文
    private Context mCtx;

    private SelectAttendeeDialog mDialog;

    /**
     * Number and email of the candidate being checked; they carry over between calls until
     * checkSelctedMap records the next candidate.
     */
    private String currentNum;
    private String currentMail;

    public SelectAttendeeEvent(Context ctx) {
        this.mCtx = ctx;
        this.mDialog = new SelectAttendeeDialog(mCtx);
    }

    /**
     * Returns true to allow the pick; an argument that is not a SearchDataEntity passes without
     * any check.
     */
    public boolean checkSelctedMap(Object t) {
        Map<String, IRosterBase> orgModels = SelectedEvent.getInstance().getOrgMap();
        Map<String, SelfContactUserMsg> selfModels = SelectedEvent.getInstance().getSelfSelectedMsg();
        Map<String, LocalContactMsg> localMap = SelectedEvent.getInstance().getLocalSelectedMap();

        if (t instanceof SearchDataEntity) {//搜索界面的操作

            SearchDataEntity dataEntity = (SearchDataEntity) t;

            if (dataEntity.getType() == 1) {
                IRosterBase iRosterBase = (IRosterBase) dataEntity.getData();
                RosterUser user = SelectedEvent.getInstance().getRosterUserDetail(iRosterBase);
                // An organization user's mobile is preferred, falling back to the desk phone when
                // the mobile is empty.
                currentNum = TextUtils.isEmpty(user.sMobile) ? user.sTel : user.sMobile;
                currentMail = user.sMail;
                // A user already in the org map returns true at once, skipping every later check;
                // the personal branch does the same by id.
                if (orgModels.containsKey(user.GetId())) {
                    return true;
                }
            } else if (dataEntity.getType() == 2) {
                SelfContactUserMsg userMsg = (SelfContactUserMsg) dataEntity.getData();
                currentNum = TextUtils.isEmpty(userMsg.getNumber()) ? userMsg.getNumber1() : userMsg.getNumber();
                currentMail = userMsg.getEmail();
                if (selfModels.containsKey(userMsg.getId())) {
                    return true;
                }
            } else if (dataEntity.getType() == 4) {
                // a meeting room has no number or email to check
                return true;
            } else if (dataEntity.getType() == 3) {
                LocalContactMsg msg = (LocalContactMsg) dataEntity.getData();
                currentNum = msg.getNumber();
                currentMail = msg.getEmail();
                // Local contacts are matched by email instead of id: any selected local contact
                // with the same non-empty email rejects the pick with a toast. A candidate with no
                // email is never rejected here.
                for (String key : localMap.keySet()) {
                    LocalContactMsg tempMsg = localMap.get(key);
                    String localmail = tempMsg.getEmail();
                    if (!TextUtils.isEmpty(localmail) && localmail.equals(msg.getEmail())) {
                        Toast.makeText(mCtx, R.string.cc_meeting_selected_person, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            }


            // The candidate itself is validated before any selected contact is looked at.
            if (!check(currentNum, currentMail)) {
                Toast.makeText(mCtx, "您的手机通讯录中的号码格式有误,请前往修改", Toast.LENGTH_SHORT).show();
                return false;
            }


            //校验组织架构联系人
            Set<String> orgkeys = orgModels.keySet();
            // Each selected contact is compared with the candidate; the first one that fails stops
            // the scan, so at most one dialog or toast appears per call.
            for (String key : orgkeys) {
                IRosterBase iRosterBase = orgModels.get(key);
                RosterUser user = SelectedEvent.getInstance().getRosterUserDetail(iRosterBase);
                String num = TextUtils.isEmpty(user.sMobile) ? user.sTel : user.sMobile;
                String mail = user.sMail;

                if (!checkCommon(num, mail)) {
                    return false;
                }
            }


            //校验个人号码
            Set<String> selfKeys = selfModels.keySet();
            for (String key : selfKeys) {
                SelfContactUserMsg selfContactUserMsg = selfModels.get(key);

                // A personal contact's first number is preferred, with the second as fallback, the
                // same choice made for a personal candidate.
                String num = selfContactUserMsg.getNumber();
                String num1 = selfContactUserMsg.getNumber1();

                num = TextUtils.isEmpty(num) ? num1 : num;

                String mail = selfContactUserMsg.getEmail();

                if (!checkCommon(num, mail)) {
                    return false;
                }
            }

            //校验本地联系人
            Set<String> localKeys = localMap.keySet();

            for (String key : localKeys) {
                LocalContactMsg localcontactmsg = localMap.get(key);

                String num = localcontactmsg.getNumber();
                String mail = localcontactmsg.getEmail();

                if (!checkLocalCommon(num, mail)) {
                    return false;
                }

            }
        }
        return true;
    }


    /**
     * 用于组织架构和个人联系人的校验
     */
    private boolean checkCommon(String num, String mail) {

        // In a phone meeting a selected contact needs a valid number and must share neither number
        // nor email with the candidate; otherwise it needs a number or an email, each well formed
        // when present, and neither shared. Worked case: candidate currentNum "13800000000" and a
        // selected contact with that mobile make isCommonPhone true, so the toast shows and false
        // is returned. A malformed number returns false with no message.
        if (1 == MeetingApplication.getInstance().getConfType()) { //当前界面为电话会议
            if (TextUtils.isEmpty(num)) {
                mDialog.showDialog();
                return false;
            }
            if (!RegexUtils.isAllPhoneNumber(num)) {
                return false;
            }

            if (isCommonPhone(num)) {
                mDialog.showToast();
                return false;
            }

            if (!TextUtils.isEmpty(mail) && isCommonEmail(mail)) {
                mDialog.showToast();
                return false;
            }
        } else {
            if (TextUtils.isEmpty(num) && TextUtils.isEmpty(mail)) {
                mDialog.showDialog();
                return false;
            }
            if (!TextUtils.isEmpty(num) && !RegexUtils.isAllPhoneNumber(num)) {
                return false;
            }
            if (!TextUtils.isEmpty(mail) && !RegexUtils.matchEmail(mail)) {
                return false;
            }
            if (!TextUtils.isEmpty(num) && isCommonPhone(num)) {
                mDialog.showToast();
                return false;
            }
            if (!TextUtils.isEmpty(mail) && isCommonEmail(mail)) {
                mDialog.showToast();
                return false;
            }
        }
        return true;
    }

    /**
     * 用于本地联系人的校验
     */
    private boolean checkLocalCommon(String num, String mail) {
        // Same rules as checkCommon, except that in a phone meeting the email is not compared with
        // the candidate's.
        if (1 == MeetingApplication.getInstance().getConfType()) { //当前界面为电话会议
            if (TextUtils.isEmpty(num)) {
                mDialog.showDialog();
                return false;
            }
            if (!RegexUtils.isAllPhoneNumber(num)) {
                return false;
            }

            if (isCommonPhone(num)) {
                mDialog.showToast();
                return false;
            }
        } else {
            if (TextUtils.isEmpty(num) && TextUtils.isEmpty(mail)) {
                mDialog.showDialog();
                return false;
            }
            if (!TextUtils.isEmpty(num) && !RegexUtils.isAllPhoneNumber(num)) {
                return false;
            }
            if (!TextUtils.isEmpty(mail) && !RegexUtils.matchEmail(mail)) {
                return false;
            }
            if (!TextUtils.isEmpty(num) && isCommonPhone(num)) {
                mDialog.showToast();
                return false;
            }
            if (!TextUtils.isEmpty(mail) && isCommonEmail(mail)) {
                mDialog.showToast();
                return false;
            }
        }
        return true;
    }

    /**
     * Validates the candidate alone with the same shape of rules as checkCommon, but compares
     * against the host's phone and email from LoginResponseEvent instead of the candidate fields.
     * In a phone meeting an empty number shows a toast, not the dialog.
     */
    public boolean check(String num, String mail) {
        if (1 == MeetingApplication.getInstance().getConfType()) { //当前界面为电话会议
            if (TextUtils.isEmpty(num)) {
                Toast.makeText(mCtx, "不能邀请没有电话的参会人", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (!RegexUtils.isAllPhoneNumber(num)) {
                return false;
            }
            if (LoginResponseEvent.getInstance().isHostPhone(num)) {
                mDialog.showToast();
                return false;
            }
            if (!TextUtils.isEmpty(mail) && LoginResponseEvent.getInstance().isHostEmail(mail)) {
                mDialog.showToast();
                return false;
            }

        } else {//网络会议
            if (TextUtils.isEmpty(num) && TextUtils.isEmpty(mail)) {
                mDialog.showDialog();
                return false;
            }
            if (!TextUtils.isEmpty(num) && !RegexUtils.isAllPhoneNumber(num)) {
                return false;
            }
            if (!TextUtils.isEmpty(mail) && !RegexUtils.matchEmail(mail)) {
                return false;
            }
            if (!TextUtils.isEmpty(num) && LoginResponseEvent.getInstance().isHostPhone(num)) {
                mDialog.showToast();
                return false;
            }
            if (!TextUtils.isEmpty(mail) && LoginResponseEvent.getInstance().isHostEmail(mail)) {
                mDialog.showToast();
                return false;
            }

        }

        return true;
    }

    /**
     * Compares against the candidate number recorded by checkSelctedMap; a null current value
     * becomes "", so a null phone never matches.
     */
    public boolean isCommonPhone(String phone) {

        if (null == currentNum) {
            currentNum = "";
        }
        return currentNum.equals(phone);

    }

    public boolean isCommonEmail(String mail) {
        if (null == currentMail) {
            currentMail = "";
        }
        return currentMail.equals(mail);
    }

}
