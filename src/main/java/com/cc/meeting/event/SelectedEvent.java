/*
 * Holds, as one process-wide instance, the members picked for a meeting from four sources
 * (personal contacts, the phone's local contacts, the organisation roster and virtual meeting
 * rooms), plus one manually typed entry. The maps stay null until init runs, so callers must run
 * init before any add, remove or get call. Selection screens then add and remove entries, each
 * source keyed its own way. getSelectedArray flattens everything into one JSON array string and
 * asks the native roster SDK for user details at export time. clearSelectedMsg empties every
 * source for the next selection.
 */
package com.cc.meeting.event;

import android.text.TextUtils;

import com.cc.meeting.entity.LocalContactMsg;
import com.cc.meeting.entity.MeetRoomResult;
import com.cc.meeting.entity.SelfContactUserMsg;
import com.cc.meeting.utils.IL;
import com.calvovex.adapter.jnipack.JniRoster;
import com.calvovex.adapter.jnipack.jniclass.ItemInfo;
import com.calvovex.adapter.roster.IRosterBase;
import com.calvovex.adapter.roster.ParentInfo;
import com.calvovex.adapter.roster.RosterDept;
import com.calvovex.adapter.roster.RosterUser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已选成员单例类
 */
public class SelectedEvent {
    private static final String TAG = "SelectedEvent";
    /**
     * Created lazily by getInstance and shared by every caller, so all callers see the same
     * selections until clearSelectedMsg runs.
     */
    private static SelectedEvent instance;
    //个人联系人
    private Map<String, SelfContactUserMsg> mSelfMap;
    //本地通讯录
    private Map<String, LocalContactMsg> mLocalMap;
    //组织结构
    private Map<String, IRosterBase> mOrgMap;
    //虚拟会议室
    private Map<Long, MeetRoomResult.DataBean> mMeetRoomMap;
    //手动输入的数据
    private JSONObject mManuallyData;

    /**
     * Private, so the only instance comes from getInstance.
     */
    private SelectedEvent() {
    }

