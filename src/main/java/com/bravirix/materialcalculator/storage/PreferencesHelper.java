/*
 * Caches one AppPreferences built on the application context so every screen shares the same
 * object.
 */
package com.bravirix.materialcalculator.storage;

import android.content.Context;

import com.bravirix.materialcalculator.AppMain;

/**
 * Gives the one AppPreferences. The calculator screens call it first in onCreate, so it also makes
 * sure AppMain has set up dbName and the directories.
 */
public class PreferencesHelper {
    private static AppPreferences instance = null;

    public static synchronized AppPreferences getInstance(Context context) {
        AppMain.getInstance();
        // The context is compared by reference: a new instance, which still needs load(), is made
        // only when none exists or the application context has changed.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AppPreferences(context.getApplicationContext());
        }
        return instance;
    }
}
