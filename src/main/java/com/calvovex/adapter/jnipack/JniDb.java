/*
 * Static native calls into the SDK's stores; each call names the SDK instance by the native handle
 * passed first, and the work itself happens on the native side. The global and user stores each
 * have an Init taking a path and an UnInit, setters report success as a boolean, and getters
 * return the stored string.
 */
package com.calvovex.adapter.jnipack;

/**
 * JNI接口: the SDK's global and user stores.
 */
public class JniDb {

    public native static boolean JniInitGlobalDataBase(long sdkobjnum, String path);

    public native static boolean JniInitUserDataBase(long sdkobjnum, String path);

    public native static boolean JniUnInitGlobalDataBase(long sdkobjnum);

    public native static boolean JniSetGlobalData(long sdkobjnum, String key, String data);

    public native static String JniGetGlobalData(long sdkobjnum, String key);

    public native static boolean JniSetUserlData(long sdkobjnum, String key, String data);

    public native static String JniGetUserData(long sdkobjnum, String key);

    public native static boolean JniSetLocationServer(long sdkobjnum, String addr);

    public native static String JniGetLocationServer(long sdkobjnum);

    public native static boolean JniUnInitUserDataBase(long sdkobjnum);

    public native static void JniSetFileSqlite(long sdkobjnum, String filePath);
}
