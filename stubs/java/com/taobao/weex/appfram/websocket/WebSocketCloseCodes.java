// Stand-in for the Weex engine (com.taobao.weex, not served by Maven Central): written from the app's callers; it runs no JS.
package com.taobao.weex.appfram.websocket;

/**
 * Only two of Weex's close codes exist here.
 */
public enum WebSocketCloseCodes {
    CLOSE_NORMAL(1000),
    CLOSE_GOING_AWAY(1001);

    private final int mCode;

    WebSocketCloseCodes(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
