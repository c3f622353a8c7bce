/*
 * Reads the OAID from a content provider by querying a fixed URI and taking the device_ids_grndid
 * column of the first row. A null context, a null cursor or an empty result all give null.
 */
package oaid;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import oaidapi.OaidProvider;

public class ContentProviderOaidProvider implements OaidProvider {

    @Override
    public String getOaid(Context context) {
        if (context == null) {
            return null;
        }

        Uri uri = Uri.parse("content://cn.nubia.provider.deviceid.dataid/oaid");
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        String id = null;
        if (cursor != null) {
            // Only the first row is read, and the cursor is closed whether or not a row existed.
            if (cursor.moveToNext()) {
                id = cursor.getString(cursor.getColumnIndex("device_ids_grndid"));
            }
            cursor.close();
        }
        return id;
    }
}
