/*
 * Application object that sets up shared paths, the database, crash handling, the device record
 * and the current account. onCreate sets the debug and stat flags before the base setup, then
 * fixes dbName and derives rootDir and its images, avatar, request and crash paths as statics that
 * other classes read. initApp uses those statics to open DbUtils and point the crash handler at
 * crashLogPath. It then loads or builds the TerminalInfo row with DEFAULT_ID, refreshes its app
 * version, saves it, and picks the account from the saved login id. getTerminalInfo and getAccount
 * open the database themselves if dbUtils is still null.
 */
package com.bravirix.materialcalculator;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.lidroid.xutils.DbUtils;
import com.bravirix.materialcalculator.config.ConfigManager;
import com.bravirix.materialcalculator.crash.CrashHandler;
import com.bravirix.materialcalculator.dao.AccountDao;
import com.bravirix.materialcalculator.dao.TerminalInfoDao;
import com.bravirix.materialcalculator.log.LogUtils;
import com.bravirix.materialcalculator.model.Account;
import com.bravirix.materialcalculator.model.TerminalInfo;
import com.bravirix.materialcalculator.netstate.NetStateUtils;
import com.bravirix.materialcalculator.storage.AppPreferences;
import com.bravirix.materialcalculator.storage.PreferencesHelper;
import com.bravirix.materialcalculator.util.DeviceInfoUtils;
import com.bravirix.materialcalculator.util.StorageUtils;
import com.bravirix.materialcalculator.util.StringUtils;

import java.io.File;
import java.util.TimeZone;

public class ISSAppMain extends AppMain {
    public static TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
    /**
     * Each path stays empty until onCreate runs; each one set there ends with File.separator, so a
     * file name can be appended directly.
     */
    public static String rootDir = "";
    public static String imagesDir = "";
    public static String avatarDir = "";
    public static String requestDir = "";
    public static String crashLogPath = "";

    private DbUtils dbUtils = null;
    private TerminalInfo terminalInfo = null;
    public Account account = new Account();
    /**
     * Taken from the APP_ID manifest meta-data; stays null if the package lookup throws.
     */
    public String appId = null;

    @Override
    public void initApp() {
        Context context = this.getApplicationContext();
        this.dbUtils = DbUtils.create(context, ISSAppMain.dbName);

        // The log path and config are set on the handler before it becomes the default handler for
        // uncaught exceptions on every thread.
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(context);
        crashHandler.setLogPath(ISSAppMain.crashLogPath);
        crashHandler.setConfig(ConfigManager.getInstance());
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);


        // 终端信息以固定 id "1" 保存
        TerminalInfoDao terminalInfoDao = new TerminalInfoDao(this.dbUtils);
        terminalInfoDao.prepare(TerminalInfo.DEFAULT_ID);
        TerminalInfo info = terminalInfoDao.findById(TerminalInfo.DEFAULT_ID);
        // Only a missing record is filled from display metrics, Build fields and the device and
        // network helpers; a stored record keeps its earlier screen, device and network values.
        if(info == null){
            DisplayMetrics dm = getResources().getDisplayMetrics();
            info = new TerminalInfo();
            info.setScreenWidth(dm.widthPixels);
            info.setScreenHeight(dm.heightPixels);
            info.setSdkNo(String.valueOf(Build.VERSION.SDK_INT));
            info.setModel(Build.MODEL);
            info.setVersion(Build.VERSION.RELEASE);
            info.setImsi(DeviceInfoUtils.getImsi(context));
            info.setImei(DeviceInfoUtils.getImei(context));
            info.setNetType(NetStateUtils.getNetType(context));
            info.setSp(DeviceInfoUtils.getServiceProvider(context));
        }

        // Version fields are set on both new and stored records, so after an upgrade the saved row
        // gets the new versionName and versionCode.
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(),PackageManager.GET_ACTIVITIES);
            if(packageInfo != null){
                info.setAppVersion(packageInfo.versionName);
                info.setAppVersionCode(packageInfo.versionCode);
            }
            this.appId = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("APP_ID");
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure is logged and startup goes on; the record is still saved without
            // fresh version fields, and appId may stay null.
            LogUtils.error(logTag, "初始化获取版本信息时发生错误，", e);
        }


        // Saved in both cases, so the first start writes the newly built record.
        terminalInfoDao.save(info);
        this.terminalInfo = info;

        LogUtils.debug(logTag, this.terminalInfo.toString());


        AppPreferences preferences = PreferencesHelper.getInstance(getApplicationContext());
        preferences.load();

        // getAccount reads the same literal key; both must match the key under which the login id
        // is stored.
        String loginIdKey = "pref_loinId";
        String accountId = preferences.getString(loginIdKey, "");
        // An empty or missing login id means no signed-in user, so an anonymous account is used.
        if(StringUtils.isNotEmpty(accountId)){
            AccountDao accountDao = new AccountDao(this.dbUtils);
            account = accountDao.findByLoginId(accountId);
        } else {
            account = Account.anonym();
        }
    }

    /**
     * Returns the cached record once loaded; DEFAULT_ID is read from the database only while the
     * field is null, so later writes to the row are not seen here.
     */
    public TerminalInfo getTerminalInfo() {
        if(this.dbUtils == null){
            this.dbUtils = DbUtils.create(getApplicationContext(), ISSAppMain.dbName);
        }
        if(this.terminalInfo == null){
            TerminalInfoDao terminalInfoDao = new TerminalInfoDao(this.dbUtils);
            this.terminalInfo = terminalInfoDao.findById(TerminalInfo.DEFAULT_ID);
        }
        return terminalInfo;
    }

    /**
     * Reads the login id preference on each call. With a login id it looks the account up again
     * and replaces the cached one; without one it keeps the cached account, or stores a new
     * anonymous one when the cache is null.
     */
    public Account getAccount() {
        if(this.dbUtils == null){
            this.dbUtils = DbUtils.create(getApplicationContext(), ISSAppMain.dbName);
        }

        Account acct = null;
        AppPreferences preferences = PreferencesHelper.getInstance(getApplicationContext());
        preferences.load();
        String loginIdKey = "pref_loinId";
        String loginId = preferences.getString(loginIdKey, "");
        if(StringUtils.isNotEmpty(loginId)){
            AccountDao accountDao = new AccountDao(this.dbUtils);
            acct = accountDao.findByLoginId(loginId);
            this.account = acct;
        } else {
            if(this.account != null){
                acct = this.account;
            } else {
                acct = Account.anonym();
                this.account = acct;
            }
        }
        return acct;
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate so they are in place when the base setup runs.
        debugMode = true;
        statEnabled = false;
        super.onCreate();
        ISSAppMain.dbName = "gsdsiss";

        // Example: with media mounted, rootDir is the external storage directory plus /gsdsiss/;
        // otherwise it is the internal files directory plus a separator, and images/, avatar/,
        // request/ and crash/error.log hang off either.
        boolean mediaMounted = StorageUtils.isMediaMounted();
        if(mediaMounted){
            ISSAppMain.rootDir = Environment.getExternalStorageDirectory() + File.separator + ISSAppMain.dbName + File.separator;
        } else {
            ISSAppMain.rootDir = getApplicationContext().getFilesDir()+File.separator;
        }
        ISSAppMain.imagesDir = rootDir + "images" + File.separator;
        ISSAppMain.avatarDir = rootDir + "avatar" + File.separator;
        ISSAppMain.requestDir = rootDir + "request" + File.separator;
        ISSAppMain.crashLogPath = rootDir + "crash" + File.separator + "error.log";
        AppMain.instance = this;
    }
}
