/*
 * Reads the package info anew on every call through BaseApplication.appContext, which must already
 * be set. It builds the user agent from that info and the device's build fields.
 */
package util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.velrarix.common.BaseApplication;

/**
 * The installed app's version, and the user agent and device code sent with each request.
 */
public class AppVersion {

    private static PackageInfo packageInfo() {
        Context context = BaseApplication.appContext;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // An empty PackageInfo keeps callers running; versionName is then null and versionCode
            // is 0.
            return new PackageInfo();
        }
    }

    public static String getVersionName() {
        return packageInfo().versionName;
    }

    public static int getVersionCode() {
        return packageInfo().versionCode;
    }

    public static String getDeviceCode() {
        return Settings.Secure.getString(BaseApplication.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getUserAgent() {
        // For package p at version 2.1 on Android 13 with model M, this gives "p/2.1 (Android 13;
        // M)".
        return BaseApplication.appContext.getPackageName() + "/" + getVersionName()
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