    public static SelectedEvent getInstance() {
        // The outer null check skips locking once the instance exists. The inner check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (SelectedEvent.class) {
                if (instance == null) {
                    instance = new SelectedEvent();
                }
            }
        }
        return instance;
    }

    /**
     * Creates each map only while it is still null, so calling init again keeps existing
     * selections. mManuallyData is not touched here and stays null until addManuallyData runs.
     */
    public void init() {
        if (mSelfMap == null) {
            mSelfMap = new HashMap<>();
        }
        if (mLocalMap == null) {
            mLocalMap = new HashMap<>();
        }
        if (mOrgMap == null) {
            mOrgMap = new HashMap<>();
        }
        if (mMeetRoomMap == null) {
            mMeetRoomMap = new HashMap<>();
        }
    }

    /**
     * 添加个人通讯录已选择的成员
     */
    public void addSelfSelectedMsg(SelfContactUserMsg msg) {
        // Keyed by contact id, so adding the same id again replaces the earlier entry instead of
        // adding a second one.
        String id = msg.getId();
        mSelfMap.put(id, msg);
        IL.i(TAG, "addSelfSelectedMsg msg : " + msg.getId() + "  mSelfMap size : " + mSelfMap.size());
    }

    /**
     * 删除个人通讯录已选择的成员
     */
    public void removeSelectedMsg(SelfContactUserMsg msg) {
        String id = msg.getId();
        // Removing an id that was never added changes nothing; only the log line runs.
        if (mSelfMap.containsKey(id)) {
            mSelfMap.remove(id);
        }
        IL.i(TAG, "removeSelectedMsg msg : " + msg.getId() + "  mSelfMap size : " + mSelfMap.size());
    }

    /**
     * 获取已选择的个人通讯录成员
     */
    public Map<String, SelfContactUserMsg> getSelfSelectedMsg() {
        // Returns the live map rather than a new one, so a caller that changes it changes the
        // selection itself.
        return mSelfMap;
    }

    /**
     * 添加本地联系人选择的对象
     */
    public void addLocalSelectedMsg(LocalContactMsg msg) {
        // The key joins contact id and number, so one local contact with two numbers counts as two
        // selections. For example, id "12" with number "138" gives the key "12_138".
        String key = msg.getContactId() + "_" + msg.getNumber();
        mLocalMap.put(key, msg);
        IL.i(TAG, "addLocalSelectedMsg mLocalMap size : " + mLocalMap.size() + " ContactId : " + key);
    }

    /**
     * 删除已选择的本地联系人对象
     */
    public void removeLocalSelectedMsg(LocalContactMsg msg) {
        // Must build the same id_number key as addLocalSelectedMsg, or the stored entry would not
        // be found.
        String key = msg.getContactId() + "_" + msg.getNumber();
        if (mLocalMap.containsKey(key)) {
            mLocalMap.remove(key);
        }
        IL.i(TAG, "addLocalSelectedMsg mLocalMap size : " + mLocalMap.size() + " ContactId : " + key);
    }

    /**
     * 获取本地通讯录选择的成员数据
     */
    public Map<String, LocalContactMsg> getLocalSelectedMap() {
        // Returns the live map, keyed by the id_number form built in addLocalSelectedMsg.
        return mLocalMap;
    }

    /**
     * 添加组织结构选择的对象
     */
    public void addOrgSelectedMsg(IRosterBase base) {
        // Roster users and departments share one map keyed by GetId, so an entry with an id
        // already present replaces the old one.
        String id = base.GetId();
        mOrgMap.put(id, base);
        IL.i(TAG, "addLocalSelectedMsg mLocalMap size : " + mOrgMap.size() + " UId : " + id);
    }

    /**
     * 删除组织结构选择的对象
     */
    public void removeOrgSelectedMsg(IRosterBase base) {
        String id = base.GetId();
        if (mOrgMap.containsKey(id)) {
            mOrgMap.remove(id);
        }
        IL.i(TAG, "addLocalSelectedMsg mLocalMap size : " + mOrgMap.size() + " UId : " + id);
    }

    /**
     * 添加会议室对象
     */
    public void addMeetRoom(final MeetRoomResult.DataBean bean) {
        if (mMeetRoomMap.get(bean.getVcHard().getAiid()) == null) {
            // The aiid is cast to long to match the map's Long key.
            mMeetRoomMap.put((long) bean.getVcHard().getAiid(), bean);
        }
    }

    /**
     * 删除会议室对象
     */
    public void removeMeetRoom(final MeetRoomResult.DataBean bean) {
        // Reads the aiid as a long so that both the lookup and the removal use a Long key, as
        // stored by addMeetRoom.
        long id = bean.getVcHard().getAiid();
        if (mMeetRoomMap.get(id) != null) {
            mMeetRoomMap.remove(id);
        }
    }

    /**
     * 根据id获取会议室对象
     */
    public MeetRoomResult.DataBean getMeetRoom(Long id) {
        // Returns null when no room with that id is selected.
        return mMeetRoomMap.get(id);
    }

    /**
     * Keeps a single manual entry, and each call replaces the previous one. The object uses the
     * same uid, name, department, email, mobile and type 1 fields as the person entries built in
     * getSelectedArray, with uid and department left empty.
     */
    public void addManuallyData(String name, String mobile, String email) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", "");
            jsonObject.put("name", name);
            jsonObject.put("department", "");
            jsonObject.put("email", email);
            jsonObject.put("mobile", mobile);
            jsonObject.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Assigned even when a put threw, so a partly filled object can still be exported.
        mManuallyData = jsonObject;
    }

    /**
     * 获取选中的组织结构map对象
     */
    public Map<String, IRosterBase> getOrgMap() {
        return mOrgMap;
    }

    /**
     * 清除已选择的数据
     */
    public void clearSelectedMsg() {
        // The three contact maps are null-checked because init may not have run. Clearing keeps
        // the maps allocated, so later add calls still work.
        if (mOrgMap != null) {
            mOrgMap.clear();
        }
        if (mSelfMap != null) {
            mSelfMap.clear();
        }
        if (mLocalMap != null) {
            mLocalMap.clear();
        }
        mMeetRoomMap.clear();
        // With the manual entry gone, getSelectedArray no longer appends it.
        mManuallyData = null;
    }

    /**
     * 获取已选择的成员数组
     */
    public String getSelectedArray() {
        //将所有选择的对象转换成json数组返回
        JSONArray jsonArray = new JSONArray();
        //组织结构
        if (mOrgMap != null && mOrgMap.size() > 0) {
            //添加组织结构的数据
            Iterator<Map.Entry<String, IRosterBase>> iterator = mOrgMap.entrySet().iterator();
            // Each roster entry becomes a type 1 person entry. Details are fetched from the native
            // SDK one entry at a time, so export cost grows with the number of roster selections.
            while (iterator.hasNext()) {
                Map.Entry<String, IRosterBase> next = iterator.next();
                IRosterBase value = next.getValue();
                RosterUser detail = getRosterUserDetail(value);
                // Without details from the SDK, department, email and mobile stay empty.
                if (detail == null) {
                    detail = new RosterUser();
                }
                List<ParentInfo> lParentInfo = detail.lParentInfo;
                String path = "";
                if (lParentInfo.size() > 0) {
                    path = "";
                    // Appends each parent name followed by a slash. For example, parents HQ and
                    // Sales give HQ/Sales/.
                    for (int i = 0; i < lParentInfo.size(); i++) {
                        path += lParentInfo.get(i).sName + "/";
                    }
                }
                if (path.length() > 0) {
                    // Trims the trailing slash, so HQ/Sales/ becomes HQ/Sales. With no parents the
                    // department stays empty.
                    path = path.substring(0, path.length() - 1);
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("uid", value.GetId());
                    jsonObject.put("name", value.GetName());
                    jsonObject.put("department", path);
                    jsonObject.put("email", TextUtils.isEmpty(detail.sMail) ? "" : detail.sMail);
                    // Falls back to sTel when sMobile is empty.
                    jsonObject.put("mobile", TextUtils.isEmpty(detail.sMobile) ? detail.sTel : detail.sMobile);
                    jsonObject.put("type", 1);
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        //本地通讯录
        if (mLocalMap != null && mLocalMap.size() > 0) {
            // Local contacts carry no uid, and a fixed placeholder text is sent as their
            // department. Email and number go in as stored; with org.json, a null value leaves
            // that key out of the object.
            Iterator<Map.Entry<String, LocalContactMsg>> iterator = mLocalMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, LocalContactMsg> next = iterator.next();
                LocalContactMsg value = next.getValue();
                JSONObject jsonObject = new JSONObject();
                try {
                    String path = "";
                    if (!TextUtils.isEmpty(value.getEmail()) || !TextUtils.isEmpty(value.getNumber())) {
                        //本地通讯录手机邮箱信息
                        if (!TextUtils.isEmpty(value.getEmail())) {
                            path = value.getEmail();
                        } else if (!TextUtils.isEmpty(value.getNumber())) {
                            path = value.getNumber();
                        }
                    }
                    jsonObject.put("uid", "");
                    jsonObject.put("name", value.getName());
                    jsonObject.put("department", "当前尚无部门");
                    jsonObject.put("email", value.getEmail());
                    jsonObject.put("mobile", value.getNumber());
                    jsonObject.put("type", 1);
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        //个人通讯录
        if (mSelfMap != null && mSelfMap.size() > 0) {
            Iterator<Map.Entry<String, SelfContactUserMsg>> iterator = mSelfMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, SelfContactUserMsg> next = iterator.next();
                SelfContactUserMsg value = next.getValue();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("uid", "");
                    jsonObject.put("name", value.getName());
                    // Department names come from the contact's group ids through getDepName. For
                    // example, two groups give a value like Friends/Work.
                    jsonObject.put("department", SelfContactDataEvent.getDepName(value.getGroupIds()));
                    jsonObject.put("email", value.getEmail());
                    // Uses the second number only when the first is empty.
                    String mobile = !TextUtils.isEmpty(value.getNumber()) ? value.getNumber() : value.getNumber1();
                    jsonObject.put("mobile", mobile);
                    jsonObject.put("type", 1);
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        //虚拟会议室
        if (mMeetRoomMap.size() > 0) {
            // Meeting rooms are sent as type 2 with an id, the aiid as a string, in place of uid,
            // department, email and mobile.
            Iterator<Map.Entry<Long, MeetRoomResult.DataBean>> iterator = mMeetRoomMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Long, MeetRoomResult.DataBean> next = iterator.next();
                MeetRoomResult.DataBean value = next.getValue();
                JSONObject jsonObject = new JSONObject();
                try {
                    // The linked meeting room's name is used when present; otherwise the hardware
                    // name is used.
                    String name = value.getMeetingRoom() == null ? value.getVcHard().getName() :
                            value.getMeetingRoom().getName();
                    jsonObject.put("name", name);
                    jsonObject.put("id", value.getVcHard().getAiid() + "");
                    jsonObject.put("type", 2);
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        //手动添加的数据
        if (mManuallyData != null) {
            // The manual entry is always appended last, after every other source.
            jsonArray.put(mManuallyData);
        }
        // Returns null rather than an empty array string when nothing is selected, so callers must
        // handle null.
        return jsonArray.length() > 0 ? jsonArray.toString() : null;
    }

    /**
     * 获取联系人的详情
     */
    public RosterUser getRosterUserDetail(IRosterBase obj) {
        // Builds an item key from the entry's cid and id, marks it as a user, and asks the native
        // roster for that item's details.
        ItemInfo itemInfo = new ItemInfo();
        itemInfo.emw = ItemInfo.EM_ITEMOWNER.EIW_USER.ordinal();
        itemInfo.sCid = obj.GetCid();
        itemInfo.sId = obj.GetId();
        IRosterBase IobjBase = JniRoster.JniGetDetailsByItemInfo(EMSdkManager.getInstance().getSDkManager().
                GetSdkObJect(), itemInfo);
        if (IobjBase != null) {
            // The result is cast to RosterUser. Null means the SDK returned no details, which
            // getSelectedArray covers with an empty RosterUser.
            return (RosterUser) IobjBase;
        }
        return null;
    }

    /**
     * 获取部门总数
     */
    public String getDepNum(IRosterBase obj) {
        // obj must be a department; any other roster type fails at this cast.
        RosterDept dept = (RosterDept) obj;
        ItemInfo info = new ItemInfo();
        info.emw = ItemInfo.EM_ITEMOWNER.EIW_DEPT.ordinal();
        info.sCid = dept.GetCid();
        info.sId = dept.GetId();
        // The total comes from the native SDK for this department's cid, id and path, and is
        // returned as text.
        int deptTotalCount = JniRoster.
                JniGetDeptTotalCount(EMSdkManager.getInstance().getSDkManager().GetSdkObJect(),
                        info, dept.sPath);
        return String.valueOf(deptTotalCount);
    }
}
