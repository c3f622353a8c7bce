/*
 * Runs on the UI thread once Md5CheckTask has hashed a cached bundle, and renders either the local
 * file or the URL depending on whether the hash matches.
 */
package com.velrarix.weex.activity;

import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.orhanobut.logger.Logger;
import com.velrarix.weex.service.BundleJsUpdateWorker;
import com.taobao.weex.utils.WXFileUtils;

import util.CacheStore;

class LocalCacheRenderTask implements Runnable {
    private final Md5CheckTask task;
    private final String actualMd5;

    LocalCacheRenderTask(Md5CheckTask task, String actualMd5) {
        this.task = task;
        this.actualMd5 = actualMd5;
    }

    @Override
    public void run() {
        // A null actualMd5, from a failed hash, never equals the expected value and takes the
        // fallback branch.
        if (TextUtils.equals(actualMd5, task.expectedMd5)) {
            Logger.d("本地缓存验证通过，从本地加载: " + task.filePath);
            task.activity.renderPageByLocalJs(
                    WXFileUtils.loadFileOrAsset(task.filePath, task.activity),
                    task.options);
            // After the cached page is rendered, BundleJsUpdateWorker is scheduled with the URL
            // and the expected MD5.
            task.activity.postRenderPage();

            // 后台更新bundle
            BundleJsUpdateWorker.scheduleUpdate(
                    task.activity,
                    task.url,
                    task.expectedMd5);
        } else {
            // MD5校验失败，删除损坏文件，从服务器重新加载
            Logger.w("本地缓存MD5校验失败，删除损坏文件: " + task.filePath +
                    ", 期望: " + task.expectedMd5 + ", 实际: " + actualMd5);
            // Removing the version entry makes the next renderPage skip the cache until a new
            // version is recorded.
            CacheStore.getInstance("weex_page_version").remove(task.key);
            FileUtils.delete(task.filePath);
            task.activity.renderPageByURL(task.url, task.options);
            task.activity.postRenderPage();
        }
    }
}
