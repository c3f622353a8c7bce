/*
 * Initializes DeviceIds only once, on the first call with a non-null context. On each call it then
 * logs whether DeviceIds is enabled and returns its getOuid value, or null when disabled.
 */
package oaid;

import android.content.Context;

import app.device.DeviceIds;
import logging.DebugLog;
import oaidapi.OaidProvider;

public class LazyInitOaidProvider implements OaidProvider {

    public boolean initialized = false;

    @Override
    public String getOaid(Context context) {
        if (context == null) {
            return null;
        }

        if (!initialized) {
            DeviceIds.init(context);
            initialized = true;
        }

        boolean supported = DeviceIds.isEnabled();
        DebugLog.log("getOAID", "isSupported", supported);
        if (!supported) {
            return null;
        }

        return DeviceIds.getOuid(context);
    }
}
