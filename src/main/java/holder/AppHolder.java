package holder;

import android.app.Application;
import android.content.Context;

import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.velrarix.weex.module.WXToolsModule;

import app.weex.OkHttpWeexAdapter;

/**
 * Holds the application context and hands the Weex engine what the app gives it: the adapters,
 * the native modules and components the pages call, and the nav-bar setter.
 */
public class AppHolder {

    public static Context context;

    public static void init(Application application) {
        context = application;
        InitConfig config = new InitConfig.Builder()
                .setHttpAdapter(new OkHttpWeexAdapter())
                .build();
        WXSDKEngine.initialize(application, config);
        WXSDKEngine.registerModule("tools", WXToolsModule.class);
    }
}
