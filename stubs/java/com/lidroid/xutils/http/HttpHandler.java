/* Replacement for xUtils 2 (not served): a file download over HttpURLConnection. */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Replacement for xUtils 2 (not served): a file download running on its own thread over
 * HttpURLConnection. autoResume continues a partial target file with a Range request;
 * autoRename renames the finished file to the name given by the server's Content-Disposition.
 */
public class HttpHandler<T> implements Runnable {
    private final String url;
    private final String target;
    private final boolean autoResume;
    private final boolean autoRename;
    private final RequestCallBack<T> callBack;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled = false;

    public HttpHandler(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<T> callBack) {
        this.url = url;
        this.target = target;
        this.autoResume = autoResume;
        this.autoRename = autoRename;
        this.callBack = callBack;
    }

    public void cancel() {
        // Only sets the flag, which the copy loop checks between reads, so a pending connect or
        // read runs on; xUtils also aborts the request.
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void run() {
        post(new Runnable() {
            public void run() {
                callBack.onStart();
            }
        });
        HttpURLConnection connection = null;
        try {
            File file = new File(target);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            long done = autoResume && file.exists() ? file.length() : 0;
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            final int status = connection.getResponseCode();
            if (status >= 300 && status != 416) {
                throw new HttpException(connection.getResponseMessage(), null);
            }
            if (status != 206) {
                done = status == 416 ? file.length() : 0;
            }
            final long total = done + Math.max(connection.getContentLength(), 0);
            if (status != 416) {
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file, done > 0);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while (!cancelled && (read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        final long current = done;
                        // Progress is posted after every 8 KB buffer with no rate limit, unlike
                        // xUtils, which spaces onLoading calls by the callback's rate, one second
                        // by default.
                        post(new Runnable() {
                            public void run() {
                                callBack.onLoading(total, current, false);
                            }
                        });
                    }
                } finally {
                    out.close();
                    in.close();
                }
            }
            if (cancelled) {
                post(new Runnable() {
                    public void run() {
                        callBack.onCancelled();
                    }
                });
                return;
            }
            String disposition = connection.getHeaderField("Content-Disposition");
            if (autoRename && disposition != null && disposition.contains("filename=")) {
                String name = disposition.substring(disposition.indexOf("filename=") + 9).replace("\"", "").trim();
                File renamed = new File(file.getParentFile(), new File(name).getName());
                if (file.renameTo(renamed)) {
                    file = renamed;
                }
            }
            @SuppressWarnings("unchecked")
            final ResponseInfo<T> info = new ResponseInfo<T>((T) file, status);
            post(new Runnable() {
                public void run() {
                    callBack.onSuccess(info);
                }
            });
        } catch (final HttpException e) {
            post(new Runnable() {
                public void run() {
                    callBack.onFailure(e, e.getMessage());
                }
            });
        } catch (final IOException e) {
            post(new Runnable() {
                public void run() {
                    callBack.onFailure(new HttpException(e.getMessage(), e), e.getMessage());
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
