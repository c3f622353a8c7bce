/*
 * Wraps the device-ID SDK behind the shared SdkState flags. init must run first: it records
 * whether the device is supported and marks the SDK initialized. Until then, isEnabled and getOuid
 * throw RuntimeException.
 */
package app.device;

import android.content.Context;

import sdk.DeviceIdSdk;
import sdk.SdkState;

public class DeviceIds {

    public static boolean isEnabled() {
        if (!SdkState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return SdkState.enabled;
    }

    public static String getOuid(Context context) {
        if (!SdkState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return DeviceIdSdk.Holder.INSTANCE.getId(context.getApplicationContext(), "OUID");
    }

    public static void init(Context context) {
        SdkState.enabled = DeviceIdSdk.Holder.INSTANCE.isSupported(context.getApplicationContext());
        SdkState.initialized = true;
    }
}
