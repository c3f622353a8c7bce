/*
 * Hashes a cached bundle on the worker thread started by AbsWeexActivity.validateFileAndRender and
 * posts the result to the UI thread for LocalCacheRenderTask. If an exception escapes, it posts
 * ServerFallbackTask instead.
 */
package com.velrarix.weex.activity;

import com.orhanobut.logger.Logger;

import java.util.Map;

class Md5CheckTask implements Runnable {
    final AbsWeexActivity activity;
    final String filePath;
    final String expectedMd5;
    /**
     * The same options map that the activity passes to every render call.
     */
    final Map options;
    final String url;
    /**
     * CacheStore key of the bundle's version entry, removed when the cache is rejected.
     */
    final String key;

    Md5CheckTask(AbsWeexActivity activity, String filePath, String expectedMd5,
            Map options, String url, String key) {
        this.activity = activity;
        this.filePath = filePath;
        this.expectedMd5 = expectedMd5;
        this.options = options;
        this.url = url;
        this.key = key;
    }

    @Override
    public void run() {
        try {
            String actualMD5 = activity.calculateFileMD5(filePath);
            activity.runOnUiThread(new LocalCacheRenderTask(this, actualMD5));
        } catch (Exception e) {
            Logger.e("MD5校验异常，从服务器重新加载", e);
            activity.runOnUiThread(new ServerFallbackTask(this));
        }
    }
}
