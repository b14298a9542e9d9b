/*
 * Performs a quick login with a username and a pCode and turns the server's reply into one Handler
 * message. The body marks the client as type 10 and version 2.0.0 and is sent on a RequestThread.
 * errorCode 0 yields a JoinMeetingEntity, 90006 yields the accessNumber string, and any other code
 * yields a localized tip from getLoginErrorTips. Transport errors, timeouts and unparsable replies
 * carry a null obj.
 */
package com.cc.meeting.net.request;

import android.os.Handler;
import android.os.Message;

import com.cc.meeting.R;
import com.cc.meeting.application.MeetingApplication;
import com.cc.meeting.cache.AppConfig;
import com.cc.meeting.entity.JoinMeetingEntity;
import com.cc.meeting.net.ServiceResponse;
import com.cc.meeting.utils.IL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快速登录请求
 *
 */
public class QuicklyLoginRequest {

	private static final String TAG = "QuicklyLoginRequest";
	/**
	 * 用户登录客户端类型 10 代表 android_phone
	 **/
	private static final String USER_CLIENT_ANDROID_PHONE = "10";

	public static final int TYPE_REQUEST_ERROR = 0x050001;
	public static final int TYPE_REQUEST_SUCCESS = 0x050003;
	public static final int TYPE_REQUEST_TIMEOUT = 0x050002;
	public static final int TYPE_REQUEST_SERVICE_ERROR = 0x050004;
	public static final int TYPE_SHORT_REQUEST_URL_ERROR = 0x050005;
	public static final int TYPE_SHORT_REQUEST_PHONE_ACCESS_NUMBER = 0x050006;

	private Handler mHandler;
	private String mLoginAddress;

	/**
	 * 快速登录请求
	 * 
	 * @param handler
	 *            消息传递接口
	 */
	public QuicklyLoginRequest(Handler handler) {
		mHandler = handler;
		// The domain is read once at construction, so later domain changes do not affect this
		// instance.
		mLoginAddress = AppConfig.getDomainAddress() + "/rest/user/quickLoginNet";
	}

	public void quickLoginRequest(final String username, final String password) {
		IL.i(TAG, "quickLoginRequest mLoginAddress : " + mLoginAddress);
		
		new RequestThread(mLoginAddress, prepareQucikLoginJson(username, password), new ServiceResponse() {
			
			@Override
			public void onResponse(int responCode, String respon) {
				IL.i(TAG, "onResponse responCode : " + responCode + " respon : " + respon);
				analyzeQuickLoginJson(responCode, respon, password);
			}
		}).start();
	}

	/**
	 * 验证返回值
	 * 
	 * @param type
	 * @param respon
	 *            服务器的返回值
	 */
	private void analyzeQuickLoginJson(int type, String respon, String pCode) {
		// Codes other than 0, 1 or 2 send nothing.
		if (type == 2) { // request error
			sendMsg(TYPE_REQUEST_ERROR, null);
		} else if (type == 1) { // request time out
			sendMsg(TYPE_REQUEST_TIMEOUT, null);
		} else if (type == 0) {
			try {
				// A malformed reply, or one without errorCode, ends in the catch and sends
				// TYPE_REQUEST_ERROR.
				JSONObject json = new JSONObject(respon);
				String code = json.get("errorCode").toString();
				if ("0".equals(code)) { // data is success
					// throws when userSign is missing
					json.get("userSign").toString();
					JoinMeetingEntity entity = new JoinMeetingEntity();
					// shortURL and confType are optional; when one is absent the entity keeps
					// whatever its constructor set.
					if (json.has("shortURL")) {
						entity.setShortURL(json.get("shortURL").toString());
					}
					if (json.has("confType")) {
						entity.setConfType(json.get("confType").toString());
					}
					sendMsg(TYPE_REQUEST_SUCCESS, entity);
				} else if ("90006".equals(code)) {
					// With code 90006 but no accessNumber field, no message is sent.
					if (json.has("accessNumber")) {
						String accessNum = json.get("accessNumber").toString();
						sendMsg(TYPE_SHORT_REQUEST_PHONE_ACCESS_NUMBER, accessNum);
					}
				}
				else { // data is error.
					sendMsg(TYPE_REQUEST_SERVICE_ERROR, getLoginErrorTips(code));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				sendMsg(TYPE_REQUEST_ERROR, null);
			}
		}
	}

	private JSONObject prepareQucikLoginJson(String username, String password) {
		JSONObject json = new JSONObject();
		try {
			json.put("pCode", password);
			json.put("username", username);
			json.put("clientType", USER_CLIENT_ANDROID_PHONE);
			json.put("isVersion", "2.0.0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		IL.i(TAG, "prepareQucikLoginJson username : " + username);
		return json;
	}
	

	/**
	 * obj is typed Object because, depending on the outcome, a message carries an entity, a String
	 * or null.
	 */
	private void sendMsg(int msgType, Object msg) {
		Message message = mHandler.obtainMessage();
		message.what = msgType;
		message.obj = msg;
		mHandler.sendMessage(message);
	}

	/**
	 * Maps 90001 through 90005 to tips 1 to 5, and any other code, null included, to tip 6. For
	 * example, "90003" gives tip 3 and "12345" gives tip 6. The text comes from the application
	 * context's resources, so it follows the device's locale.
	 */
	public String getLoginErrorTips(String loginErrorCode) {
		String tips;
		if ("90001".equals(loginErrorCode)) {
			tips = MeetingApplication.getAppContext().getString(R.string.cc_meeting_quick_login_error_tips_1);
		} else if ("90002".equals(loginErrorCode)) {
			tips = MeetingApplication.getAppContext().getString(R.string.cc_meeting_quick_login_error_tips_2);
		} else if ("90003".equals(loginErrorCode)) {
			tips = MeetingApplication.getAppContext().getString(R.string.cc_meeting_quick_login_error_tips_3);
		} else if ("90004".equals(loginErrorCode)) {
			tips = MeetingApplication.getAppContext().getString(R.string.cc_meeting_quick_login_error_tips_4);
		} else if ("90005".equals(loginErrorCode)) {
			tips = MeetingApplication.getAppContext().getString(R.string.cc_meeting_quick_login_error_tips_5);
		} else {
			tips = MeetingApplication.getAppContext().getString(R.string.cc_meeting_quick_login_error_tips_6);
		}
		return tips;
	}

}
