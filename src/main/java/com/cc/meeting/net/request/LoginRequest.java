/*
 * Logs in with an account name and password and, on success, stores the session details in the
 * AccountManager singleton before telling the caller's Handler. A RequestThread hands back the
 * reply, which is routed first by transport code and then by errorCode. The raw reply text is
 * saved as the login response, which ResetMeetingPasswordRequest later reads and rewrites. The
 * success message carries that reply as obj, and every other message carries an empty string.
 */
package com.cc.meeting.net.request;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cc.meeting.cache.AccountManager;
import com.cc.meeting.cache.AppConfig;
import com.cc.meeting.net.ServiceResponse;
import com.cc.meeting.utils.IL;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest {

	private static final String TAG = "LoginRequest";

	private String mAddress;
	private Handler mHandler;

	/** 请求成功 */
	public static final int TYPE_LOGIN_REQUEST_SUCCESS = 0x010001;
	/** 请求失败 */
	public static final int TYPE_LOGIN_REQUEST_ERROR = 0x010002;
	/** 请求超时 */
	public static final int TYPE_LOGIN_REQUEST_TIMEOUT = 0X010003;
	/** 服务器返回错误 */
	public static final int TYPE_LOGIN_REQUEST_SERVER_ERROR = 0x010004;

	/**
	 * 登录请求
	 * 
	 * @param mHandler
	 *            消息传递接口
	 */
	public LoginRequest(Handler mHandler) {
		this.mHandler = mHandler;
		// The domain is read once here, so a LoginRequest built before the domain changes keeps
		// posting to the old address.
		mAddress = AppConfig.getDomainAddress() + "/rest/server/login";
	}

	/**
	 * 发起登录请求
	 * 
	 * @param account
	 *            用户名
	 * @param password
	 *            密码
	 */
	public void request(final String account, String password) {
		new RequestThread(mAddress, prepareJson(account, password), new ServiceResponse() {

			@Override
			public void onResponse(int responCode, String respon) {
				IL.i(TAG, "mAddress : " + mAddress + "  responCode : " + responCode);
				sendHandlerMessage(responCode, respon);
			}

		}).start();;
	}

	private void sendHandlerMessage(int responCode, String respon) {
		// Any responCode other than 0, 1 or 2 sends nothing, so the caller gets no message.
		if (responCode == 1) { // request time out
			sendMsg(TYPE_LOGIN_REQUEST_TIMEOUT,"");
		} else if (responCode == 2) { // request error
			sendMsg(TYPE_LOGIN_REQUEST_ERROR,"");
		} else if (responCode == 0) { // request success
			analyzeJson(respon);
		}
		
	}

	private void analyzeJson(String respon) {
		if (TextUtils.isEmpty(respon)) {
			sendMsg(TYPE_LOGIN_REQUEST_ERROR,"");
			return;
		}
		try {
			JSONObject json = new JSONObject(respon);
			// A missing errorCode, or userSign on success, throws here; the catch reports the
			// login as failed.
			String state = json.get("errorCode").toString();
			if ("0".equals(state)) { // login success
				String userSign = json.get("userSign").toString();

				// Optional fields default to an empty string, so a reply without userId, bindId,
				// sessionKey, rosterLoginSrv or uid clears any value left from an earlier login.
				String userId = "";
				if (json.has("userId")) {
					userId = json.get("userId").toString();
				}
				// optString gives an empty string when customerId is absent, so this value is also
				// cleared rather than kept.
				AccountManager.getInstance().setMeetingUserCid(json.optString("customerId"));
				AccountManager.getInstance().setMeetingUserSign(userSign);
				AccountManager.getInstance().setLoginResponse(respon);
				AccountManager.getInstance().setMeetingUserId(userId);
				String bindId = "";
				if (json.has("bindId")) {
					bindId = json.get("bindId").toString();
				}
				AccountManager.getInstance().setMeetingBindId(bindId);
				String sessionKey = "";
				if (json.has("sessionKey")) {
					sessionKey = json.get("sessionKey").toString();
				}
				AccountManager.getInstance().setMeetingSessionKey(sessionKey);

				IL.i(TAG, "bindId : " + bindId);

				String rosterLoginSrv = "";
				if (json.has("rosterLoginSrv")) {
					rosterLoginSrv = json.get("rosterLoginSrv").toString();
				}
				AccountManager.getInstance().setMeetingOrgUrl(rosterLoginSrv);
				String uid = "";
				if (json.has("uid")) {
					uid = json.get("uid").toString();
				}
				AccountManager.getInstance().setMeetingUid(uid);
				// Unlike the fields above, the access-number origin name and URL are written only
				// when present and non-empty, so earlier values survive a reply that omits them.
				String obj = json.optString("accessNumberObj");
				if (!TextUtils.isEmpty(obj)) {
					AccountManager.getInstance().setAccessNumberOriginName(obj);
				}
				String url = json.optString("accessNumberUrl");
				if (!TextUtils.isEmpty(url)) {
					AccountManager.getInstance().setAccessNumberUrl(url);
				}
				
				if (json.has("customerBridge")) {
					// getInt throws on a non-numeric customerBridge, after the account fields
					// above are saved; the login is then reported as failed.
					AccountManager.getInstance().setAccessNumberOrigin(json.getInt("customerBridge"));
				}

				// The success message is posted only after every account field is saved, so a
				// handler reacting to it can read them from AccountManager.
				sendMsg(TYPE_LOGIN_REQUEST_SUCCESS,respon);
			} else {
				// A non-zero errorCode leaves AccountManager untouched.
				sendMsg(TYPE_LOGIN_REQUEST_SERVER_ERROR,"");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			sendMsg(TYPE_LOGIN_REQUEST_ERROR,"");
		}
	}
	
	private void sendMsg(int msgType, String msg) {
		Message message = mHandler.obtainMessage();
		message.what = msgType;
		message.obj = msg;
		mHandler.sendMessage(message);
	}

	private JSONObject prepareJson(String account, String password) {
		JSONObject json = new JSONObject();
		try {
			json.put("loginName", account);
			json.put("pwd", password);
			json.put("callBackUrl", "");
			json.put("type", "user");
			json.put("isVersion", "1.0.0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only the login name is logged, not the password.
		IL.i(TAG, "prepareJson loginName : " + account);
		return json;
	}

}
