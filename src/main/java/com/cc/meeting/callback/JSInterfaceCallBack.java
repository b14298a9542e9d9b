/*
 * One-method callback whose annotation lets a WebView's JavaScript call contactList with a string
 * key.
 */
package com.cc.meeting.callback;

import android.webkit.JavascriptInterface;

public interface JSInterfaceCallBack {
	@JavascriptInterface
	public void contactList(String key);

}
