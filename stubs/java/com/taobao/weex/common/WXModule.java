// Stand-in for the Weex engine (com.taobao.weex, not served by Maven Central): written from the app's callers; it runs no JS.
package com.taobao.weex.common;

import android.content.Intent;

import com.taobao.weex.WXSDKInstance;

/**
 * Base of the app's modules. WXSDKInstance.getModule(name) creates a registered module for its page
 * and sets mWXSDKInstance; the instance forwards onActivityResult/onActivityDestroy to the modules
 * it created.
 */
public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;

    /**
     * Only these two hooks exist; Weex's WXModule also has start, pause, resume, stop and
     * permission hooks.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onActivityDestroy() {
    }
}
