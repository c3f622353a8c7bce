/* Stand-in for XXPermissions (com.hjq.permissions), which Maven Central does not serve: a request grants what the
 * Android host has granted (checkSelfPermission) and denies the rest; no system dialog is shown. */
package com.hjq.permissions.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;

public final class PermissionLists {

    public static IPermission getCameraPermission() {
        return new DangerousPermission(Manifest.permission.CAMERA);
    }

    public static IPermission getRecordAudioPermission() {
        return new DangerousPermission(Manifest.permission.RECORD_AUDIO);
    }

    public static IPermission getAccessFineLocationPermission() {
        return new DangerousPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static IPermission getAccessCoarseLocationPermission() {
        return new DangerousPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static IPermission getReadExternalStoragePermission() {
        return new DangerousPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static IPermission getWriteExternalStoragePermission() {
        return new DangerousPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static IPermission getReadMediaImagesPermission() {
        return new DangerousPermission(Manifest.permission.READ_MEDIA_IMAGES);
    }

    /** A runtime permission that the host grants or denies by its name. */
    private static final class DangerousPermission implements IPermission {
        private final String name;

        DangerousPermission(String name) {
            this.name = name;
        }

        @Override
        public String getPermissionName() {
            return name;
        }

        @Override
        public boolean isGrantedPermission(Context context, boolean skipRequest) {
            // skipRequest is ignored and the name is checked as is on every Android level. A
            // permission the device's level does not define, such as READ_MEDIA_IMAGES below
            // Android 13, therefore reads as denied, while the library maps it to its older
            // equivalent.
            return context.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED;
        }

        @Override
        public List<Intent> getPermissionSettingIntents(Context context, boolean skipRequest) {
            List<Intent> intents = new ArrayList<>();
            intents.add(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null)));
            return intents;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof IPermission && name.equals(((IPermission) other).getPermissionName());
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }
    }
}
