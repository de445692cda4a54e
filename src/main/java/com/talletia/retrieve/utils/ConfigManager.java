/*
 * Typed wrapper over one SharedPreferences file: the context's default preferences, or a private
 * file named by profile. Every write, remove and clear is committed synchronously and returns
 * whether the commit succeeded.
 */
package com.talletia.retrieve.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 系统配置管理类(用户配置文件管理类)
 *
 */
public class ConfigManager {
    private SharedPreferences mSharedPre;

    public ConfigManager(Context context) {
        mSharedPre = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public ConfigManager(Context context, String profile) {
        mSharedPre = context.getSharedPreferences(profile, Context.MODE_PRIVATE);
    }

    /**
     * The overload is picked by the default's type: get(key, 0) reads an int and get(key, 0L)
     * reads a long. Reading a key with a type other than the one stored throws ClassCastException
     * from SharedPreferences.
     */
    public String get(String key, String defValue) {
        return mSharedPre.getString(key, defValue);
    }

    public boolean set(String key, String value) {
        return mSharedPre.edit().putString(key, value).commit();
    }

    public int get(String key, int defValue) {
        return mSharedPre.getInt(key, defValue);
    }

    public boolean set(String key, int value) {
        return mSharedPre.edit().putInt(key, value).commit();
    }

    public long get(String key, long defValue) {
        return mSharedPre.getLong(key, defValue);
    }

    public boolean set(String key, long value) {
        return mSharedPre.edit().putLong(key, value).commit();
    }

    public boolean get(String key, boolean defValue) {
        return mSharedPre.getBoolean(key, defValue);
    }

    public boolean set(String key, boolean value) {
        return mSharedPre.edit().putBoolean(key, value).commit();
    }

    public boolean remove(String key) {
        return mSharedPre.edit().remove(key).commit();
    }

    /**
     * Removes every key in this file, not just keys written through this class.
     */
    public boolean clear() {
        return mSharedPre.edit().clear().commit();
    }

    public boolean contains(String key) {
        return mSharedPre.contains(key);
    }
}
