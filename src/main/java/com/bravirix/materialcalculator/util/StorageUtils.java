/*
 * True only when external storage is mounted with read and write access.
 */
package com.bravirix.materialcalculator.util;

import android.os.Environment;

/**
 * 存储卡状态
 */
public class StorageUtils {

    public static boolean isMediaMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
