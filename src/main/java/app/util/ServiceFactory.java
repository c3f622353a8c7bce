/*
 * Keeps one lazily created AppService built around the first Context passed in; later getInstance
 * calls return that object and ignore their argument.
 */
package app.util;

import android.content.Context;

import app.AppService;

/**
 * 服务工厂
 * 
 */
public class ServiceFactory implements AppService {
    public static AppService instance = null;

    public final Context context;
    public final String configName = "preconfig";
    public Boolean initialized = false;

    public static AppService getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceFactory(context);
        }
        return instance;
    }

    public ServiceFactory(Context context) {
        this.context = context;
    }

}
