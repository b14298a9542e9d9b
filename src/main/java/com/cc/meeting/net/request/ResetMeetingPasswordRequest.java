/*
 * Asks the server to reset a meeting's host or guest code and then patches the matching entry in
 * the cached login response. request stores the two codes and the target entry in fields, builds
 * the body from them and the saved account, and sends it on a RequestThread. The callback reads
 * the same fields again in updateData. Results go to the Handler as Message what values with a
 * null obj.
 */
package com.cc.meeting.net.request;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cc.meeting.cache.AccountManager;
import com.cc.meeting.cache.AppConfig;
import com.cc.meeting.entity.LoginMeetingMsg;
import com.cc.meeting.net.ServiceResponse;
import com.cc.meeting.utils.IL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置主持码请求
 *
 */
public class ResetMeetingPasswordRequest {

	private static final String TAG = "ResetMeetingPasswordRequest";
	private Handler mHandler;
	private String mAddress;
	/** 请求成功 **/
	public static final int TYPE_RESET_MEETING_REQUEST_SUCCESS = 0x080001;
	/** 请求失败 */
	public static final int TYPE_RESET_MEETING_REQUEST_ERROR = 0x080002;
	/** 请求成功，数据失败 */
	public static final int TYPE_RESET_MEETING_REQUEST_SERVER_ERROR = 0x080004;
	/** 请求超时 */
	public static final int TYPE_RESET_MEETING_REQUEST_TIMEOUT = 0X080003;

	/**
	 * These fields are set by request and read again when the reply arrives, so keep one request
	 * in flight per instance. A second call before the first reply changes which entry and which
	 * code the first reply updates.
	 */
	private String hPcode;
	private String gPcode;
	private LoginMeetingMsg msg;

	/**
	 * 重置主持码请求
	 *
	 * @param mHandler
	 *            Handler接口
	 */
	public ResetMeetingPasswordRequest(Handler mHandler) {
		this.mHandler = mHandler;
		mAddress = AppConfig.getDomainAddress() + "/rest/user/resetPcode";
	}

	/**
	 * 发起重置密码请求
	 * 
	 * @param hPcode
	 *            主持码
	 * @param gPcode
	 *            访客码
	 * @param msg
	 *            消息体
	 */
	public void request(String hPcode, String gPcode, LoginMeetingMsg msg) {
		this.hPcode = hPcode;
		this.gPcode = gPcode;
		this.msg = msg;
		IL.i(TAG, "ResetMeetingPasswordRequest request address : " + mAddress);
		
		new RequestThread(mAddress, prepareJson(), new ServiceResponse() {
			
			@Override
			public void onResponse(int responCode, String respon) {
				IL.i(TAG, "onResponse responCode : " + responCode + " respon : " + respon);
				dealWithResponse(responCode, respon);
			}
		}).start();;
		
	}

	/**
	 * Unlike LoginRequest, every code other than 0 and 1 is reported as an error.
	 */
	private void dealWithResponse(int responCode, String respon) {
		if (responCode == 0) { // request success
			analyzeJson(respon);
		} else if (responCode == 1) { // request time out
			sendMsg(TYPE_RESET_MEETING_REQUEST_TIMEOUT, null);
		} else {
			sendMsg(TYPE_RESET_MEETING_REQUEST_ERROR, null);
		}
		
	}

	private void analyzeJson(String respon) {
		try {
			JSONObject responJson = new JSONObject(respon);
			// A reply without errorCode sends no message at all.
			if (responJson.has("errorCode")) {
				String status = responJson.get("errorCode").toString();
				if ("0".equals(status)) {
					// A success reply that lacks code throws into the catch, so the error message
					// is sent and the cache is left unchanged.
					String code = responJson.get("code").toString();
					updateData(code);
					// Success is sent even if updateData fails, because updateData catches its own
					// JSON errors.
					sendMsg(TYPE_RESET_MEETING_REQUEST_SUCCESS, null);
				} else {
					sendMsg(TYPE_RESET_MEETING_REQUEST_SERVER_ERROR, null);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			sendMsg(TYPE_RESET_MEETING_REQUEST_ERROR, null);
		}

	}

	private void updateData(String pcode) {
		// A non-empty host code means the host code was reset, so the server's new code replaces
		// hpcode; otherwise it replaces gpcode. For example, hPcode "1234" with an empty gPcode
		// writes code into the hpcode of the matching entry.
		boolean isHcode = !TextUtils.isEmpty(hPcode);
		String loginResponse = AccountManager.getInstance().getLoginResponse();
		try {
			JSONObject json = new JSONObject(loginResponse);
			JSONArray pcodeList = json.getJSONArray("pcodeList");
			for (int i = 0; i < pcodeList.length(); i++) {
				// entries are updated in place inside the array
				JSONObject pcodeJson = pcodeList.getJSONObject(i);
				String gpcode = pcodeJson.get("gpcode").toString();
				String type = pcodeJson.get("pcodeType").toString();
				String netMeetingType = pcodeJson.get("netMeetingType").toString();
				String hpcode = pcodeJson.get("hpcode").toString();
				if (isHcode) {
					// An entry matches only when hpcode, pcodeType, gpcode and netMeetingType all
					// equal those in msg, and every entry that matches is updated, not just the
					// first.
					if (hpcode.equals(msg.getHpcode()) && type.equals(msg.getPcodeType()) && gpcode.equals(msg.getGpcode())
							&& netMeetingType.equals(msg.getNetMeetingType())) {
						pcodeJson.put("hpcode", pcode);
					}
				} else {
					if (hpcode.equals(msg.getHpcode()) && type.equals(msg.getPcodeType()) && gpcode.equals(msg.getGpcode())
							&& netMeetingType.equals(msg.getNetMeetingType())) {
						pcodeJson.put("gpcode", pcode);
					}
				}
			}
			json.put("pcodeList", pcodeList);
			// The cache is written only after the whole list is walked. An entry missing any of
			// the four fields throws, and then no change is saved.
			AccountManager.getInstance().setLoginResponse(json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private JSONObject prepareJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("userSign", AccountManager.getInstance().getMeetingUsersign());
			json.put("userid", AccountManager.getInstance().getMeetingUserId());
			json.put("hPcode", hPcode);
			json.put("gPcode", gPcode);
			json.put("loginName", AccountManager.getInstance().getMeetingAccount());
			// The account's saved login name and password are sent along with the user sign.
			json.put("pwd", AccountManager.getInstance().getMeetingPassword());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		IL.i(TAG, "ResetMeetingPasswordRequest loginName : " + json.optString("loginName"));
		return json;
	}
	

	private void sendMsg(int msgType, Object msg) {
		Message message = mHandler.obtainMessage();
		message.what = msgType;
		message.obj = msg;
		mHandler.sendMessage(message);
	}
}
