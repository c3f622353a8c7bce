/*
 * Asks DirectOaidSdk whether OAID retrieval is supported and logs the answer. It returns the SDK's
 * OAID only when supported, and null otherwise or for a null context.
 */
package oaid;

import android.content.Context;

import directsdk.DirectOaidSdk;
import logging.DebugLog;
import oaidapi.OaidProvider;

public class DirectOaidProvider implements OaidProvider {

    @Override
    public String getOaid(Context context) {
        if (context == null) {
            return null;
        }

        boolean supported = DirectOaidSdk.isSupported();
        DebugLog.log("getOAID", "isSupported", supported);
        if (!supported) {
            return null;
        }

        return DirectOaidSdk.getOaid(context);
    }
}
