/*
 * Asks InitOaidSdk whether OAID retrieval is supported and logs the answer. It returns the SDK's
 * OAID when supported, and null otherwise or for a null context.
 */
package oaid;

import android.content.Context;

import initsdk.InitOaidSdk;
import logging.DebugLog;
import oaidapi.OaidProvider;

public class InitOaidProvider implements OaidProvider {

    @Override
    public String getOaid(Context context) {
        if (context == null) {
            return null;
        }

        boolean supported = InitOaidSdk.isSupported();
        DebugLog.log("getOAID", "isSupported", supported);
        if (!supported) {
            return null;
        }

        return InitOaidSdk.getOaid(context);
    }
}
