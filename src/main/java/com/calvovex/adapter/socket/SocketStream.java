package com.calvovex.adapter.socket;

import com.calvovex.adapter.base.Exception;
import com.calvovex.adapter.base.NativeObject;

/**
 * Wraps a native socket whose handle lives in obj; INVALID_OBJECT marks a stream that is closed or
 * was never usable, and every accessor checks it first.
 */
public class SocketStream extends NativeObject {

	private String addr;

	/**
	 * Create a SocketStream
	 * 
	 * @param host
	 *            The host to connect
	 */
	public SocketStream(String host) {
		addr = host;
		obj = JniSocketCreate();
	}

	/**
	 * Adopts an already open descriptor; a negative value is rejected before any native object is
	 * created.
	 */
	public SocketStream(int s) {
		if (s < 0) {
			throw new Exception(1);
		}
		obj = JniSocketCreate2(s);
		// The peer address is read from the raw descriptor, and a null result fails construction
		// with code 2 even though obj is already set.
		addr = JniSocketPeerAddr(s);
		if (addr == null) {
			throw new Exception(2);
		}
	}

	public int sockHandle() {
		if (obj == INVALID_OBJECT)
			return -1;
		return JniSocketHandle(obj);
	}
	/** Connect SocketStream to the peer machine
	 * 
	 * @return True for success.
	 */
	public boolean connect() {
		// A failed connect releases the native object at once, so the stream cannot be retried and
		// later calls throw "obj null".
		if (!JniSocketConnect(obj, addr)) {
			JniSocketClose(obj);
			obj = INVALID_OBJECT;
			return false;
		}
		return true;
	}
	/**
	 * Close the socket
	 */
	public void close() {
		// Guarded so calling close twice is harmless; obj is reset so later reads and writes fail
		// fast.
		if (obj != INVALID_OBJECT) {
			JniSocketClose(obj);
			obj = INVALID_OBJECT;
		}
	}
	
	/**
	 * Unlike close, obj is left as is, so the stream still passes the INVALID_OBJECT checks
	 * afterwards.
	 */
	public void closeHandle(){
		if(obj != INVALID_OBJECT){
			JniSocketCloseHandle(obj);
		}
	}

	/**
	 * Get the stream
	 * 
	 * @return stream
	 */
	public long getStream() throws Exception {
		if (obj == INVALID_OBJECT) {
			throw new Exception(2, "obj null");
		}
		// Hands out the raw native handle; it is only meaningful until close resets obj.
		return obj;
	}

	/**
	 * Get a line of data end with '\n' from the stream
	 * 
	 * @return The data
	 */
	public String getLine() throws Exception {
		if (obj == INVALID_OBJECT) {
			throw new Exception(2, "obj null");
		}
		return JniSocketGetLine(obj, false);
	}

	/**
	 * Get a line of data end with '\n' from the stream,but don't set the '\n'.
	 * 
	 * @return The data
	 */
	public String getLineNonl() throws Exception {
		if (obj == INVALID_OBJECT) {
			throw new Exception(2, "obj null");
		}
		return JniSocketGetLine(obj, true);
	}

	/**
	 * Read n bytes data from stream,will block until get n bytes data
	 * 
	 * @param n
	 *            The data size
	 * @return The data
	 */
	public String read(int n) throws Exception {
		if (obj == INVALID_OBJECT) {
			throw new Exception(2, "obj null");
		}
		// Zero or negative sizes are refused before reaching native code.
		if (n <= 0) {
			throw new Exception(1, "invalid n");
		}
		return JniSocketRead(obj, n, true);
	}

	/**
	 * Read n bytes data from stream,will block until there is a data
	 * 
	 * @param n
	 *            The data size
	 * @return The data
	 */
	public String readOnce(int n) throws Exception {
		if (obj == INVALID_OBJECT) {
			throw new Exception(2, "obj null");
		}
		if (n <= 0) {
			throw new Exception(1, "invalid n");
		}
		// The false flag lets the native read return as soon as any data arrives, possibly fewer
		// than n bytes.
		return JniSocketRead(obj, n, false);
	}

	/**
	 * write data to the stream,will block until all the data write
	 * 
	 * @param data
	 *            The data to write
	 * @return True if data was written
	 */
	public boolean write(String data) throws Exception {
		if (obj == INVALID_OBJECT) {
			throw new Exception(2, "obj null");
		}
		// Any positive count counts as success, so a partial write still returns true.
		return (JniSocketWrite(obj, data, true) > 0);
	}

	/**
	 * write data to the stream,won't block
	 * 
	 * @param data
	 *            The data to write
	 * @return The count of writed data,an <=0 value for occurred
	 */
	public int writeOnce(String data) throws Exception {
		if (obj == INVALID_OBJECT) {
			throw new Exception(2, "obj null");
		}
		return JniSocketWrite(obj, data, false);
	}

	/**
	 * Connects, sends one line and returns the first reply line with its newline stripped, or an
	 * error text; the socket is closed once it has connected.
	 */
	public static String testNet(String Ip) {
		SocketStream mSocketStream = new SocketStream(Ip);
		if (!mSocketStream.connect()) {
			System.out.println("connect " + Ip + " error!");
			return "connect error!";
		}
		if (!mSocketStream.write("hello world\r\n")) {
			System.out.println("write error!");
			mSocketStream.close();
			return "write error!";

		}
		String str = mSocketStream.getLineNonl();
		if (str == null) {
			System.out.println("getsNonl error!");
			mSocketStream.close();
			return "getline error!";
		}
		mSocketStream.close();
		System.out.println("All over!");
		return str;
	}

	private native long JniSocketCreate();

	private native long JniSocketCreate2(int s);

	private native boolean JniSocketConnect(long obj, String host);

	private native int JniSocketHandle(long obj);
	
	private native void JniSocketClose(long obj);
	
	private native void JniSocketCloseHandle(long obj);
	
	private native String JniSocketGetLine(long obj, boolean nonl);
	
	private native String JniSocketRead(long obj, int n, boolean minn);
	
	private native int JniSocketWrite(long obj, String data, boolean sync);
	
	private native String JniSocketPeerAddr(int s);

}
