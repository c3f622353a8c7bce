// Stand-in for the Weex engine (com.taobao.weex, not served by Maven Central): written from the app's callers; it runs no JS.
package com.taobao.weex.bridge;

public interface JSCallback {
    /**
     * Lacks Weex's invokeAndKeepAlive.
     */
    void invoke(Object data);
}
