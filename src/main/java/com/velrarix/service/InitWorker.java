/*
 * Background worker for app startup initialization. enqueueInit queues a one-time request tagged
 * "init", and doWork routes that tag to runInitTasks. runInitTasks queues a BundleJsUpdateWorker
 * when no bundle version is cached for the bundle key, and it calls fetchInitData when the init
 * data was never fetched or is old. It also starts spec loading and installs a WXToolsModule
 * handler that forwards refresh requests to SpecRefresher. fetchInitData copies the response
 * fields into CacheStore and stores the fetch time, which runInitTasks compares against on its
 * next run.
 */
package com.velrarix.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.alibaba.fastjson2.JSON;
import com.orhanobut.logger.Logger;
import com.velrarix.common.network.CommonResponse;
import com.velrarix.weex.module.WXToolsModule;
import com.velrarix.weex.service.BundleJsUpdateWorker;
import com.velrarix.weex.vo.BundleSign;

import bundle.BundleSignParser;
import app.config.UrlConfig;
import network.LoadingCallback;
import network.NetworkRequest;
import app.util.SpecRefresher;
import user.UserSession;
import util.CacheStore;

import java.util.List;
import java.util.Map;

public class InitWorker extends Worker {

    public InitWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * 分发初始化任务
     */
    public static void enqueueInit(Context context) {
        // The value "init" must match the switch case in doWork; any other name is only logged
        // there, yet the work still reports success.
        Data inputData = new Data.Builder()
                .putString("taskName", "init")
                .build();

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(InitWorker.class)
                .setInputData(inputData)
                .build();

        WorkManager.getInstance(context).enqueue(request);
    }

    @NonNull
    @Override
    public Result doWork() {
        // fetchInitData catches its own exceptions, so only failures raised elsewhere in
        // runInitTasks reach this catch and turn into failure.
        try {
            String taskName = getInputData().getString("taskName");
            Logger.d("InitWorker 开始执行任务: %s", taskName);

            // A request queued without a taskName ends as failure rather than falling through to
            // the default branch.
            if (taskName == null) {
                Logger.e("InitWorker 任务名称为空");
                return Result.failure();
            }

            switch (taskName) {
                case "init":
                    runInitTasks();
                    break;
                default:
                    Logger.w("未知任务类型: %s", taskName);
                    break;
            }

            return Result.success();
        } catch (Exception e) {
            Logger.e("InitWorker 执行失败", e);
            return Result.failure();
        }
    }

    /**
     * 执行初始化任务
     */
    public void runInitTasks() {
        Logger.d("执行初始化任务");
        // Weex缓存数据加载
        String bundleUrl = BundleSignParser.getBundleUrl();
        BundleSign bundleSign = BundleSignParser.parse(bundleUrl);
        // 提取客户端版本号
        String clientMd5 = CacheStore.of("weex_page_version").getString(bundleSign.key, "");
        if (TextUtils.isEmpty(clientMd5)) {
            Data inputData = new Data.Builder()
                    .putString("bundleUrl", bundleUrl)
                    .putString("clientMd5", clientMd5)
                    .build();
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(BundleJsUpdateWorker.class)
                    .setInputData(inputData)
                    .build();
            WorkManager.getInstance(getApplicationContext()).enqueue(request);
        }

        // 接口数据缓存
        long now = System.currentTimeMillis();
        // The default 0 stands for never fetched, which the check below treats as needing a fetch.
        long lastFetchTime = CacheStore.of("data_time").getLong("init_data_time", 0L);
        // The difference is in whole hours after integer division, and abs makes a stored time in
        // the future count too, so a refresh needs at least 6 full hours.
        long hours = Math.abs((lastFetchTime - now) / 1000L / 60L / 60L);
        // Example: a fetch 5 h 59 min ago gives hours 5, so nothing is fetched; a fetch 6 h ago
        // gives hours 6, which is above 5, so fetchInitData runs.
        if (lastFetchTime <= 0L || hours > 5L) {
            fetchInitData();
        }
        // 后台刷新规格数据
        SpecRefresher.loadSpecs();
        // 设置WXTools插件的规格刷新回调
        WXToolsModule.setSpecRefreshHandler(new WXToolsModule.SpecRefreshHandler() {
            @Override
            public void refresh(WXToolsModule.SpecRefreshCallback specCallback) {
                // Each run of runInitTasks installs a new handler. Every refresh request triggers
                // SpecRefresher.refresh and passes its success flag back; a null specCallback lets
                // the refresh run without any report.
                SpecRefresher.refresh(new SpecRefresher.RefreshCallback() {
                    @Override
                    public void onComplete(boolean success) {
                        if (specCallback != null) {
                            specCallback.onComplete(success);
                        }
                    }
                });
            }
        });
    }

