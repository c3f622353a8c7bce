/* Stand-in for XXPermissions (com.hjq.permissions), which Maven Central does not serve: a request grants what the
 * Android host has granted (checkSelfPermission) and denies the rest; no system dialog is shown. */
package com.hjq.permissions.permission.base;

import android.content.Context;
import android.content.Intent;

import java.util.List;

public interface IPermission {
    String getPermissionName();

    boolean isGrantedPermission(Context context, boolean skipRequest);

    List<Intent> getPermissionSettingIntents(Context context, boolean skipRequest);
}
