/*
 * Thin static wrappers over android.util.Log at debug, info and error level, each taking the tag
 * first.
 */
package com.bravirix.materialcalculator.log;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtils {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
