/*
 * Sets up the Weex engine once per process. init stores the application as the shared context and
 * builds an InitConfig with the app's HTTP, image, storage, JS-exception, WebSocket and APM
 * adapters. It starts the engine with that config, then registers the native modules and
 * components under the names page scripts use, and installs the nav-bar setter. Call init before
 * any Weex page is created, because the adapters and names exist only after it.
 */
package holder;

import android.app.Application;
import android.content.Context;

import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.velrarix.weex.component.WXEdit;
import com.velrarix.weex.component.WXExtInput;
import com.velrarix.weex.component.WXExtWeb;
import com.velrarix.weex.component.WXX5WebView;
import com.velrarix.weex.module.WXAppUpdateModule;
import com.velrarix.weex.module.WXCaptchaModule;
import com.velrarix.weex.module.WXDatePickerModule;
import com.velrarix.weex.module.WXEventModule;
import com.velrarix.weex.module.WXHttpModule;
import com.velrarix.weex.module.WXLocationModule;
import com.velrarix.weex.module.WXMediaModule;
import com.velrarix.weex.module.WXNavigatorModule;
import com.velrarix.weex.module.WXQRCodeModule;
import com.velrarix.weex.module.WXTitleBar;
import com.velrarix.weex.module.WXToolsModule;

import app.weex.ApmGenerator;
import app.weex.AppWXStorage;
import app.weex.GlideImageAdapter;
import app.weex.JsExceptionAdapter;
import app.weex.OkHttpWeexAdapter;
import app.weex.WebSocketAdapterFactory;
import navigation.TitleBarNavigator;

/**
 * Holds the application context and hands the Weex engine what the app gives it: the adapters,
 * the native modules and components the pages call, and the nav-bar setter.
 */
public class AppHolder {

    /**
     * Set by init and read from anywhere; it is null until init has run.
     */
    public static Context context;

    public static void init(Application application) {
        // Set before anything else, so it is already non-null while the engine initializes.
        context = application;
        InitConfig config = new InitConfig.Builder()
                .setHttpAdapter(new OkHttpWeexAdapter())
                .setImgAdapter(new GlideImageAdapter())
                .setStorageAdapter(new AppWXStorage(application))
                .setJSExceptionAdapter(new JsExceptionAdapter())
                .setWebSocketAdapterFactory(new WebSocketAdapterFactory())
                .setApmGenerater(new ApmGenerator())
                .build();
        WXSDKEngine.initialize(application, config);
        // Each string is the name a page script asks for, so renaming one here breaks every page
        // that uses the old name.
        WXSDKEngine.registerModule("tools", WXToolsModule.class);
        WXSDKEngine.registerModule("navigator", WXNavigatorModule.class);
        WXSDKEngine.registerModule("titleBar", WXTitleBar.class);
        WXSDKEngine.registerModule("event", WXEventModule.class);
        WXSDKEngine.registerModule("http", WXHttpModule.class);
        WXSDKEngine.registerModule("media", WXMediaModule.class);
        WXSDKEngine.registerModule("qrcode", WXQRCodeModule.class);
        WXSDKEngine.registerModule("location", WXLocationModule.class);
        WXSDKEngine.registerModule("datePicker", WXDatePickerModule.class);
        WXSDKEngine.registerModule("appUpdate", WXAppUpdateModule.class);
        WXSDKEngine.registerModule("captcha", WXCaptchaModule.class);
        // Components are registered under the tag a page's template writes, such as ext-input.
        WXSDKEngine.registerComponent("edit", WXEdit.class);
        WXSDKEngine.registerComponent("ext-input", WXExtInput.class);
        WXSDKEngine.registerComponent("ext-web", WXExtWeb.class);
        WXSDKEngine.registerComponent("x5-web", WXX5WebView.class);
        WXSDKEngine.setActivityNavBarSetter(new TitleBarNavigator());
    }
}
