/*
 * Thin wrapper over one named, private SharedPreferences file and a single Editor made at
 * construction. The put methods only stage values in that editor, and nothing reaches storage
 * until commit. Getters read the stored file, so a value that was put but not yet committed is not
 * seen by a get.
 */
package cn.tellanor.client.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharePreferences工具类
 */
public class PrefsStore {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public PrefsStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // One editor is reused for the object's whole life, so staged writes from several puts all
        // go out together in the next commit.
        editor = prefs.edit();
    }

    public void commit() {
        // Writes synchronously on the calling thread; the boolean result of the write is not
        // passed back to the caller.
        editor.commit();
    }

    /**********************写入相关**********************************/
    public void putFloat(String key, float value) {
        editor.putFloat(key, value);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
    }


    /**************************获取相关********************************/
    public float getFloat(String key, float defaultVal) {
        return prefs.getFloat(key, defaultVal);
    }

    public int getInt(String key, int defaultVal) {
        return prefs.getInt(key, defaultVal);
    }

    public String getString(String key, String defaultVal) {
        return prefs.getString(key, defaultVal);
    }

    public boolean getBoolean(String key, boolean defaultVal) {
        return prefs.getBoolean(key, defaultVal);
    }

}
