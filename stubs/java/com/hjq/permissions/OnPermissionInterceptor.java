/* Stand-in for XXPermissions (com.hjq.permissions), which Maven Central does not serve: a request grants what the
 * Android host has granted (checkSelfPermission) and denies the rest; no system dialog is shown. */
package com.hjq.permissions;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public interface OnPermissionInterceptor {
    default void grantedPermissionRequest(Activity activity, @NonNull List<IPermission> allPermissions,
                                          @NonNull List<IPermission> grantedPermissions, boolean allGranted,
                                          @Nullable OnPermissionCallback callback) {
        if (callback != null) {
            callback.onGranted(grantedPermissions, allGranted);
        }
    }

    default void deniedPermissionRequest(Activity activity, @NonNull List<IPermission> allPermissions,
                                         @NonNull List<IPermission> deniedPermissions, boolean doNotAskAgain,
                                         @Nullable OnPermissionCallback callback) {
        if (callback != null) {
            callback.onDenied(deniedPermissions, doNotAskAgain);
        }
    }
}
