/*
 * Holds state the calculator screens share: static database and app names, debug and statistics
 * flags, and a lazily found application object reached through reflection.
 */
package com.bravirix.materialcalculator;

import android.app.Application;

/**
 * Base of the calculator screens' application object. The process runs another Application, so
 * getInstance() builds the ISSAppMain once over the running Application's context and runs its
 * onCreate, which sets dbName and the directories, and initApp, which stores the terminal record.
 */
public abstract class AppMain extends Application {
    /* 数据库名称，同时作为外部存储目录名 */
    public static String dbName = null;
    /* 应用名称 */
    public static String appName = null;
    static AppMain instance = null;

    public boolean debugMode = false;
    public boolean statEnabled = true;
    protected final String logTag = getClass().getSimpleName();

    /**
     * 初始化应用运行环境
     */
    public abstract void initApp();

    public static synchronized AppMain getInstance() {
        Application running = currentApplication();
        // Rebuilds when nothing is cached, or when the cached object neither is the running
        // Application nor wraps it as its base context.
        if (instance == null || (instance != running && instance.getBaseContext() != running)) {
            if (running instanceof AppMain) {
                instance = (AppMain) running;
            } else {
                ISSAppMain appMain = new ISSAppMain();
                // Attaching must come first, because onCreate reads a string resource, which needs
                // the base context.
                appMain.attachBaseContext(running);
                appMain.onCreate();
                // the screens can be opened by name without passing the splash screen
                appMain.initApp();
            }
        }
        return instance;
    }

    /**
     * Reflective call to ActivityThread.currentApplication; any lookup or invocation failure is
     * rethrown as an IllegalStateException.
     */
    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs on every onCreate and overwrites the static app name with the string resource.
        appName = getString(R.string.app_name);
    }
}
