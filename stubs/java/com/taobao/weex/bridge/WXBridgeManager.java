// Stand-in for the Weex engine (com.taobao.weex, not served by Maven Central): written from the app's callers; it runs no JS.
package com.taobao.weex.bridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * No JS side: callback(...) keeps the last data sent to each callback id, readable with
 * getCallbackData(callbackId).
 */
public class WXBridgeManager {
    private static final WXBridgeManager sInstance = new WXBridgeManager();

    private final Map<String, String> mCallbackData = new ConcurrentHashMap<>();

    public static WXBridgeManager getInstance() {
        return sInstance;
    }

    public void callback(String instanceId, String callbackId, String data) {
        if (callbackId != null) {
            // Null data is kept as an empty string, so getCallbackData gives null only for ids
            // never called back.
            mCallbackData.put(callbackId, data == null ? "" : data);
        }
    }

    public String getCallbackData(String callbackId) {
        return mCallbackData.get(callbackId);
    }
}
