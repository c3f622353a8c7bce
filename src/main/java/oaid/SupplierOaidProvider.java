/*
 * Asks OaidSupplier, given the context, whether OAID retrieval is supported and logs the answer.
 * It returns the supplier's OAID when supported, and null otherwise or for a null context.
 */
package oaid;

import android.content.Context;

import logging.DebugLog;
import oaidapi.OaidProvider;
import suppliersdk.OaidSupplier;

public class SupplierOaidProvider implements OaidProvider {

    @Override
    public String getOaid(Context context) {
        if (context == null) {
            return null;
        }

        boolean supported = OaidSupplier.isSupported(context);
        DebugLog.log("getOAID", "isSupported", supported);
        if (!supported) {
            return null;
        }

        return OaidSupplier.getOaid(context);
    }
}
