/*
 * Wraps a native SDK handle, lpSdkObject, and forwards login, socket, database, device, error and
 * timeout calls to static JniNet, JniDb and JniDbMsg methods, passing that handle to each. The
 * constructor opens logging and calls Init to obtain the handle; destory stops the message
 * handler, logs out and releases the handle, and finalize also calls it. A MessageHandler created
 * by LoginWebSocket(IMessageHandler) carries outgoing messages and pings. findLibrary uses
 * reflection on the context's class loader to locate the sqliteX library file for the native
 * database.
 */
package com.calvovex.adapter.sdkmanager;

import android.content.Context;
import android.util.Log;

import com.calvovex.adapter.base.Logger;
import com.calvovex.adapter.jnipack.JniDb;
import com.calvovex.adapter.jnipack.JniDbMsg;
import com.calvovex.adapter.jnipack.JniNet;
import com.calvovex.adapter.jnipack.jniclass.ItemInfo;
import com.calvovex.adapter.message.IMessageHandler;
import com.calvovex.adapter.message.MessageHandler;
import com.calvovex.adapter.msgdefine.IMsgRecv;
import com.calvovex.adapter.msgdefine.IMsgSend;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SdkManager extends MsgManager {

    /**
     * Runs the superclass finalizer first, printing any Throwable, and then destory, which
     * releases the native handle and sets it to 0.
     */
    @Override
    protected void finalize() {
        try {
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        destory();
    }

    /**
     * Native SDK object handle; 0 means none. Init leaves it 0 on failure, and every wrapper
     * passes it through unchanged.
     */
    long lpSdkObject = 0;

    private final static String TAG = "CC::SDKMANAGER";
    /**
     * The roster helper starts with its own handle at 0 and uses a native handle only after
     * SetSdkObject is called on it.
     */
    private SdkRoster rs = new SdkRoster();

    public SdkRoster SdkRoster() {
        return rs;
    }

    public SdkManager() {
        Logger.aclLogOpen();
        // Init's return value is ignored here, so callers detect failure by checking
        // GetSdkObJect() for 0.
        Init();
    }

    /**
     * Order matters: the handler is stopped first, closing the native socket, then the native
     * logout runs, then the object is released, and only then is the handle cleared.
     */
    public void destory() {
        Log.i(TAG, "sdk-destory!");
        ResetHandler();
        JniNet.JniLogout(lpSdkObject);
        JniUnInitCcSdk(lpSdkObject);
        lpSdkObject = 0;
    }

    public static native long JniInitCcSdk();

    public static native boolean JniUnInitCcSdk(long lpSdkObject);


    /**
     * Returns a fresh JniInitCcSdk result, not this instance's stored handle.
     */
    public static long GetCCSdk() {
        return JniInitCcSdk();
    }

    public long GetSdkObJect() {
        return lpSdkObject;
    }

    public boolean Login(String sLogName) {
        return JniNet.JniLogin(lpSdkObject, sLogName);
    }


    /**
     * Passes only m_sLogName and m_sPwd; m_sCharSet is not sent.
     */
    public boolean Login(LogInfo itemInfo) {
        return JniNet.JniLoginWithInfo(lpSdkObject, itemInfo.m_sLogName, itemInfo.m_sPwd);
    }

    /**
     * Any existing handler is closed and discarded before a new one is created and started. Always
     * returns true.
     */
    public boolean LoginWebSocket(IMessageHandler message) {
        ResetHandler();
        handler = new MessageHandler(this, message);
        handler.start();
        return true;
    }

    public boolean Logout() {
        ResetHandler();
        return JniNet.JniLogout(lpSdkObject);
    }

    MessageHandler handler = null;

    /**
     * Does nothing when no handler exists. Otherwise it closes the native socket before quitting
     * the handler, and clearing the field makes SendMsgToServer and Ping return false afterwards.
     */
    void ResetHandler() {
        if (handler != null) {
            JniNet.JniCloseSocket(lpSdkObject);
            handler.Quit();
            handler = null;
        }
    }


    public boolean GetOfflineMessage() {
        return JniNet.JniGetOfflineMessage(lpSdkObject);
    }

    /**
     * Calls only the native socket login; unlike the overload taking an IMessageHandler, it
     * creates no MessageHandler.
     */
    public boolean LoginWebSocket() {
        return JniNet.JniLoginWebSocket(lpSdkObject);
    }

    public LogDetail GetLogDetail(String sLogName) {
        return JniNet.JniGetUserDetails(lpSdkObject, sLogName);
    }

    /**
     * Returns false without a running handler; otherwise returns the handler's post result.
     */
    public boolean SendMsgToServer(IMsgSend msg) {
        if (handler != null) {
            return handler.post(msg);
        } else {
            return false;
        }
    }


    /**
     * Stores whatever JniInitCcSdk returns and reports false only when that value is 0.
     */
    public boolean Init() {
        lpSdkObject = JniInitCcSdk();
        if (lpSdkObject == 0) {
            return false;
        }
        return true;
    }

    public boolean InitGlobalDataBase(String sPath) {
        return JniDb.JniInitGlobalDataBase(lpSdkObject, sPath);
    }

    /**
     * Overridden only to defer to MsgManager's implementation.
     */
    @Override
    IMsgRecv RecvMsgFromServer() {
        return super.RecvMsgFromServer();
    }


    public boolean InitUserDataBase(String sPath) {
        return JniDb.JniInitUserDataBase(lpSdkObject, sPath);
    }

    //关闭GLOBLEDB
    public boolean UnInitGlobalDataBase(String sPath) {
        return JniDb.JniUnInitGlobalDataBase(lpSdkObject);
    }

    //设置数据到GLOBLEDB
    public boolean SetGlobalData(String sKey, String sData) {
        return JniDb.JniSetGlobalData(lpSdkObject, sKey, sData);
    }

    //得到GLOBLEDB的值
    public String GetGlobalData(String sKey) {
        return JniDb.JniGetGlobalData(lpSdkObject, sKey);
    }

    //设置数据到USERDB
    public boolean SetUserlData(String sKey, String sData) {
        return JniDb.JniSetUserlData(lpSdkObject, sKey, sData);
    }

    //得到USERDB的值
    public String GetUserData(String sKey) {
        return JniDb.JniGetUserData(lpSdkObject, sKey);
    }

    //设置定位服务器地址
    public boolean SetLocationServer(String sAddr) {
        return JniDb.JniSetLocationServer(lpSdkObject, sAddr);
    }

    //得到定位服务器地址
    public String GetLocationServer() {
        return JniDb.JniGetLocationServer(lpSdkObject);
    }

    //关闭USERDB
    public boolean UnInitUserDataBase(String sPath) {
        return JniDb.JniUnInitUserDataBase(lpSdkObject);
    }

    public boolean IsLinked() {
        return JniNet.JniIsLinked(lpSdkObject);
    }

    /**
     * Returns false when no handler exists, without contacting the native layer.
     */
    public boolean Ping() {
        if (handler != null) {
            return handler.ping();
        }
        return false;
    }

    /**
     * 设备信息
     *
     * @sSystem  操作系统:IOS,ANDROID,WEBAPP
     * @sBrand   制造商
     * @sModel   设备型号
     * @sSim     sim信息
     * @sUUid    设备标识符
     */
    public boolean SetDevInfo(String sSystem, String sBrand, String sModel, String sSim, String sUUid) {
        return JniNet.JniSetDevInfo(lpSdkObject, sSystem, sBrand, sModel, sSim, sUUid);
    }

    /**
     * 清除未读消息
     *
     * @param itemInfo 条目信息
     * @return 是否成功
     */
    public boolean ClearUnReadNumber(ItemInfo itemInfo) {
        return JniDbMsg.JniClearUnReadNumber(lpSdkObject, itemInfo);
    }

    public int GetLastErrorCode() {
        return JniNet.JniGetLastError(lpSdkObject);
    }

    public String GetLastErrorInfo() {
        return JniNet.JniGetLastErrorInfo(lpSdkObject);
    }

    public void SetLocationTimeOut(int iSec) {
        JniNet.JniSetLocationTimeOut(lpSdkObject, iSec);
    }

    public void SetAuthTimeOut(int iSec) {
        JniNet.JniSetAuthTimeOut(lpSdkObject, iSec);
    }

    public void JniSetLinkWebSocketTimeOut(int iSec) {
        JniNet.JniSetLinkWebSocketTimeOut(lpSdkObject, iSec);
    }

    public void JniSetLinkRosterTimeOut(int iSec) {
        JniNet.JniSetLinkRosterTimeOut(lpSdkObject, iSec);
    }

    public void JniSetDefautTimeOut(int iSec) {
        JniNet.JniSetDefautTimeOut(lpSdkObject, iSec);
    }


    /**
     * @sFilePath 文件路径
     *
     */
    public void SetSqliteFile(String sFilePath) {
        JniDb.JniSetFileSqlite(lpSdkObject, sFilePath);
    }

    /**
     * Returns false and leaves the native setting untouched when the library cannot be located;
     * otherwise passes the full file path to SetSqliteFile.
     */
    public boolean InitDbSoFile(Context context) {
        boolean bValue = false;
        String dbFilePath = findLibrary(context, "sqliteX");
        if (dbFilePath != null) {
            bValue = true;
            SetSqliteFile(dbFilePath);
        }
        return bValue;
    }


    /**
     * 获取数据库so完整的文件名
     */
    private static String findLibrary(Context context, String sLibrary) {
        // Calls the loader's public findLibrary(String) through reflection and returns its result
        // only if it is a String. A null loader, a missing method, a non-String or null result, or
        // any exception yields null, and exceptions are logged.
        ClassLoader classLoader = context.getClassLoader();
        String sFilePath = null;
        if (classLoader != null) {
            try {
                Class classzz = classLoader.getClass();
                // getMethod finds public methods, including inherited ones, and throws
                // NoSuchMethodException instead of returning null when none matches.
                Method method = classzz.getMethod("findLibrary", String.class);
                if (method != null) {
                    Object oResult = method.invoke(classLoader, sLibrary);
                    if (oResult != null) {
                        if (oResult instanceof String) {
                            sFilePath = (String) oResult;
                        }
                    }
                }
            } catch (NoSuchMethodException e) {
                Log.e("findLibrary1", e.toString());
            } catch (IllegalAccessException e) {
                Log.e("findLibrary1", e.toString());
            } catch (IllegalArgumentException e) {
                Log.e("findLibrary1", e.toString());
            } catch (InvocationTargetException e) {
                Log.e("findLibrary1", e.toString());
            } catch (Exception e) {
                Log.e("findLibrary1", e.toString());
            }
        }
        return sFilePath;
    }
}
