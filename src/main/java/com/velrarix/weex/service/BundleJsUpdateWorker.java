/*
 * scheduleUpdate packs the bundle URL and client hash into WorkManager input and enqueues one run.
 * doWork later reads the URL back, asks BundleSignParser for the cache key and file name,
 * downloads the bundle with the Weex OkHttp adapter's client and request builder, and lets
 * saveBundle write it. An exception or an error message left in the response makes the run fail.
 */
package com.velrarix.weex.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.orhanobut.logger.Logger;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;
import com.velrarix.weex.vo.BundleSign;

import java.io.File;

import app.weex.OkHttpWeexAdapter;
import bundle.BundleSignParser;
import okhttp3.Response;

/**
 * Downloads a Weex bundle in the background into the local cache, with the version the server
 * gives it, so the next open of the page renders from the cached file.
 */
public class BundleJsUpdateWorker extends Worker {

    public BundleJsUpdateWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void scheduleUpdate(Context context, String bundleUrl, String clientMd5) {
        Data inputData = new Data.Builder()
                .putString("bundleUrl", bundleUrl)
                .putString("clientMd5", clientMd5)
                .build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(BundleJsUpdateWorker.class)
                .setInputData(inputData)
                .build();
        // Each call enqueues a separate request; the same URL scheduled twice runs twice.
        WorkManager.getInstance(context).enqueue(request);
    }

    @NonNull
    @Override
    public Result doWork() {
        String bundleUrl = getInputData().getString("bundleUrl");
        // Without a URL there is nothing to fetch, so the run fails at once.
        if (bundleUrl == null) {
            return Result.failure();
        }
        BundleSign bundleSign = BundleSignParser.parse(bundleUrl);
        // The target lies in the app's files folder under the parsed file name.
        String dst = getApplicationContext().getFilesDir() + File.separator + bundleSign.fileName;
        OkHttpWeexAdapter adapter = new OkHttpWeexAdapter();
        WXRequest request = new WXRequest();
        request.url = bundleUrl;
        WXResponse result = new WXResponse();
        // try-with-resources closes the response whether saving succeeds or throws.
        try (Response response = adapter.getClient().newCall(adapter.buildRequest(request)).execute()) {
            adapter.saveBundle(response, result, bundleSign.key, dst);
        } catch (Exception e) {
            Logger.e(e, "bundle更新失败: " + bundleUrl);
            return Result.failure();
        }
        // An error message left in result by saveBundle also fails the run.
        return result.errorMsg == null ? Result.success() : Result.failure();
    }
}
