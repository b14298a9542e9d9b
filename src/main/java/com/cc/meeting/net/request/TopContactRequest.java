/*
 * Fetches the current user's inviter list from the inviter endpoint and replaces the top_contact
 * table with it. request starts a RequestThread with prepareJson's body, and the callback goes to
 * dealWithJson and then analyzeJson. analyzeJson turns each inviterList entry into ContentValues
 * through ContactDataEvent and gives the list to insertDB. Success is announced through
 * EventSender with TYPE_TOP_CONTACT_REQUEST_SUCCESS. Timeouts, transport errors, a non-zero or
 * missing errorCode and parse failures produce no notice at all.
 */
package com.cc.meeting.net.request;

import android.content.ContentValues;
import android.os.Handler;

import com.cc.meeting.application.MeetingApplication;
import com.cc.meeting.cache.AccountManager;
import com.cc.meeting.cache.AppConfig;
import com.cc.meeting.db.DbOperator;
import com.cc.meeting.entity.EventBusType.OnTopRequestListener;
import com.cc.meeting.event.ContactDataEvent;
import com.cc.meeting.event.EventSender;
import com.cc.meeting.net.ServiceResponse;
import com.cc.meeting.utils.IL;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopContactRequest {
    private static final String TAG = "TopContactRequest";
    private String mAddress;
    private Handler mHandler;

    public TopContactRequest(Handler handler){
        mHandler=handler;
        mAddress= AppConfig.getDomainAddress() + "/rest/contact/inviter";
        IL.i(TAG,"TopContactRequest mAddress : "+mAddress);
    }

    public void request(){
        RequestThread requestThread=new RequestThread(mAddress,prepareJson(), new ServiceResponse() {
            @Override
            public void onResponse(int responCode, String respon) {
                IL.i(TAG,"onResponse responCode : "+responCode+" respon : "+respon);
                dealWithJson(responCode,respon);
            }
        });
        requestThread.start();
    }

    // only a successful response (code 0) is handled
    private void dealWithJson(int responCode,String respon){
        if(responCode==0){
            analyzeJson(respon);
        }
    }

    private void analyzeJson(String respon){
        try {
            JSONObject jsonObject=new JSONObject(respon);
            if(jsonObject.has("errorCode")){
                String code=jsonObject.get("errorCode").toString();
                if("0".equals(code)){
                    // Without inviterList the table is left untouched, yet the success event below
                    // is still sent.
                    if(jsonObject.has("inviterList")){
                        List<ContentValues> list=new ArrayList<>();
                        JSONArray inviterArray= jsonObject.getJSONArray("inviterList");
                        for(int i=0;i<inviterArray.length();i++){
                            JSONObject object=inviterArray.getJSONObject(i);
                            ContactDataEvent contactDataEvent=new ContactDataEvent();
                            // All rows are built before any database work, so a JSONException in
                            // the middle of the list leaves top_contact as it was.
                            ContentValues contentValues=contactDataEvent.assembleContentValue(object);
                            list.add(contentValues);
                        }
                        insertDB(list);
                    }
                    EventSender.sendMsg(OnTopRequestListener.TYPE_TOP_CONTACT_REQUEST_SUCCESS,null,null);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void insertDB(List<ContentValues> contentValuesList){
        DbOperator dbOperator= DbOperator.getInstance(MeetingApplication.getAppContext());
        // Old rows are removed before the transaction begins. An empty inviterList therefore
        // leaves the table empty.
        dbOperator.deleteSql("top_contact",null,null);
        dbOperator.beginTransaction();
        for(int i=0;i<contentValuesList.size();i++){
            // Each insert's row id is logged one at a time.
            long index=dbOperator.insertSql("top_contact",null,contentValuesList.get(i));
            IL.i(TAG,"insertSql id : "+index);
        }
        dbOperator.setTransactionSuccessful();
        dbOperator.endTransaction();
    }

    private boolean hasItemData(String carId){
        DbOperator dbOperator=DbOperator.getInstance(MeetingApplication.getAppContext());
        String sql="select count(*) from top_contact where caridId='"+String.valueOf(carId).replace("'","''")+"';";
        int count=dbOperator.getCounts(sql);
        IL.i(TAG,"hasItemData group sql : "+sql+" count : "+count);
        return count>0;
    }

    private JSONObject prepareJson(){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("userSign", AccountManager.getInstance().getMeetingUsersign());
            // The body carries the user's sign, the user id and the fixed version string "1.0.0".
            jsonObject.put("userId",AccountManager.getInstance().getMeetingUserId());
            jsonObject.put("isVersion","1.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IL.i(TAG,"TopContactRequest json : "+jsonObject.toString());
        return jsonObject;
    }
}
