package app.util;

import android.content.Context;

/**
 * 服务工厂
 * 
 */
public class ServiceFactory implements ConfigProvider {
    public static ConfigProvider instance = null;

    public final Context context;
    public final String configName = "preconfig";
    public Boolean initialized = false;

    /**
     * Keeps the first Context it receives; later calls return that instance whatever context they
     * pass.
     */
    public static ConfigProvider getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceFactory(context);
        }
        return instance;
    }

    public ServiceFactory(Context context) {
        this.context = context;
    }

}
