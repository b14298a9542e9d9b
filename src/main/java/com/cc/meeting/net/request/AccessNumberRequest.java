/*
 * Fetches the conference access-number list and keeps a local copy of it in step with the server.
 * request builds a body from the account's user sign, its access-number origin name and the last
 * stored update time, and sends it on a RequestThread. On transport code 0 the reply is parsed.
 * Status 0 or 30026 stores the new update time, replaces the cached rows with the data array and
 * posts an update event on EventBus. Status 30025 only stores the update time.
 */
package com.cc.meeting.net.request;

import android.content.ContentValues;
import android.text.TextUtils;

import com.cc.meeting.cache.AccountManager;
import com.cc.meeting.cache.AppConfig;
import com.cc.meeting.db.ReflexField;
import com.cc.meeting.entity.EventBusObject;
import com.cc.meeting.entity.EventBusType.OnAccessNumberUpdateListener;
import com.cc.meeting.event.AccessNumberEvent;
import com.cc.meeting.event.TimeStampTableEvent;
import com.cc.meeting.net.ServiceResponse;
import com.cc.meeting.utils.ChineseToEnglish;
import com.cc.meeting.utils.DeviceTool;
import com.cc.meeting.utils.IL;

import de.greenrobot.event.EventBus;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接入号码请求
 *
 */
public class AccessNumberRequest{

	private static final String TAG = "AccessNumberRequest";

	public void request() {
		new RequestThread(getUrl(), prepareJson(), new ServiceResponse() {
			
			@Override
			public void onResponse(int responCode, String respon) {
				IL.i(TAG, "onResponse responseCode : " + responCode + "  respon : " + respon);
				// Timeouts and failures are dropped without any event, so listeners hear only of
				// replies that were parsed.
				if (responCode == 0) { // request Success
					analyzeJson(respon);
				}
			}

			
		}).start();;
	}

	private void analyzeJson(String respon) {
		try {
			JSONObject json = new JSONObject(respon);
			if (json.has("errorCode")) {
				String status = json.get("errorCode").toString();
				if ("0".equals(status) || "30026".equals(status)) {
					cacheTimeStampByJson(json);
					analyzeArrayJson(json);
					// The event is posted even when data is missing or empty, in which case the
					// cache is left as it was.
					sendMsg(OnAccessNumberUpdateListener.TYPE_ACCESS_NUMBER_UPDATE);
				} else if ("30025".equals(status)) {
					cacheTimeStampByJson(json);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	private void sendMsg(int what) {
		EventBusObject busObject = new EventBusObject();
		busObject.setType(what);
		EventBus.getDefault().post(busObject);
	}

	private void analyzeArrayJson(JSONObject json) throws JSONException {
			if (json.has("data")) {
				JSONArray jsonArray = json.getJSONArray("data");

				AccessNumberEvent mAccessNumberEvent = new AccessNumberEvent();
				// Old rows are deleted only when the reply carries at least one row, so an empty
				// array keeps the current cache instead of wiping it.
				if (jsonArray.length() > 0) { // clear cache
					mAccessNumberEvent.delete();
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					mAccessNumberEvent.insert(assembleContentValue(jsonArray.getJSONObject(i)));
				}
			}

	}

	private void cacheTimeStampByJson(JSONObject json) throws JSONException {
		if (json.has("msg")) {
			String msg = json.get("msg").toString();
			// Only a non-empty numeric msg is stored. Anything else leaves the previous time in
			// place, and the next request sends that older value again.
			if (!TextUtils.isEmpty(msg) && DeviceTool.isNum(msg)) {
				cacheTimeStamp(msg);
			}
		}
	}

	/**
	 * 获取该URL
	 */
	private String getUrl() {
		String address = AppConfig.getDomainAddress() + "/rest/conf/getConfInfo";
		IL.i(TAG, " URL : " + address);
		return address;
	}

	/**
	 * 准备好参数
	 */
	private JSONObject prepareJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("userSign", AccountManager.getInstance().getMeetingUsersign());
			json.put("obj", AccountManager.getInstance().getAccessNumberOriginName());
			json.put("lastUpdateTime", getAccessNumberTimeStamp());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		IL.i(TAG, "prepareJson json : " + json.toString());
		return json;
	}

	private long getAccessNumberTimeStamp() {
		// cacheTimeStamp in this class writes the same key, so the value read here is the one
		// saved from an earlier reply's msg.
		return TimeStampTableEvent.getInstance().getTimeStamp("table_time_stamp");
	}

	private void cacheTimeStamp(String timeStamp) {
		TimeStampTableEvent.getInstance().cacheData("table_time_stamp", timeStamp);
	}

	/**
	 * 拼接数据
	 */
	public ContentValues assembleContentValue(JSONObject jsonObj) {
		ContentValues cv = new ContentValues();
		Iterator<String> iterator = jsonObj.keys();
		while (iterator.hasNext()) {
			String key = iterator.next();
			// A key is copied only when ReflexField returns that same name for the
			// table_access_number table. Other keys in the row are left out.
			if (key.equals(ReflexField.getInstance().getField("table_access_number", key))) {
				try {
					String value = jsonObj.get(key).toString();
					// A JSON null turns into the text "null", which is stored as an empty string.
					if ("null".equals(value)) {
						cv.put(key, "");
					} else {
						cv.put(key, value);
					}
					if ("countryZh".equals(key)) {// 转化成拼音存储到数据库中
						String pyHeader = ChineseToEnglish.getPYHeadChar(value);
						// matches needs the whole string to be one letter, so "B" or "b" is kept
						// as it is, while "ZH", "3" or an empty string becomes "#".
						if (!pyHeader.toUpperCase().matches("[A-Z]")) {
							pyHeader = "#";
						}
						cv.put("pyheader", pyHeader);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
		return cv;
	}

}
