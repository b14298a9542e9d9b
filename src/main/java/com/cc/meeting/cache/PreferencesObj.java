/*
 * A thin wrapper over one named, private SharedPreferences file, opened in the constructor through
 * the application context. Typed put and get overloads cover String, boolean, int, long and float.
 * Each put writes one key with commit, which blocks until the write is done. A key must be read
 * with the type it was stored as, because SharedPreferences throws ClassCastException otherwise.
 * The constructor needs MeetingApplication.onCreate to have run.
 */
package com.cc.meeting.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.cc.meeting.application.MeetingApplication;
import com.cc.meeting.utils.IL;

public class PreferencesObj {

    private static final String TAG = "PreferencesObj";
    private SharedPreferences preferences = null;

    public  PreferencesObj(String initCacheName) {
        // In a new object the field is always null here, so init always runs.
        if (preferences == null)
            init(MeetingApplication.getAppContext(),initCacheName);
    }
    public void init(Context ctx,String name) {

        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = ctx.getSharedPreferences(name,Context. MODE_PRIVATE);
        IL.i(TAG, "PreferencesObj init preferences...");
    }

    public void putCache(String key,String value){
        // A new editor is made on every call, so each put is its own synchronous write.
        preferences.edit().putString(key,value).commit();
    }

    /**
     * 取出String型数据
     */
    public String getCache(String defaultKey){
        // A missing key gives "".
        return preferences.getString(defaultKey,"");
    }
    public String getCache(String defaultKey,String defaultValue){
        return preferences.getString(defaultKey,defaultValue);
    }

    /**
     * 添加boolean型数据
     */
    public void putCache(String key,boolean value){
        preferences.edit().putBoolean(key,value).commit();
    }

    public boolean getCache(String key,boolean defaultValue){
        return preferences.getBoolean(key,defaultValue);
    }

    /**
     * 添加int型数据
     */
    public void putCache(String key,int value){
        preferences.edit().putInt(key,value).commit();
    }

    public int getCache(String key,int defaultValue){
        return preferences.getInt(key,defaultValue);
    }

    /**
     * 添加long型数据
     */
    public  void putCache(String key,long value){
        preferences.edit().putLong(key,value).commit();
    }

    public long getCache(String key,long defaultValue){
        return preferences.getLong(key,defaultValue);
    }

    /**
     * 添加float型数据
     */
    public void putCache(String key,float value){
        preferences.edit().putFloat(key,value).commit();
    }

    public float getCache(String key,float defaultValue){
        return preferences.getFloat(key,defaultValue);
    }
}
