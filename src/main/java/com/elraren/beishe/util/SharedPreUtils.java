/*
 * Stores and reads boolean, string, int and long values, and removes keys, in one private
 * SharedPreferences file. Each typed accessor opens that file lazily through the application
 * object into one shared static field. The first call of any of them must therefore come after
 * App.getApp() returns a usable context. Writes use apply(), which updates the in-memory values at
 * once and writes to disk in the background, so a read right after a put sees the new value.
 * putToken and getToken keep a token under the "token" key.
 */
package com.elraren.beishe.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.elraren.beishe.App;

public final class SharedPreUtils {


    /**
     * Changing this name points every accessor at a different file, so values saved under the old
     * name are no longer read.
     */
    private static final String SHARE_PREFS_NAME = "longan_sp";

    /**
     * boolean缓存
     *
     * @param key   键
     * @param value 值
     */
    public static void putBoolean(String key, boolean value) {
        // The file is opened on the first call of any accessor and kept in the static field for
        // the rest of the process.
        if (null == mSharedPreferences) {
            mSharedPreferences = App.getApp().getSharedPreferences(SHARE_PREFS_NAME, Context.MODE_PRIVATE);
        }
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * boolean读取
     *
     * @param key   键
     * @param value 默认值
     */
    public static boolean getBoolean(String key, boolean value) {
        if (null == mSharedPreferences) {
            mSharedPreferences = App.getApp().getSharedPreferences(SHARE_PREFS_NAME, Context.MODE_PRIVATE);
        }
        // Returns the given default when the key is absent. A key stored with another type makes
        // getBoolean throw ClassCastException; the same holds for the other getters.
        return mSharedPreferences.getBoolean(key, value);
    }

    /**
     * String缓存
     *
     * @param key   键
     * @param value 值
     */
    public static void putString(String key, String value) {
        if (null == mSharedPreferences) {
            mSharedPreferences = App.getApp().getSharedPreferences(SHARE_PREFS_NAME, Context.MODE_PRIVATE);
        }
        mSharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * String读取
     *
     * @param key   键
     * @param value 默认值
     */
    public static String getString(String key, String value) {
        if (null == mSharedPreferences) {
            mSharedPreferences = App.getApp().getSharedPreferences(SHARE_PREFS_NAME, Context.MODE_PRIVATE);
        }
        return mSharedPreferences.getString(key, value);
    }

    /**
     * Int缓存
     *
     * @param key   键
     * @param value 值
     */
    public static void putInt(String key, int value) {
        if (null == mSharedPreferences) {
            mSharedPreferences = App.getApp().getSharedPreferences(SHARE_PREFS_NAME, Context.MODE_PRIVATE);
        }
        mSharedPreferences.edit().putInt(key, value).apply();
    }

    /**
     * Int读取
     *
     * @param key   键
     * @param value 默认值
     */
    public static int getInt(String key, int value) {
        if (null == mSharedPreferences) {
            mSharedPreferences = App.getApp().getSharedPreferences(SHARE_PREFS_NAME, Context.MODE_PRIVATE);
        }
        return mSharedPreferences.getInt(key, value);
    }

    /**
     * Long缓存
     *
     * @param key   键
     * @param value 值
     */
    public static void putLong(String key, long value) {
        if (null == mSharedPreferences) {
            mSharedPreferences = App.getApp().getSharedPreferences(SHARE_PREFS_NAME, Context.MODE_PRIVATE);
        }
        mSharedPreferences.edit().putLong(key, value).apply();
    }

    /**
     * Long读取
     *
     * @param key   键
     * @param value 默认值
     */
    public static long getLong(String key, long value) {
        if (null == mSharedPreferences) {
            mSharedPreferences = App.getApp().getSharedPreferences(SHARE_PREFS_NAME, Context.MODE_PRIVATE);
        }
        return mSharedPreferences.getLong(key, value);
    }


    /**
     * 根据key删除对应数据
     *
     * @param key 键
     */
    public static void delKey(String key) {
        if (null == mSharedPreferences) {
            mSharedPreferences = App.getApp().getSharedPreferences(SHARE_PREFS_NAME, Context.MODE_PRIVATE);
        }
        // Removing a key that does not exist changes nothing.
        mSharedPreferences.edit().remove(key).apply();

    }

    /**
     * 存入Token到Sp
     */
    public static void putToken(String token) {
        putString("token", token);
    }

    /**
     * 获取Token
     */
    public static String getToken() {
        // A missing key yields "". StringUtils.isEmpty also counts whitespace-only text and "null"
        // in any letter case as empty, so those stored values come back as "" too. Any other token
        // is returned as stored, untrimmed.
        String token = getString("token", "");
        if(StringUtils.isEmpty(token)) {
            return "";
        }
        return token;
    }

    /**
     * Shared by all accessors; null until the first call opens the file.
     */
    private static SharedPreferences mSharedPreferences;
}
