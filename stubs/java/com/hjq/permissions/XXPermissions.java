/* Stand-in for XXPermissions (com.hjq.permissions), which Maven Central does not serve: a request grants what the
 * Android host has granted (checkSelfPermission) and denies the rest; no system dialog is shown. */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {
    private static boolean checkMode;
    private static Class<? extends OnPermissionInterceptor> permissionInterceptorClass;

    private final Context context;
    private final List<IPermission> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    /**
     * The mode is only stored and nothing here reads it, while the library in check mode verifies
     * the request, such as the manifest declarations, and throws on misuse.
     */
    public static void setCheckMode(boolean checkMode) {
        XXPermissions.checkMode = checkMode;
    }

    public static void setPermissionInterceptor(Class<? extends OnPermissionInterceptor> interceptorClass) {
        permissionInterceptorClass = interceptorClass;
    }

    public XXPermissions permission(IPermission permission) {
        if (!permissions.contains(permission)) {
            permissions.add(permission);
        }
        return this;
    }

    public XXPermissions permissions(List<IPermission> permissions) {
        for (IPermission permission : permissions) {
            permission(permission);
        }
        return this;
    }

    /**
     * Answers at once from the host's grant state: the granted part goes to grantedPermissionRequest, the denied
     * part to deniedPermissionRequest of the interceptor set with setPermissionInterceptor. The denial counts as
     * "do not ask again" when the activity would show no rationale for any denied permission.
     */
    public void request(OnPermissionCallback callback) {
        List<IPermission> allPermissions = new ArrayList<>(permissions);
        List<IPermission> grantedPermissions = new ArrayList<>();
        List<IPermission> deniedPermissions = new ArrayList<>();
        for (IPermission permission : allPermissions) {
            if (permission.isGrantedPermission(context, false)) {
                grantedPermissions.add(permission);
            } else {
                deniedPermissions.add(permission);
            }
        }
        Activity activity = findActivity(context);
        OnPermissionInterceptor interceptor = createInterceptor();
        if (!grantedPermissions.isEmpty()) {
            interceptor.grantedPermissionRequest(activity, allPermissions, grantedPermissions,
                    deniedPermissions.isEmpty(), callback);
        }
        if (!deniedPermissions.isEmpty()) {
            // No system dialog is ever shown, so a permission the user was never asked for has no
            // rationale to show. Android's shouldShowRequestPermissionRationale then returns
            // false, and a first denial already counts as do-not-ask-again. When no activity is
            // found, the flag stays false.
            boolean doNotAskAgain = activity != null;
            for (IPermission permission : deniedPermissions) {
                if (activity != null && activity.shouldShowRequestPermissionRationale(permission.getPermissionName())) {
                    doNotAskAgain = false;
                }
            }
            interceptor.deniedPermissionRequest(activity, allPermissions, deniedPermissions, doNotAskAgain, callback);
        }
    }

    public static boolean isGrantedPermissions(Context context, List<IPermission> permissions) {
        for (IPermission permission : permissions) {
            if (!permission.isGrantedPermission(context, true)) {
                return false;
            }
        }
        return true;
    }

    /** Opens the app's settings page, where the user can grant the permissions. */
    public static void startPermissionActivity(Context context, List<IPermission> permissions) {
        if (permissions.isEmpty()) {
            return;
        }
        Intent intent = permissions.get(0).getPermissionSettingIntents(context, false).get(0);
        if (findActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static OnPermissionInterceptor createInterceptor() {
        if (permissionInterceptorClass != null) {
            try {
                return permissionInterceptorClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + permissionInterceptorClass.getName(), e);
            }
        }
        return new OnPermissionInterceptor() {
        };
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
