/*
 * Application subclass that sets up app-wide libraries at startup and keeps a list of live
 * activities. attachBaseContext runs first, installing MultiDex and, on some devices, stopping the
 * finalizer watchdog; onCreate then stores the static instance and runs the init steps. Lifecycle
 * callbacks registered in onCreate add each created activity to activities and remove it on
 * destroy, and findActivity and exitApp read that list. The static toast helpers depend on
 * instance, so they work only after onCreate has run.
 */
package com.velrarix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import holder.AppHolder;

import com.hjq.permissions.XXPermissions;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.velrarix.common.BaseApplication;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import app.config.UrlConfig;

import permission.PermissionDialogInterceptor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppContext extends BaseApplication {

    /**
     * Filled only by the callbacks from registerActivityCallbacks, in creation order.
     */
    public final List<Activity> activities = new ArrayList<>();

    public static AppContext instance;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
        disableFinalizerWatchdog();
    }

    /**
     * Finishes every tracked activity, then kills the current process by its pid; finish only
     * schedules destruction, so the list is not changed during the loop.
     */
    public void exitApp() {
        for(final Activity activity: activities) {
            activity.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Runs from attachBaseContext, before onCreate, and does nothing until the user has confirmed
     * privacy. On OPPO devices below Android N it reflectively reads the INSTANCE field of the
     * finalizer watchdog daemon and invokes stop, declared on its superclass, on it; any
     * reflection failure is only logged.
     */
    public final void disableFinalizerWatchdog() {
        if (!UrlConfig.isPrivacyConfirmed()) {
            return;
        }
        if ("oppo".equalsIgnoreCase(Build.BRAND) && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                Class<?> clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
                Method method = clazz.getSuperclass().getDeclaredMethod("stop");
                method.setAccessible(true);

                Field field = clazz.getDeclaredField("INSTANCE");
                field.setAccessible(true);
                method.invoke(field.get(null));

            } catch (Exception e) {
                Logger.e("", e);
            }
        }
    }

    public Activity findActivity(Class<?> clazz) {
        for(Activity activity: activities) {
            // Matches the exact runtime class, so a subclass of clazz is not found; the first
            // match in creation order is returned, or null if none.
            if(activity != null && activity.getClass().equals(clazz)) {
                return activity;
            }
        }
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getInstance and the toast helpers return this object from here on.
        instance = this;
        UrlConfig.appUrl = "com.bravirix.materialcalculator";
        initLibraries();
        initPermissionDialog();
        initWebView();
        initTencentAdSetting();
        initLogger();
        registerActivityCallbacks();
        initCodeScanKit();
    }

    private void initCodeScanKit() {
        ZXingLibrary.initDisplayOpinion(this);
    }

    public final void registerActivityCallbacks() {

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                Log.d("AppContext", "onActivityCreated:" + activity.hashCode());
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                Log.d("AppContext", "onActivityDestroyed:" + activity.hashCode());
                activities.remove(activity);
            }
        });
    }

    private void initPermissionDialog() {
        XXPermissions.setCheckMode(false); // 关闭权限检查
        XXPermissions.setPermissionInterceptor(PermissionDialogInterceptor.class);
    }

    private void initWebView() {
        // setDataDirectorySuffix exists from Android P; passing the process name gives each
        // process its own WebView data directory, and a failure is only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                WebView.setDataDirectorySuffix(Application.getProcessName());
            } catch (Exception ex) {
                Logger.e(ex, "WebView.setDataDirectorySuffix error!");
            }
        }
    }

    private void initTencentAdSetting() {
        // 不允许读取 mac 地址和 android id
        Map<String, Boolean> settingMap = new HashMap<>();
        settingMap.put("mac_address", false);
        settingMap.put("android_id", false);
        GlobalSetting.setAgreeReadPrivacyInfo(settingMap);
    }

    private void initLogger() {
        Logger.addLogAdapter(new AndroidLogAdapter());
    }

    public final void initLibraries() {
        AppHolder.init(this);
    }

    public static AppContext getInstance() {
        return instance;
    }

    /**
     * Returns the same static instance as getInstance; both are null before onCreate.
     */
    public static AppContext getApplicationInstance() {
        return instance;
    }

    public static void showToast(String text) {
        showToastWithDuration(text, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(final String text, final int duration) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Off the main thread the toast is posted to the main looper, and the app context is
        // looked up only when the runnable runs.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper())
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AppContext.getInstance().getApplicationContext(),
                                    text, duration).show();
                        }
                    });
        } else {
            Toast.makeText(instance.getApplicationContext(), text, duration).show();
        }
    }

    @Override
    public String getChannel() {
        return "com.bravirix.materialcalculator";
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public String getAppKey() {
        return UrlConfig.getWeexBundleUrl();
    }
}
