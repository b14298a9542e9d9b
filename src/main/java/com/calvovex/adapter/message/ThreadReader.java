/*
 * Worker thread that logs into the websocket through SdkManager, then blocks in a native receive
 * loop and passes each message to the IMessageHandler. It reports onDisconnected if the handle is
 * zero, onLoginWebSockFail if login fails, and onConnected otherwise. kill only sets a flag under
 * the lock, and the loop checks that flag only after a network break, so a kill takes effect once
 * the connection drops.
 */
package com.calvovex.adapter.message;

import android.util.Log;

import com.calvovex.adapter.jnipack.JniNet;
import com.calvovex.adapter.jnipack.jniclass.JniErrCode;
import com.calvovex.adapter.msgdefine.IMsgRecv;
import com.calvovex.adapter.sdkmanager.SdkManager;

public final class ThreadReader extends Thread {
	private static final String TAG = "ThreadReader";
	private SdkManager sdkManager;
	private IMessageHandler handler;
	private final Object lock = new Object();
	private boolean stopped = false;


	public ThreadReader(SdkManager manager, IMessageHandler handler) {
		sdkManager = manager;
		this.handler = handler;
	}

	public SdkManager getSdkManager() {
		return sdkManager;
	}

    @Override
    public void run() {
    	super.run();

		// 长连接 初始化，登录
		long sdkHandle = sdkManager.GetSdkObJect();
		if (0==sdkHandle) {
			Log.i(TAG, "sdkHandle invalid!" );
			handler.onDisconnected();
			return;
		}

    	if (!sdkManager.LoginWebSocket()) {
			Log.i(TAG, "login failed!");
			handler.onLoginWebSockFail();
			return;
		}

		handler.onConnected();

        while (true) {

            // The loop only leaves through the null result with a C_NET_BREAK error; any other
            // error retries the receive at once.
            IMsgRecv msg = JniNet.JniRecvMsgFromServer(sdkHandle, -1);
							
			Log.i(TAG, "JniRecvMsgFromServer---end-->" );
            if (msg == null) {
                int errno = sdkManager.GetLastErrorCode();
                if (errno == JniErrCode.C_NET_BREAK) {
                    // reset
                    synchronized (lock) {
                        // When killed, the connection is reset and onReaderKilled is sent before
                        // the onDisconnected that follows in both cases.
                        if (stopped) {
							Log.i(TAG, "stopping reading ...." );
                            JniNet.JniResetConnect(sdkHandle);
                            // tell parent we are stop
                            handler.onReaderKilled();
                        } else {
							Log.i("read", "run: message failed");
                        }
                    }
					Log.i("read", "run: quit!");
					handler.onDisconnected();
                    return;
                } else {
                    // keep reading on other errors
                    continue;
                }
            }


            // post message to handler
            handler.onMessage(msg);
        }
    }

	/**
	 * Calling it again changes nothing, and it does not wake a receive that is already blocking.
	 */
	public void kill() {
		synchronized (lock) {
			if (!stopped) {
				stopped = true;
			}
		}
	}

	public boolean isKilled() {
		synchronized (lock) {
			return stopped;
		}
	}
}
