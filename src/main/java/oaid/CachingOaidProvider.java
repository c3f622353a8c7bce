/*
 * Gets the OAID through an OaidHelper that is created and connected only on the first call with a
 * non-null context. A connect result of 1 means supported, and every later call reuses the stored
 * helper and flag.
 */
package oaid;

import android.content.Context;

import helpersdk.OaidHelper;
import logging.DebugLog;
import oaidapi.OaidProvider;

public class CachingOaidProvider implements OaidProvider {
    public boolean initialized = false;
    public boolean supported = false;
    public OaidHelper oaidHelper;

    @Override
    public String getOaid(Context context) {
        if (context == null) {
            return null;
        }

        if (!initialized) {
            oaidHelper = new OaidHelper();
            supported = oaidHelper.connect(context, null) == 1;
            initialized = true;
        }

        DebugLog.log("getOAID", "isSupported", supported);

        // A supported helper still gives null while it reports itself disconnected.
        if (!supported || !oaidHelper.isConnected()) {
            return null;
        }

        return oaidHelper.getOaid();
    }

}
