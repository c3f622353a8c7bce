/*
 * Posted when hashing threw: removes the cached bundle's version record and file, then renders the
 * page from its URL on the UI thread.
 */
package com.velrarix.weex.activity;

import com.blankj.utilcode.util.FileUtils;

import util.CacheStore;

class ServerFallbackTask implements Runnable {
    private final Md5CheckTask task;

    ServerFallbackTask(Md5CheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        CacheStore.getInstance("weex_page_version")
                .remove(task.key);
        FileUtils.delete(task.filePath);
        task.activity.renderPageByURL(task.url, task.options);
        task.activity.postRenderPage();
    }
}
