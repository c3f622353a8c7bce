package com.baidu.mobstat;

import android.content.Context;

/**
 * Stand-in for the Baidu Mobile Stats SDK (not served): page reports go nowhere.
 */
public class StatService {

    /**
     * Sends no statistics anywhere.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
