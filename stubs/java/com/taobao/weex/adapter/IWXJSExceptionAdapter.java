// Stand-in for the Weex engine (com.taobao.weex, not served by Maven Central): written from the app's callers; it runs no JS.
package com.taobao.weex.adapter;

import com.taobao.weex.common.WXJSExceptionInfo;

public interface IWXJSExceptionAdapter {
    void onJSException(WXJSExceptionInfo exception);
}
