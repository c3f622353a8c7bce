/*
 * Each permission's denial time is stored under "permission_denied_time_" plus its name.
 * canRequest refuses when any one of them is inside the window, so one recent denial blocks the
 * whole group. The paired method names all reach the same two methods: mark, record and handle for
 * denials, and clear, record, handle and mark for grants.
 */
package util;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

/**
 * Remembers when the user last denied a runtime permission, so that a screen asks again only after
 * 48 hours ("为避免打扰，48小时内我们不会再次请求"). The time of each denial is kept per permission
 * name in the default CacheStore; a grant clears it.
 */
public final class PermissionHelper {

    // 拒绝后不再请求的时长：48小时
    public static final long RETRY_INTERVAL_MILLIS = 48L * 60 * 60 * 1000;

    private static final String KEY_PREFIX = "permission_denied_time_";

    private PermissionHelper() {
    }

    /**
     * False while any of the permissions was denied less than 48 hours ago.
     */
    public static boolean canRequest(List<IPermission> permissions) {
        long now = System.currentTimeMillis();
        for (IPermission permission : permissions) {
            long deniedTime = CacheStore.getInstance().getLong(KEY_PREFIX + permission.getPermissionName(), 0L);
            // A missing key reads as 0 and never blocks. With a window of 172,800,000 ms, a denial
            // at time T blocks requests until T plus 48 hours. A clock set back before the stored
            // time gives a negative difference, which also blocks.
            if (deniedTime > 0 && now - deniedTime < RETRY_INTERVAL_MILLIS) {
                return false;
            }
        }
        return true;
    }

    public static void markDenied(List<IPermission> permissions) {
        long now = System.currentTimeMillis();
        for (IPermission permission : permissions) {
            // All permissions in the list get the same timestamp, and the write uses apply, so it
            // may reach disk after this returns.
            CacheStore.getInstance().putLong(KEY_PREFIX + permission.getPermissionName(), now);
        }
    }

    public static void clearDenied(List<IPermission> permissions) {
        for (IPermission permission : permissions) {
            CacheStore.getInstance().remove(KEY_PREFIX + permission.getPermissionName());
        }
    }

    public static void recordDenied(List<IPermission> permissions) {
        markDenied(permissions);
    }

    public static void recordGranted(List<IPermission> permissions) {
        clearDenied(permissions);
    }

    public static void handleDenied(List<IPermission> permissions) {
        markDenied(permissions);
    }

    public static void handleGranted(List<IPermission> permissions) {
        clearDenied(permissions);
    }

    public static void markGranted(List<IPermission> permissions) {
        clearDenied(permissions);
    }
}
