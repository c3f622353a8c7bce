/*
 * Exposes Weex's default storage under an app type, adding no behavior.
 */
package app.weex;

import android.content.Context;

import com.taobao.weex.appfram.storage.DefaultWXStorage;

public class AppWXStorage extends DefaultWXStorage {

    public AppWXStorage(Context context) {
        super(context);
    }

}
