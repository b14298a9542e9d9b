/*
 * Builds the list of frequently used contacts. It reads up to ten user ids from the top_contact
 * table, ordered by the num column from highest to lowest. Each id is resolved into a roster user
 * through the native roster call and wrapped in a SearchDataEntity of type 1. Roster users with no
 * name, or whose phone or mail equals the logged-in user's, are dropped so the current account is
 * left out. Two private lookups build type 3 and type 2 entities from the local_contact and
 * self_contact_user tables, matching by email or number.
 */
package com.cc.meeting.event;

import android.database.Cursor;
import android.text.TextUtils;

import com.cc.meeting.application.MeetingApplication;
import com.cc.meeting.db.DbOperator;
import com.cc.meeting.entity.LocalContactMsg;
import com.cc.meeting.entity.LoginUserMsg;
import com.cc.meeting.entity.SearchDataEntity;
import com.cc.meeting.entity.SelfContactUserMsg;
import com.cc.meeting.utils.IL;
import com.calvovex.adapter.jnipack.JniRoster;
import com.calvovex.adapter.jnipack.jniclass.ItemInfo;
import com.calvovex.adapter.roster.IRosterBase;
import com.calvovex.adapter.roster.RosterUser;

import java.util.ArrayList;
import java.util.List;

public class TopContactEvent
{
    private static final String TAG = "TopContactEvent";

    /**
     * Row cap used as the LIMIT of the top contact query; with 10, at most ten ids are read, and
     * the returned list holds ten or fewer entities after filtering.
     */
    private static final int NUM_LIMIT = 10;
    /**
     * get top contacts
     *
     * @return List<SearchDataEntity>
     */
    public List<SearchDataEntity> getTopContact()
    {
        // Returns null only when the query yields no cursor; an empty table gives an empty list
        // instead.
        DbOperator dbOperator = DbOperator.getInstance(
                MeetingApplication.getAppContext());
        String sql = "select * from top_contact"
                + " order by num desc limit "
                + NUM_LIMIT;
        IL.i(TAG, "getTopContact sql : " + sql);
        Cursor cursor = dbOperator.query(sql);

        if(cursor != null)
        {
            List<String> list = new ArrayList<>();
            while(cursor.moveToNext())
            {
                // The id is read from the column named caridId; all ids are collected and the
                // cursor closed before any roster lookup runs.
                int index = cursor.getColumnIndex("caridId");
                String userId = cursor.getString(index);
                list.add(userId);
            }
            cursor.close();

            IL.i(TAG, "getTopContact list : " + list.toString());
            List<SearchDataEntity> mList = new ArrayList<>();
            // The num ranking order is kept: each id is resolved in turn and ids that getRoster
            // rejects are skipped, so ten ids with two rejected give eight entities.
            for(int i = 0; i < list.size(); i++)
            {
                SearchDataEntity entity = getRoster(list.get(i));
                if(entity != null)
                {
                    mList.add(entity);
                }
            }

            IL.i(TAG, "getTopContact contain entity mList : " + mList.toString());
            return mList;
        }

        return null;
    }

    /**
     * get local msg from db by email or number
     * @param name, email or number to match
     * @return SearchDataEntity
     */
    private SearchDataEntity getLocalMsg(String name)
    {
        DbOperator dbOperator = DbOperator.getInstance(
                MeetingApplication.getAppContext());
        // escape quotes so the value stays inside the SQL literal
        String safeName = name == null ? null : name.replace("'", "''");
        // The email and number columns are both compared with the same value; only the first row
        // after ordering by all_py becomes an entity, and null is returned when no row matches.
        String sql = "select * from local_contact"
                + " where email='" + safeName + "' or "
                + "number"
                + "='" + safeName + "' order by all_py";
        IL.i(TAG, "getLocalMsg sql : " + sql);
        Cursor cursor = dbOperator.query(sql);
        LocalContactEvent localContactEvent = new LocalContactEvent(null);
        if(cursor != null && cursor.moveToFirst())
        {
            LocalContactMsg localContactMsg = localContactEvent.getLocalCursor(cursor);
            SearchDataEntity entity = new SearchDataEntity();
            // Type 3 marks a local contact result, while getSelfMsg uses 2 and getRoster uses 1.
            entity.setType(3);
            entity.setData(localContactMsg);
            cursor.close();
            IL.i(TAG, "getLocalMsg : " + localContactMsg.toString());
            return entity;
        }

        return null;
    }

