package com.bravirix.materialcalculator.storage;

import android.content.Context;

import com.bravirix.materialcalculator.AppMain;

/**
 * Gives the one AppDatabase. The calculator screens call it first in onCreate, so it also makes
 * sure AppMain has set up dbName and the directories.
 */
public class DatabaseHelper {
    private static AppDatabase instance = null;

    public static synchronized AppDatabase getInstance(Context context) {
        AppMain.getInstance();
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AppDatabase(context.getApplicationContext());
        }
        return instance;
    }
}
