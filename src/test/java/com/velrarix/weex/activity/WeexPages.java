/*
 * Helpers shared by the module and component tests. open() starts WXPageActivity on the backend's
 * index bundle and waits for it to render. The other two helpers reach into the activity's
 * mInstance for the render instance, and for its modules by name.
 */
package com.velrarix.weex.activity;

import android.content.Intent;
import android.net.Uri;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXModule;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import support.AppTestSupport;

/** The host's part for module tests: a running page and its modules taken as the engine takes them. */
public final class WeexPages {

    /**
     * No instances; the class holds static helpers only.
     */
    private WeexPages() {
    }

    /** A WXPageActivity showing the backend's index bundle, rendered (backend() gives the device a validated network). */
    public static WXPageActivity open() throws Exception {
        String url = AppTestSupport.backend().rootUrl() + "js/weex/index.js";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPageActivity.class);
        intent.setData(Uri.parse(url));
        // The activity receives an empty params map along with the bundle URL as intent data.
        intent.putExtra("params", new java.util.HashMap<String, Object>());
        WXPageActivity page = Robolectric.buildActivity(WXPageActivity.class, intent).setup().get();
        // The result of idleUntil isn't checked, so open() returns the page either way; callers
        // that need the render check the page's text themselves.
        AppTestSupport.idleUntil(() -> AppTestSupport.texts(page).stream().anyMatch(t -> t.contains("bytes")));
        return page;
    }

    public static WXSDKInstance instance(AbsWeexActivity page) {
        return page.mInstance;
    }

    /**
     * The cast relies on the caller naming a module whose class matches T. A mismatch surfaces as
     * a ClassCastException where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public static <T extends WXModule> T module(AbsWeexActivity page, String name) {
        return (T) page.mInstance.getModule(name);
    }
}
