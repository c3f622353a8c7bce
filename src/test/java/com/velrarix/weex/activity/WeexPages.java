package com.velrarix.weex.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXModule;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import support.AppTestSupport;

import static org.robolectric.Shadows.shadowOf;

/** The host's part for module tests: a running page and its modules taken as the engine takes them. */
public final class WeexPages {

    private WeexPages() {
    }

    /** A WXPageActivity showing the backend's index bundle, rendered (the network is up and validated). */
    public static WXPageActivity open() throws Exception {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
        String url = AppTestSupport.backend().rootUrl() + "js/weex/index.js";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPageActivity.class);
        intent.setData(Uri.parse(url));
        intent.putExtra("params", new java.util.HashMap<String, Object>());
        WXPageActivity page = Robolectric.buildActivity(WXPageActivity.class, intent).setup().get();
        AppTestSupport.idleUntil(() -> AppTestSupport.texts(page).stream().anyMatch(t -> t.contains("bytes")));
        return page;
    }

    public static WXSDKInstance instance(AbsWeexActivity page) {
        return page.mInstance;
    }

    @SuppressWarnings("unchecked")
    public static <T extends WXModule> T module(AbsWeexActivity page, String name) {
        return (T) page.mInstance.getModule(name);
    }
}
