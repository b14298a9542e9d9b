/*
 * Runs one ServerInteractive request on its own thread so the caller's thread is not blocked. Each
 * run creates a fresh client, so no client is shared between requests.
 */
package com.cc.meeting.net.request;

import com.cc.meeting.net.ServerInteractive;
import com.cc.meeting.net.ServiceResponse;

import org.json.JSONObject;

public class RequestThread extends Thread {

	private String mRequestURL;
	private ServiceResponse mResponse;
	private JSONObject mRequestJson;

	public RequestThread(String url, JSONObject requestJson, ServiceResponse response) {
		mRequestURL = url;
		mRequestJson = requestJson;
		mResponse = response;
	}

	@Override
	public void run() {
		request();
	}

	private void request() {
		ServerInteractive client = new ServerInteractive();
		client.request(mRequestURL, mRequestJson, mResponse);
	}
}
