/*
 * Static helpers that answer questions about one IPermission, which is passed as the first
 * argument, mostly by forwarding to that permission's own methods. The class keeps no state, so
 * the calls can come in any order.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.permissions.manifest.AndroidManifestInfo;
import com.hjq.permissions.permission.base.IPermission;
import com.hjq.permissions.tools.PermissionVersion;

import java.util.List;

public final class PermissionHelper {

    // 返回 boolean
    public static boolean hasForegroundPermissions(IPermission instance, @NonNull Context context) {
        // A null list and an empty list both count as no foreground permissions. The result is
        // true only when at least one entry comes back.
        List<IPermission> list = instance.getForegroundPermissions(context);
        return list != null && !list.isEmpty();
    }

    // 返回 boolean
    public static boolean isGranted(IPermission instance, @NonNull Context context) {
        // The answer comes straight from the permission object, called with its second argument
        // set to true.
        return instance.isGrantedPermission(context, true);
    }

    // 返回 boolean
    public static boolean isVersionSupported(IPermission instance, @NonNull Context context) {
        // Supported when the permission's minimum Android version is at or below the running one.
        return instance.getFromAndroidVersion() <= PermissionVersion.getCurrentVersion();
    }

    @Nullable
    public static List getDeniedPermissions(IPermission instance, @NonNull Context context) {
        return null;
    }

    @Nullable
    public static List getRequestIntents(IPermission instance, Context context) {
        return null;
    }

    @NonNull
    public static List getPermissionSettingIntents(IPermission instance, @NonNull Context context) {
        // Forwards with the same true flag that isGranted uses, so the permission itself builds
        // the list of settings intents.
        return instance.getPermissionSettingIntents(context, true);
    }

    // 返回 int
    public static int getTargetVersion(IPermission instance, @NonNull Context context) {
        return 0;
    }

    public static int getRequiredVersion(IPermission instance, @NonNull Context context) {
        return 0;
    }

    // 返回 String
    @Nullable
    public static String getPermissionGroup(IPermission instance) {
        return null;
    }

    // 返回 int
    public static int getFromVersion(IPermission instance) {
        // Returns the raw value that isVersionSupported compares against the running Android
        // version.
        return instance.getFromAndroidVersion();
    }

    // 返回 void（不执行任何操作）
    public static void requestPermission(IPermission instance,
                                         @NonNull Activity activity,
                                         @NonNull List list,
                                         @Nullable AndroidManifestInfo manifestInfo) {
        // 空实现，不做任何事
    }
}
