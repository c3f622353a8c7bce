// Stand-in for the Weex engine (com.taobao.weex, not served by Maven Central): written from the app's callers; it runs no JS.
package com.taobao.weex.appfram.storage;

import java.util.Map;

/**
 * Results are maps {"result": "success"|"failed", "data": value}.
 */
public interface IWXStorageAdapter {
    /**
     * Weex's adapter also declares removeItem, length, getAllKeys and setItemPersistent.
     */
    void setItem(String key, String value, OnResultReceivedListener listener);

    void getItem(String key, OnResultReceivedListener listener);

    interface OnResultReceivedListener {
        void onReceived(Map<String, Object> data);
    }
}