    /**
     * 从接口获取初始化数据
     */
    public final void fetchInitData() {
        try {
            // The request carries the client OS plus the current login id and user type from
            // UserSession.
            NetworkRequest initRequest =
                    new NetworkRequest(UrlConfig.getApiUrl(), "commonDataService", "getInitData");
            initRequest.addParam("clientOS", "Android");
            initRequest.addParam("loginId", UserSession.getInstance().getLoginId());
            initRequest.addParam("userType", UserSession.getInstance().getUserType());

            initRequest.setCallback(new LoadingCallback() {
                @Override
                public void onSuccess(CommonResponse result) {
                    // Only a successful response with data touches the cache. Otherwise the stored
                    // fetch time stays unchanged, so the next runInitTasks call tries again.
                    if (result.getSuccess() && result.getData() != null) {
                        // The response data is cast to a map without a check, so data of any other
                        // type throws inside the callback.
                        Map<String, Object> map = (Map<String, Object>) result.getData();
                        // A missing advertisingMap is stored as "{}", so readers of this key find
                        // a JSON object string either way.
                        if (map.get("advertisingMap") != null) {
                            CacheStore.getDefault().put("advertisingMap", JSON.toJSONString(map.get("advertisingMap")));
                        } else {
                            CacheStore.getDefault().put("advertisingMap", "{}");
                        }

                        if (map.get("app_ad_flag") != null) {
                            CacheStore.getDefault().put("app_ad_flag", map.get("app_ad_flag").toString());
                        }
                        if (map.get("app_ad_first_time_flag") != null) {
                            CacheStore.getDefault().put("app_ad_first_time_flag", map.get("app_ad_first_time_flag").toString());
                        }
                        if (map.get("app_android_ad_type") != null) {
                            CacheStore.getDefault().put("app_android_ad_type", map.get("app_android_ad_type").toString());
                        }
                        if (map.get("calc_item_image") != null) {
                            CacheStore.getDefault().put("calc_item_image", JSON.toJSONString(map.get("calc_item_image")));
                        }
                        // The loop writes every remaining key. app_ad_flag and
                        // app_ad_first_time_flag are not in the skip list, so here they are stored
                        // again with their raw value after the string form above.
                        for (String key : map.keySet()) {
                            if (key.equals("advertisingMap") || key.equals("app_android_ad_type") || key.equals("calc_item_image")) {
                                continue;
                            }
                            // Maps and lists are stored as JSON text; any other value, including
                            // null, is passed to CacheStore as it is.
                            if (map.get(key) instanceof Map || map.get(key) instanceof List) {
                                CacheStore.getDefault().put(key, JSON.toJSONString(map.get(key)));
                            } else {
                                CacheStore.getDefault().put(key, map.get(key));
                            }
                        }
                        // The timestamp is written only after all keys are stored; runInitTasks
                        // reads it to decide when to fetch again.
                        CacheStore.of("data_time").put("init_data_time", System.currentTimeMillis());
                    }
                }
            }).execute();
        } catch (Exception e) {
            Logger.e(e, "接口调用出错");
        }
    }
}
