/*
 * Wraps one private SharedPreferences file for the app and reads and writes typed values by key.
 * Each setter opens its own editor and calls apply, so each key is written separately and
 * asynchronously. The getters fall back to fixed defaults of null, 0, 0L, false and 0F when a key
 * was never stored. getName builds owner-scoped keys, which callers then pass to the setters and
 * getters.
 */
package com.mirelor.common.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 键值配置的存储（SharedPreferences）
 */
public class ConfigStore {

    private static final String PREFS_NAME = "mirelor_config";

    private final SharedPreferences prefs;

    private ConfigStore(Context context) {
        // Using the application context means the store keeps no reference to the caller's
        // activity or service.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static ConfigStore newInstance(Context context) {
        return new ConfigStore(context);
    }

    /**
     * 按用户区分的键名：owner_key
     */
    public static String getName(String owner, String key) {
        // Example: owner "42" and key "token" give "42_token". A null owner becomes the text
        // "null" through string concatenation.
        return owner + "_" + key;
    }

    public void setValue(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void setValue(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void setValue(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void setValue(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void setValue(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    /**
     * 没有保存过时为 null
     */
    public String getStringValue(String key) {
        return prefs.getString(key, null);
    }

    public int getIntValue(String key) {
        return getIntValue(key, 0);
    }

    public int getIntValue(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLongValue(String key) {
        return getLongValueAndDefault(key, 0L);
    }

    public long getLongValueAndDefault(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public boolean getBooeanValue(String key) {
        return prefs.getBoolean(key, false);
    }

    public float getFloatValue(String key) {
        return prefs.getFloat(key, 0F);
    }
}
