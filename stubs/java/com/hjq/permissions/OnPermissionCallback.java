/* Stand-in for XXPermissions (com.hjq.permissions), which Maven Central does not serve: a request grants what the
 * Android host has granted (checkSelfPermission) and denies the rest; no system dialog is shown. */
package com.hjq.permissions;

import androidx.annotation.NonNull;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(@NonNull List<IPermission> permissions, boolean allGranted);

    default void onDenied(@NonNull List<IPermission> permissions, boolean doNotAskAgain) {
    }
}
