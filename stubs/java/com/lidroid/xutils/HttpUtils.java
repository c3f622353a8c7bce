package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * Replacement for xUtils 2 (not served): the file download call, run on a background thread.
 */
public class HttpUtils {

    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callback) {
        HttpHandler<File> handler = new HttpHandler<File>(url, target, autoResume, autoRename, callback);
        // Each call starts its own thread, unlike xUtils, which queues downloads on a shared
        // executor.
        new Thread(handler, "xutils-download").start();
        return handler;
    }
}
