// Stand-in for the Weex engine (com.taobao.weex, not served by Maven Central): written from the app's callers; it runs no JS.
package com.taobao.weex.appfram.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Key/value storage of the pages, kept in the SharedPreferences file "weex_storage".
 */
public class DefaultWXStorage implements IWXStorageAdapter {
    /**
     * Values go to SharedPreferences and the listener is called at once on the calling thread;
     * Weex's DefaultWXStorage keeps them in an SQLite database and answers from its own executor.
     */
    private final SharedPreferences mPreferences;

    public DefaultWXStorage(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences("weex_storage", Context.MODE_PRIVATE);
    }

    @Override
    public void setItem(String key, String value, OnResultReceivedListener listener) {
        boolean saved = key != null && value != null && mPreferences.edit().putString(key, value).commit();
        if (listener != null) {
            listener.onReceived(result(saved, "undefined"));
        }
    }

    @Override
    public void getItem(String key, OnResultReceivedListener listener) {
        String value = key == null ? null : mPreferences.getString(key, null);
        if (listener != null) {
            listener.onReceived(result(value != null, value != null ? value : "undefined"));
        }
    }

    private static Map<String, Object> result(boolean success, String data) {
        Map<String, Object> map = new HashMap<>();
        map.put("result", success ? "success" : "failed");
        map.put("data", data);
        return map;
    }
}
