/* Stand-in for XXPermissions (com.hjq.permissions), which Maven Central does not serve: a request grants what the
 * Android host has granted (checkSelfPermission) and denies the rest; no system dialog is shown. */
package com.hjq.permissions.tools;

import android.os.Build;

public final class PermissionVersion {
    public static final int ANDROID_6 = Build.VERSION_CODES.M;
    public static final int ANDROID_13 = Build.VERSION_CODES.TIRAMISU;

    public static int getCurrentVersion() {
        return Build.VERSION.SDK_INT;
    }
}
