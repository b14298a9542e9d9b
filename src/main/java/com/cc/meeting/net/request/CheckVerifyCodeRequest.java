/*
 * Checks a verification code for a phone or email account and reports the result to the caller's
 * Handler. Whether the account passes RegexUtils.checkCellphone decides the endpoint, the body
 * fields and how the server's errorCode is mapped, and this test is repeated at each of those
 * steps. The request runs on a RequestThread. Each reported outcome is posted as a Message whose
 * what is one of the TYPE_ constants and whose obj is null.
 */
package com.cc.meeting.net.request;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cc.meeting.cache.AppConfig;
import com.cc.meeting.net.ServiceResponse;
import com.cc.meeting.utils.IL;
import com.cc.meeting.utils.RegexUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校验验证码
 */
public class CheckVerifyCodeRequest {

	private static final String TAG = "CheckVerifyCodeRequest";
	public static final int TYPE_SERVICE_ERROR = 0x30001;
	/**
	 * The leading zero does not change the value: 0x030002 equals 0x30002, in line with the other
	 * codes.
	 */
	public static final int TYPE_SERVICE_TIMEOUT = 0x030002;
	public static final int TYPE_SERVICE_SUCCESS = 0x30003;
	public static final int TYPE_VERIFY_CODE_PHONE_FAIL = 0x30004;
	public static final int TYPE_VERIFY_CODE_PHONE_TIMEOUT = 0x30005;
	public static final int TYPE_VERIFY_CODE_EMAIL_FAIL = 0x30006;
	/**
	 * Must be non-null, since sendMsg uses it from the request's callback to obtain and post every
	 * result message.
	 */
	private Handler mHandler;

	/**
	 * 校验验证码请求
	 * 
	 * @param mHandler
	 *            消息传递接口
	 */
	public CheckVerifyCodeRequest(Handler mHandler) {
		this.mHandler = mHandler;
	}

	/**
	 * 开始发起请求
	 * 
	 * @param account
	 *            电话或邮箱
	 * @param verifyCode
	 *            验证码
	 * @param userId
	 *            用户的id
	 */
	public void request(final String account, String verifyCode, String userId) {
		String address = getRequestAddress(account);
		IL.i(TAG, "check verifyCode address : " + address);
		new RequestThread(address, prepareJson(account, verifyCode, userId), new ServiceResponse() {
			
			@Override
			public void onResponse(int responCode, String respon) {
				IL.i(TAG, "check verifyCode responCode :" + responCode + "response : " + respon);
				analyzeJson(account, responCode, respon);
			}

			
		}).start();;
	}

	/**
	 * type is the ServerInteractive result: 0 success, 1 timeout, 2 failure. Any other value
	 * sends nothing.
	 */
	private void analyzeJson(String account, int type, String respon) {
		if (type == 2) { // request fail
			sendMsg(TYPE_SERVICE_ERROR, null);
		} else if (type == 1) { // request time out
			sendMsg(TYPE_SERVICE_TIMEOUT, null);
		} else if (type == 0) {
			// An empty body on a successful transfer counts as a service error and is not parsed.
			if (TextUtils.isEmpty(respon)) {
				sendMsg(TYPE_SERVICE_ERROR, null);
				return;
			}
			try {
				JSONObject json = new JSONObject(respon);
				// A reply with no errorCode throws here and is reported as a service error by the
				// catch below.
				String errorCode = json.get("errorCode").toString();
				if (checkIsPhoneForAddress(account)) {
					if ("0".equals(errorCode)) {
						sendMsg(TYPE_SERVICE_SUCCESS, null);
					} else if ("10006".equals(errorCode)) {
						sendMsg(TYPE_VERIFY_CODE_PHONE_TIMEOUT, null);
					} else {
						sendMsg(TYPE_VERIFY_CODE_PHONE_FAIL, null);
					}
				} else {
					if ("0".equals(errorCode)) {
						sendMsg(TYPE_SERVICE_SUCCESS, null);
					} else {
						// For email, every non-zero errorCode, including 10006, maps to the single
						// email-fail type.
						sendMsg(TYPE_VERIFY_CODE_EMAIL_FAIL, null);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				sendMsg(TYPE_SERVICE_ERROR, null);
			}
		}
	}

	private void sendMsg(int msgType, String msg) {
		Message message = mHandler.obtainMessage();
		message.what = msgType;
		message.obj = msg;
		mHandler.sendMessage(message);
	}

	private boolean checkIsPhoneForAddress(String account) {
		return RegexUtils.checkCellphone(account);
	}

	/**
	 * 获取请求地址
	 * 
	 * @param account
	 *            用户名
	 * @return URL
	 */
	private String getRequestAddress(String account) {
		if (checkIsPhoneForAddress(account)) {
			return AppConfig.getDomainAddress() + "/rest/user/modPwdValidPin";
		} else {
			return AppConfig.getDomainAddress() + "/rest/user/modPwdGetEmailPin";
		}
	}

	/**
	 * 准备好提交的数据
	 * 
	 * @param account
	 *            用户名
	 * @param verifyCode
	 *            验证码
	 * @return json
	 */
	private JSONObject prepareJson(String account, String verifyCode, String userId) {
		JSONObject json = new JSONObject();
		try {
			if (checkIsPhoneForAddress(account)) {
				// The country code is fixed, so a number that passes the cellphone check is always
				// sent as +86.
				json.put("countryCode", "+86");
				json.put("phoneNum", account);
				json.put("pin", verifyCode);
				json.put("userId", userId);
				json.put("isVersion", "1.0.0");
			} else {
				// Email checks send the code as activeCode instead of pin and carry no country
				// code.
				json.put("userId", userId);
				json.put("email", account);
				json.put("activeCode", verifyCode);
				json.put("isVersion", "1.0.0");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		IL.i(TAG, "check VerifyCode json : " + json.toString());
		return json;
	}
}
