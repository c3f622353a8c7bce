/*
 * Reads subscriber and device identifiers and the SIM operator through the TelephonyManager of the
 * given context.
 */
package com.bravirix.materialcalculator.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 设备信息；无权限读取时为空
 */
public class DeviceInfoUtils {

    public static String getImsi(Context context) {
        try {
            // Without the phone-state permission these calls throw SecurityException, which is
            // turned into a null result.
            return telephony(context).getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getImei(Context context) {
        try {
            return telephony(context).getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getServiceProvider(Context context) {
        // getSimOperator returns the numeric MCC plus MNC of the SIM as a string.
        return telephony(context).getSimOperator();
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
