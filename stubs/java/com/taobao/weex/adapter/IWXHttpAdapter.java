// Stand-in for the Weex engine (com.taobao.weex, not served by Maven Central): written from the app's callers; it runs no JS.
package com.taobao.weex.adapter;

import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

public interface IWXHttpAdapter {
    void sendRequest(WXRequest request, OnHttpListener listener);

    /**
     * Weex's listener also has header and progress callbacks, absent here.
     */
    interface OnHttpListener {
        void onHttpStart();

        void onHttpFinish(WXResponse response);
    }
}
