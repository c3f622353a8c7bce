// Stand-in for the Weex engine (com.taobao.weex, not served by Maven Central): written from the app's callers; it runs no JS.
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import com.taobao.weex.appfram.storage.DefaultWXStorage;
import com.taobao.weex.appfram.storage.IWXStorageAdapter;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the InitConfig (its adapters), the registered module and component classes by name and the
 * nav-bar setter. WXSDKInstance.getModule(name) creates a registered module for a page.
 */
public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> sModules = new ConcurrentHashMap<>();
    private static final Map<String, Class<? extends WXComponent>> sComponents = new ConcurrentHashMap<>();
    private static volatile boolean sInitialized;
    private static volatile InitConfig sInitConfig;
    private static volatile IActivityNavBarSetter sActivityNavBarSetter;

    /**
     * Only the application and config are recorded here; Weex's initialize also starts its JS
     * framework and registers its built-in modules and components, so here only classes the app
     * registers itself are found.
     */
    public static void initialize(Application application, InitConfig config) {
        WXEnvironment.sApplication = application;
        sInitConfig = config;
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static InitConfig getInitConfig() {
        return sInitConfig;
    }

    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) {
        if (moduleName == null || moduleClass == null) {
            return false;
        }
        sModules.put(moduleName, moduleClass);
        return true;
    }

    public static Class<? extends WXModule> getModuleClass(String moduleName) {
        return moduleName == null ? null : sModules.get(moduleName);
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> componentClass) {
        if (type == null || componentClass == null) {
            return false;
        }
        sComponents.put(type, componentClass);
        return true;
    }

    public static Class<? extends WXComponent> getComponentClass(String type) {
        return type == null ? null : sComponents.get(type);
    }

    public static void setActivityNavBarSetter(IActivityNavBarSetter activityNavBarSetter) {
        sActivityNavBarSetter = activityNavBarSetter;
    }

    public static IActivityNavBarSetter getActivityNavBarSetter() {
        return sActivityNavBarSetter;
    }

    /**
     * The InitConfig's storage adapter, else a DefaultWXStorage of the application.
     */
    public static IWXStorageAdapter getIWXStorageAdapter() {
        if (sInitConfig != null && sInitConfig.getStorageAdapter() != null) {
            return sInitConfig.getStorageAdapter();
        }
        // A new DefaultWXStorage is made on every call, all over the same preferences file,
        // whereas Weex keeps one storage adapter in WXSDKManager.
        return WXEnvironment.sApplication == null ? null : new DefaultWXStorage(WXEnvironment.sApplication);
    }
}
