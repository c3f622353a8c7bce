/*
 * Typed get and put access to the private "app_database" shared preferences; the constructor is
 * package-private, so instances are made within this package, as PreferencesHelper does.
 */
package com.bravirix.materialcalculator.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 参数存储（pref_* 键值）
 */
public class AppPreferences {
    public static final String PREFERENCE_NAME = "app_database";
    final Context context;
    /**
     * Null until load() runs; every getter and putter dereferences it, so load() must be called
     * first.
     */
    private SharedPreferences preferences = null;

    AppPreferences(Context context) {
        this.context = context;
    }

    public void load() {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    /**
     * apply() saves asynchronously, while later reads through the same preferences see the new
     * value at once.
     */
    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
