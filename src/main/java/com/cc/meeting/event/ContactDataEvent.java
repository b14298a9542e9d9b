/*
 * Parses JSON replies for one request tag, stores the returned records in local tables and reports
 * the outcome through a Handler. A reply with status and a matching tag sets the success flag, or
 * posts the error status together with the status text. A reply carrying obj is stored only while
 * that flag is true. Its data array is converted row by row into ContentValues and written in one
 * transaction, after which the success status is posted. The flag is instance state, so a status
 * reply must be analyzed before the data replies that depend on it.
 */
package com.cc.meeting.event;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;

import com.cc.meeting.application.MeetingApplication;
import com.cc.meeting.db.DbOperator;
import com.cc.meeting.utils.IL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactDataEvent {
    private static final String TAG = "ContactDataEvent";
    /**
     * Starts false, becomes true on a status reply with this tag and status 200, turns false again
     * on any other status, and is kept between analyzeJSON calls.
     */
    private boolean isRequestSuccess;
    private Handler mHandler;
    private int successStatus;
    private int errorStatus;
    /**
     * Only status replies whose tag equals this value change isRequestSuccess; replies with other
     * tags leave it as it was.
     */
    private String mTag;

    public ContactDataEvent() {

    }

    public ContactDataEvent(Handler mHandler, int successStatus, int errorStatus, String tag) {
        this.mHandler = mHandler;
        this.successStatus = successStatus;
        this.errorStatus = errorStatus;
        this.mTag = tag;
    }

    public void analyzeJSON(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // A message may carry status/tag, obj/data, or both. The two blocks are checked
            // independently in this order, so a message with both uses its own status before its
            // data is considered.
            if (jsonObject.has("status") && jsonObject.has("tag")) {
                String tagStr = jsonObject.get("tag").toString();
                String statusStr = jsonObject.get("status").toString();
                // Request & Succeed
                if (mTag.equals(tagStr)) {
                    // The status is compared as text, so a numeric 200 and the string "200" both
                    // print as "200" and both count as success.
                    if ("200".equals(statusStr)) {
                        isRequestSuccess = true;
                    } else {
                        isRequestSuccess = false;
                        sendMsg(errorStatus, statusStr);
                    }
                }
            }

            // Reply Msg tag & obj && status=200
            if (jsonObject.has("obj") && isRequestSuccess) {
                Map<String, ArrayList<ContentValues>> valuesMap = new HashMap<>();

                String obj = jsonObject.get("obj").toString();
                // Only these four obj names produce a map entry. Any other name leaves the map
                // empty, yet insertData still runs and posts the success status.
                if ("customer".equals(obj)) {
                    valuesMap.put(obj, assembleValueByJson(jsonObject));
                } else if ("department".equals(obj)) {
                    valuesMap.put(obj, assembleValueByJson(jsonObject));
                } else if ("department_user".equals(obj)) {
                    valuesMap.put(obj, assembleValueByJson(jsonObject));
                } else if ("user".equals(obj)) {
                    valuesMap.put(obj, assembleValueByJson(jsonObject));
                }
                insertData(valuesMap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes each map entry to the table named after its key. All inserts happen between one
     * beginTransaction before the loop and setTransactionSuccessful/endTransaction after it, so
     * the rows go in as one batch. Success is posted only after the transaction ends.
     */
    private void insertData(Map<String, ArrayList<ContentValues>> valuesMap) {
        DbOperator operator = DbOperator.getInstance(MeetingApplication.getAppContext());
        operator.beginTransaction();
        Set<Map.Entry<String, ArrayList<ContentValues>>> valuesSet = valuesMap.entrySet();
        Iterator<Map.Entry<String, ArrayList<ContentValues>>> it = valuesSet.iterator();
        while (it.hasNext()) {
            Map.Entry<String, ArrayList<ContentValues>> entry = it.next();
            String key = entry.getKey();
            ArrayList<ContentValues> value = entry.getValue();
            if ("customer".equals(key)) {
                operator.insertTransaction("table_customer", value);
            } else if ("department".equals(key)) {
                operator.insertTransaction("table_department", value);
            } else if ("department_user".equals(key)) {
                operator.insertTransaction("table_department_user", value);
            } else if ("user".equals(key)) {
                operator.insertTransaction("table_user", value);
            }
        }
        operator.setTransactionSuccessful();
        operator.endTransaction();
        sendMsg(successStatus, null);
    }

    /**
     * Each element of the data array becomes one ContentValues. A missing data key gives an empty
     * list, and a parse error partway through keeps the rows built before it.
     */
    private ArrayList<ContentValues> assembleValueByJson(JSONObject jsonObject) {
        ArrayList<ContentValues> valuesList = new ArrayList<>();
        if (jsonObject.has("data")) {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    ContentValues contentValues = assembleContentValue(json);
                    valuesList.add(contentValues);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return valuesList;
    }

    /**
     * Copies every key as a string value. A JSON null and the text "null" both print as "null" and
     * are stored as an empty string, so {"name": null} yields name = "".
     */
    public ContentValues assembleContentValue(JSONObject json) {
        ContentValues cv = new ContentValues();
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            String key = it.next();
            try {
                if ("null".equals(json.get(key).toString())) {
                    cv.put(key, "");
                } else {
                    cv.put(key, json.get(key).toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return cv;
    }

    /**
     * Reuses a pooled Message from the handler: what is the status code and obj is the payload,
     * which is the status text on error and null on success.
     */
    private void sendMsg(int type, Object obj) {
        Message message = mHandler.obtainMessage();
        message.what = type;
        message.obj = obj;
        mHandler.sendMessage(message);
    }

    private void insertOrUpdate(String obj, ArrayList<ContentValues> valuesList) {
        if ("customer".equals(obj)) {

        }
    }

    /**
     * For customers, builds a count(*) query on cid and name; for departments it adds did. Returns
     * true when the count is above zero. Any other obj, or a count of zero, gives false.
     */
    private boolean checkData(String obj, ContentValues values) {
        DbOperator operator = DbOperator.getInstance(MeetingApplication.getAppContext());
        StringBuilder builder = new StringBuilder();
        if ("customer".equals(obj)) {
            builder.append("select count(*) from ");
            builder.append("table_customer");
            builder.append(" where ");
            builder.append("cid");
            builder.append("=");
            builder.append(values.getAsString("cid"));
            builder.append(" and ");
            builder.append("name");
            builder.append("=");
            builder.append(values.getAsString("name"));
            String customerSql = builder.toString();
            IL.i(TAG, "customerSql : "+customerSql);
            int counts = operator.getCounts(customerSql);
            if (counts > 0) {
                return true;
            }
        } else if ("department".equals(obj)) {
            builder.append("select count(*) from ");
            builder.append("table_department");
            builder.append(" where ");
            builder.append("cid");
            builder.append("=");
            builder.append(values.getAsString("cid"));
            builder.append(" and ");
            builder.append("did");
            builder.append("=");
            builder.append(values.getAsString("did"));
            builder.append(" and ");
            builder.append("name");
            builder.append("=");
            builder.append(values.getAsString("name"));
            String departmentSql = builder.toString();
            IL.i(TAG, "departmentSql : "+departmentSql);
            int counts = operator.getCounts(departmentSql);
            if (counts > 0) {
                return true;
            }
        }

        return false;
    }
}