    /**
     * get self contact msg from db by email or phone number
     * @param name, email or phone number to match
     * @return SearchDataEntity
     */
    private SearchDataEntity getSelfMsg(String name)
    {
        DbOperator dbOperator = DbOperator.getInstance(
                MeetingApplication.getAppContext());
        // escape quotes so the value stays inside the SQL literal
        String safeName = name == null ? null : name.replace("'", "''");
        String sql = "select * from self_contact_user"
                + " where email='"
                + safeName + "' or phonenum='"
                + safeName + "' order by pinyin";
        IL.i(TAG, "getSelfMsg sql : " + sql);
        Cursor cursor = dbOperator.query(sql);

        if (cursor != null)
        {
            SelfContactDataEvent selfContactDataEvent = new SelfContactDataEvent(null);
            if (cursor.moveToFirst()) // not empty
            {
                // Only the first matching row, ordered by pinyin, is parsed, with an empty string
                // as the second argument of analyzeUserCursor.
                SelfContactUserMsg userMsg = selfContactDataEvent.analyzeUserCursor(cursor, "");
                SearchDataEntity entity = new SearchDataEntity();
                entity.setType(2);
                entity.setData(userMsg);
                cursor.close();
                IL.i(TAG, "getSelfMsg : " + userMsg.toString());
                return entity;
            }
        }
        return null;
    }

    /**
     * get msg from Roster by userId
     * @param userId, user's id
     * @return SearchDataEntity
     */
    private SearchDataEntity getRoster(String userId)
    {
        // The cid comes from the current login detail, so the lookup is made in that account's
        // roster.
        RosterUser user = getRosterUserDetail(
                EMSdkManager.getInstance().getSDkManager().GetLogDetail("").m_sCid,
                userId);
        SearchDataEntity entity = new SearchDataEntity();
        entity.setType(1);
        entity.setData(user);
        // A missing user or one with an empty name yields null, so getTopContact omits it.
        if(user == null || TextUtils.isEmpty(user.GetName()))
        {
            return null;
        }

        LoginUserMsg userMsg = LoginResponseEvent.getInstance().prepareLoginUserMsg();
        String phoneNum = userMsg.getPhoneNum();
        String email = userMsg.getEmail();

        // The mobile number is preferred and the fixed line is used only when the mobile is empty;
        // an empty mail becomes an empty string and so never matches below.
        String tel = TextUtils.isEmpty(user.sMobile) ? user.sTel : user.sMobile;
        String mail = TextUtils.isEmpty(user.sMail) ? "" : user.sMail;
        // A match of either the phone or the mail with the logged-in user's own values means the
        // entry is the current user, and it is left out.
        if(!TextUtils.isEmpty(tel) && tel.equals(phoneNum)
                || (!TextUtils.isEmpty(mail) && mail.equals(email)))
        {
            return null;
        }

        IL.i(TAG, "getRoster : " + user.GetName());
        return entity;
    }

    /**
     * get RosterUser by cid, user id
     * @param cid cid
     * @param id user id
     * @return RosterUser
     */
    public RosterUser getRosterUserDetail(String cid, String id)
    {
        ItemInfo itemInfo = new ItemInfo();
        // The item is marked as a user by the ordinal of EIW_USER, then keyed by cid and id for
        // the native details call.
        itemInfo.emw = ItemInfo.EM_ITEMOWNER.EIW_USER.ordinal();
        itemInfo.sCid = cid;
        itemInfo.sId = id;
        IRosterBase user =
                JniRoster.JniGetDetailsByItemInfo(EMSdkManager.getInstance().getSDkManager().GetSdkObJect(),
                        itemInfo);
        // The result is cast to RosterUser, and a null result is passed on as null.
        return user == null ? null : (RosterUser)user;
    }
}
