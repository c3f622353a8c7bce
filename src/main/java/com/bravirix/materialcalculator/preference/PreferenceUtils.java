/*
 * Writes one string into the private "preference_utils" shared preferences of the application
 * object; apply() saves asynchronously, so the call returns before the disk write.
 */
package com.bravirix.materialcalculator.preference;

import android.content.Context;

import com.bravirix.materialcalculator.AppMain;

/**
 * 参数保存
 */
public class PreferenceUtils {
    private static final String PREFERENCE_NAME = "preference_utils";

    public static void putString(String key, String value) {
        AppMain.getInstance().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }
}
