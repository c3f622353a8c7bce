/*
 * Starts third-party services at app launch: init() sets up URLs, then starts the GDT ad SDK and
 * installs a crash handler, but only when UrlConfig reports privacy consent. A lazily created
 * shared instance holds the Application and the CrashReporter built during crash-handler setup.
 * The ad SDK is configured through GlobalSetting and MultiProcessFlag before initWithoutStart and
 * start are called. The crash handler wraps whatever default handler was installed before it.
 */
package app.startup;

import android.app.Application;

import com.orhanobut.logger.Logger;
import com.velrarix.common.BaseApplication;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import app.config.UrlConfig;
import app.crash.CrashReporter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

/**
 * SDK初始化入口
 * 统一管理各SDK的初始化
 * 
 */
public class SdkInitializer {

    public Application application;
    public CrashReporter crashReporter;
    
    public static Boolean privacyAgreed = false;
    public static String locationAction = "com.example.materialcalculator.getLocation";
    
    public static String extraValue="";
    public static String extraText="";
    public static String extraInfo="";

    public static SdkInitializer instance = null;

    /**
     * Creates the shared instance without an Application when none exists; a later
     * getInstance(Application) call fills the field in.
     */
    public static SdkInitializer getInstance() {
        if (instance == null) {
            instance = new SdkInitializer();
        }
        return instance;
    }

    /**
     * Reuses an existing instance but overwrites its application field, so the most recent
     * caller's Application is the one kept.
     */
    public static SdkInitializer getInstance(Application application) {
        SdkInitializer current = instance;
        if (current == null) {
            instance = new SdkInitializer(application);
        } else {
            current.application = application;
        }
        return instance;
    }

    public SdkInitializer() {
    }
    
    public SdkInitializer(Application application) {
        this.application = application;
    }

    /**
     * 全量初始化。
     */
    public void init() {
        // URLs are set up on every call, with or without consent; only the ad SDK and crash
        // handler wait on the privacy check.
        UrlConfig.initUrls();
        // 检查用户是否已同意隐私协议
        if (UrlConfig.isPrivacyConfirmed()) {
            // 初始化第三方SDK
            initAds();
            // 初始化崩溃日志
            initCrashHandler();
        }
    }

    /**
     * 仅读取应用实例与隐私确认状态，结果未使用。
     */
    public void afterPrivacy() {
        BaseApplication.getInstance();
        UrlConfig.isPrivacyConfirmed();
    }

    public final void prepare() {
    }
    
    /**
     * 初始化广告相关SDK
     */
    public final void initAds() {
        initGdt();
    }

    /**
     * 初始化广点通SDK
     */
    public final void initGdt() {
        Map<String,Boolean> map=new HashMap<>();

        map.put("cell_id",true);
        // Grants the ad SDK leave to read cell_id through GlobalSetting.
        GlobalSetting.setAgreeReadPrivacyInfo(map);

        Map<String,Boolean> deviceIdMap=new HashMap<>();
        deviceIdMap.put("device_id",true);
        deviceIdMap.put("android_id",true);
        GlobalSetting.setAgreeReadPrivacyInfo(map);

        Map<String,Boolean> ipMap=new HashMap<>();
        ipMap.put("mipaddr",true);
        ipMap.put("wipaddr",true);
        GlobalSetting.setAgreeReadPrivacyInfo(map);

        Map<String,Boolean> convOptimizeMap=new HashMap<>();
        convOptimizeMap.put("soate",true);
        GlobalSetting.setConvOptimizeInfo(map);
        // Multi-process mode and install-status collection are switched on before the SDK is
        // initialized below.
        MultiProcessFlag.setMultiProcess(true);
        GlobalSetting.setEnableCollectAppInstallStatus(true);

        // Uses the BaseApplication instance, not the application field, as the context for the ad
        // SDK.
        GDTAdSdk.initWithoutStart(BaseApplication.getInstance(), "YOUR_GDT_APP_ID");

        // Either outcome is only logged under the tag ExtComponentInit; nothing else in init
        // depends on it.
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
                Logger.d("ExtComponentInit", "GDTAdSdk onStartSuccess");
            }

            @Override
            public void onStartFailed(Exception e) {
                Logger.w("ExtComponentInit", "GDTAdSdk onStartFailed: ", e);
            }
        });
    }
    
    /**
     * 初始化崩溃日志处理
     */
    public final void initCrashHandler() {
        prepare();
        
        // Captured before the replacement is installed, so the new handler can pass exceptions on
        // to the handler that was active before.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                // A TimeoutException raised on the FinalizerWatchdogDaemon thread is dropped and
                // never reaches the earlier handler; every other exception is forwarded unchanged.
                if(thread.getName().equals("FinalizerWatchdogDaemon") && ex instanceof TimeoutException){
                }else{
                    defaultHandler.uncaughtException(thread, ex);
                }
            }
        });
        
        // Within this class the field is assigned only here, so it stays null until
        // initCrashHandler runs.
        crashReporter = new CrashReporter(BaseApplication.getInstance());
    }
}
