// Stand-in for the Weex engine (com.taobao.weex, not served by Maven Central): written from the app's callers; it runs no JS.
package com.taobao.weex.common;

import java.util.Map;

public class WXRequest {
    /**
     * Weex's request also has method and timeout.
     */
    public String url;
    public String body;
    public Map<String, String> paramMap;
}
