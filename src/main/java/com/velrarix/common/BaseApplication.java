/*
 * Abstract application base that installs CacheStore as soon as the base context is attached. In
 * onCreate it initialises the Utils library and sets fastjson2's default format for written dates.
 * It then publishes the application context and its resources in static fields. Subclasses report
 * debug mode, channel and app key.
 */
package com.velrarix.common;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.alibaba.fastjson2.JSON;
import com.blankj.utilcode.util.Utils;

import util.CacheStore;

/**
 * Application基类
 */
public abstract class BaseApplication extends Application {
    public static Context appContext;
    public static Resources resources;

    public static synchronized BaseApplication getInstance() {
        // The statics stay null until onCreate has run, so this returns null before then; the cast
        // relies on the application context being this Application instance.
        return (BaseApplication) appContext;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        CacheStore.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);

        JSON.configWriterDateFormat("yyyy-MM-dd HH:mm:ss");
        appContext = this.getApplicationContext();
        resources = appContext.getResources();

    }

    public abstract boolean isDebug();
    public abstract String getChannel();
    public abstract String getAppKey();
}
