/*
 * Serves Weex's HTTP traffic by routing each request down one of three paths. sendRequest signals
 * the start, then hands the work to a bounded thread pool, where route picks the path. Requests
 * flagged as bundle requests are fetched through OkHttp with a timestamp parameter, written to the
 * app's files directory, and their version recorded in cache stores. URLs ending in .ttf are
 * fetched as cacheable resources. Everything else becomes a NetworkRequest whose body is parsed as
 * JSON or as form pairs. Every path ends in notifyListener, and the OkHttp client and executor are
 * shared lazily created singletons per adapter.
 */
package app.weex;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import holder.AppHolder;
import bundle.BundleSignParser;
import com.alibaba.fastjson2.JSON;
import com.velrarix.common.BaseApplication;
import com.velrarix.common.network.BaseResponse;
import com.velrarix.common.network.CommonResponse;
import com.velrarix.weex.vo.BundleSign;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;
import com.taobao.weex.utils.WXFileUtils;
import com.taobao.weex.utils.WXLogUtils;

import logging.LoggingInterceptor;
import network.LoadingCallback;
import network.NetworkRequest;
import util.CacheStore;
import util.SessionCookieInterceptor;
import util.AppVersion;
import util.WebUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpWeexAdapter implements IWXHttpAdapter {

    /**
     * Created on first use by getClient; volatile so the double-checked locking there publishes a
     * fully built client to other threads.
     */
    public volatile OkHttpClient client;
    /**
     * Created on first use by getExecutor with the same volatile double-checked locking as the
     * client.
     */
    public volatile ExecutorService executor;

    /**
     * On 4 cores the pool keeps 4 threads and may grow to 8; on 1 core it keeps 2 and may grow to
     * 4. Extra threads start only once the 128-slot queue is full. Beyond that, CallerRunsPolicy
     * runs the task on the submitting thread, so sendRequest can then block and dispatch
     * synchronously.
     */
    public final ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (this) {
                if (executor == null) {
                    int cores = Runtime.getRuntime().availableProcessors();
                    int corePool = Math.max(2, cores);
                    int max = Math.max(4, cores * 2);
                    executor = new ThreadPoolExecutor(
                            corePool,
                            max,
                            30L,
                            TimeUnit.SECONDS,
                            new LinkedBlockingQueue<>(128),
                            OkHttpWeexAdapter::newDaemonThread,
                            new ThreadPoolExecutor.CallerRunsPolicy());
                }
            }
        }
        return executor;
    }

    /**
     * Daemon threads keep the process from being held alive by idle HTTP workers; the thread id
     * makes the name unique.
     */
    public static Thread newDaemonThread(Runnable r) {
        Thread t = new Thread(r);
        t.setName("Weex-HTTP-" + t.getId());
        t.setDaemon(true);
        return t;
    }

    /**
     * onHttpStart fires on the caller's thread before the work is queued, so it always precedes
     * onHttpFinish for the same request.
     */
    @Override
    public void sendRequest(WXRequest request, OnHttpListener listen) {

        if (listen != null) {
            listen.onHttpStart();
        }

        // Serializes the whole request, body included, into the debug log.
        WXLogUtils.d(JSON.toJSONString(request));

        execute(()->dispatchRequest(request,listen));

    }

    /**
     * Only exceptions thrown synchronously by route land here and become a -1 error response.
     * Failures inside OkHttp's asynchronous callbacks are handled by those callbacks instead.
     */
    private void dispatchRequest(WXRequest request, OnHttpListener listen) {
        try {
            route(request, listen);
        } catch (Exception e) {
            WXLogUtils.e("【WXHttpAdapter】", "Error processing request." + e);
            reportError(listen, e.getMessage());
        }
    }

    /**
     * JSON.parse accepts any JSON value, arrays and scalars included. Such a body passes this
     * test, but can then fail parseJsonParams; applyBody catches that failure and reports it.
     */
    public final boolean isJson(String requestBody) {
        try {
            JSON.parse(requestBody);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Does nothing when there is no listener, so the error is then only logged by the caller.
     */
    public final void reportError(OnHttpListener listen, String errorMsg) {
        if (listen != null) {
            WXResponse response = new WXResponse();
            setError(response, errorMsg);
            notifyListener(listen, response);
        }
    }

    /**
     * Uses -1 for both codes to mark a locally produced failure. transmitData relies on errorCode
     * being non-null to know a failure was already reported.
     */
    public final void setError(WXResponse response, String errorMsg) {
        response.statusCode = String.valueOf(-1);
        response.errorCode = String.valueOf(-1);
        response.errorMsg = errorMsg;
    }

    /**
     * Parses the body into the request first and stops if that failed. Otherwise it executes the
     * request and reports the outcome through the callback.
     */
    public final void transmitData(WXRequest mRequest, OnHttpListener listen) {
        WXResponse result = new WXResponse();

        NetworkRequest request = new NetworkRequest(mRequest.url);
        try {
            applyBody(mRequest, result, request, listen);
            // A body that could not be read has already been reported to the listener.
            if (result.errorCode != null) {
                return;
            }

            // On success the status comes from the service's result code, not from an HTTP status.
            LoadingCallback reqCallback = new LoadingCallback() {

                @Override
                public void onSuccess(CommonResponse response) {
                    result.statusCode = response.getResultCode();
                    result.originalData = response.originalData;
                    notifyFinish(OkHttpWeexAdapter.this, listen, result);
                }

                @Override
                public void onError(String errorMsg) {
                    setErrorFor(OkHttpWeexAdapter.this, result, errorMsg);
                    notifyFinish(OkHttpWeexAdapter.this, listen, result);
                }
            };
            request.setCallback(reqCallback).execute();

        } catch (Exception e) {
            // Errors thrown while building or executing the request reuse the same result object
            // and are reported once here.
            WXLogUtils.e("Error in transmitData", e);
            setError(result, e.getMessage());
            notifyListener(listen, result);
        }
    }

    /**
     * A null or empty body adds no parameters, and the request is still sent. A parse failure is
     * written into result and reported, which makes transmitData return early.
     */
    public final void applyBody(WXRequest request, WXResponse result, NetworkRequest target, OnHttpListener listen) {
        String body = request.body;
        if (TextUtils.isEmpty(body)) return;

        try {
            if (isJson(body)) {
                parseJsonParams(body, target, result, listen);
            } else {
                parseFormParams(body, target, result, listen);
            }
        } catch (Exception e) {
            WXLogUtils.e("Error parsing request body", e);
            handleException(result, listen, e);
        }
    }

    /**
     * Any key starting with "files", such as "files" or "files2", is read as a file list. All
     * other values are added as they are. Unlike the form path, params, service and method get no
     * special handling here.
     */
    public final void parseJsonParams(String body, NetworkRequest target, WXResponse result, OnHttpListener listen) {
        Map<String, Object> map = JSON.parseObject(body);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (key.startsWith("files")) {
                addFiles(target, value);
            } else {
                target.addParam(key, value);
            }
        }
    }

    public final void parseFormParams(String body, NetworkRequest target, WXResponse result, OnHttpListener listen) {

        // Values are used exactly as written, with no URL decoding. For "a=1&b&c=x=y", segment "b"
        // is logged and skipped, and the limit of 2 gives key "c" the value "x=y".
        String[] segments = body.split("&");
        for (String seg : segments) {
            String[] pair = seg.split("=", 2);

            if (pair.length != 2) {
                WXLogUtils.w("Invalid parameter: " + seg);
                continue;
            }

            String key = pair[0];
            String value = pair[1];

            if (key.startsWith("files")) {
                addFiles(target, value);
            } else {
                applyParam(target, key, value, result, listen);
            }
        }
    }

    /**
     * "params" holds a JSON object whose entries become individual parameters. "service" and
     * "method" configure the request itself instead of being sent as parameters.
     */
    public final void applyParam(NetworkRequest target, String key, String value, WXResponse result, OnHttpListener listen) {
        switch (key) {
            case "params":
                applyParams(target, value, result, listen);
                break;
            case "service":
                target.setService(value);
                break;
            case "method":
                target.setMethod(value);
                break;
            default:
                target.addParam(key, value);
                break;
        }
    }

    /**
     * value must be JSON array text. Paths that don't exist on disk are skipped silently. Each
     * part is named "file" plus the file name, so "/a/x.jpg" becomes part "filex.jpg".
     */
    public final void addFiles(NetworkRequest request, Object value) {
        // value is a JSON array of local paths, optionally prefixed with file://
        List<Object> paths = JSON.parseArray(value.toString());
        for (Object obj : paths) {
            String path = obj.toString().replaceFirst("file://", "");
            File file = new File(path);
            if (file.exists()) {
                request.addFile("file" + file.getName(), file);
            }
        }
    }

    public final void handleException(WXResponse response, OnHttpListener listen, Exception e) {
        setError(response, e.getMessage());
        notifyListener(listen, response);
    }

    /**
     * Any failure, including a params value that is not a JSON object, shows a toast on the
     * application context. It then reports the same message as a -1 error, which makes
     * transmitData stop before sending.
     */
    public final void applyParams(NetworkRequest request, String paramsJson, WXResponse result, OnHttpListener listen) {
        try {
            Map<String, Object> map = JSON.parseObject(paramsJson);
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                request.addParam(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            WXLogUtils.e("params转json出错", e);
            String msg = "提交失败，请不要输入表情等特殊字符";
            WebUtils.showToast(AppHolder.context.getApplicationContext(), msg);
            setError(result, msg);
            notifyListener(listen, result);
        }
    }

    /**
     * Only the exact string "true" in paramMap marks a bundle request; "TRUE" or a missing entry
     * do not.
     */
    public final boolean isBundleRequest(WXRequest request) {
        return request != null && request.paramMap != null &&
                "true".equals(request.paramMap.get("isBundleRequest"));
    }

    /**
     * The match is case-sensitive and sees the whole URL, so "a.ttf?v=1" or "a.TTF" go through
     * transmitData instead.
     */
    public final boolean isFontUrl(String url) {
        return url != null && url.endsWith(".ttf");
    }

    /**
     * The bundle flag is checked first, so a flagged .ttf URL is still treated as a bundle.
     */
    public final void route(WXRequest request, OnHttpListener listen) {
        if (isBundleRequest(request)) {
            fetchBundleJs(request, listen);
        } else if (isFontUrl(request.url)) {
            fetchResource(request, listen);
        } else {
            transmitData(request, listen);
        }
    }

    /**
     * The parsed BundleSign gives both the file name under the app's files directory and the key
     * under which the bundle's version is cached.
     */
    public final void fetchBundleJs(WXRequest mRequest, OnHttpListener listen) {
        WXResponse result = new WXResponse();
        WXLogUtils.d("【WXHttpAdapter】", "fetchBundleJs：" + mRequest.url);
        BundleSign bundleSign = BundleSignParser.parse(mRequest.url);
        String dst = WXEnvironment.getApplication().getFilesDir() + File.separator + bundleSign.fileName;


        checkBundleUpdate(mRequest, listen, result, bundleSign.key, dst);
    }

    /**
     * enqueue runs the callbacks on OkHttp's own dispatcher threads, so the listener is notified
     * from there rather than from the adapter's executor.
     */
    public final void checkBundleUpdate(WXRequest mRequest, OnHttpListener listen, WXResponse result, String key, String dst) {
        WXLogUtils.d("weex js 从服务器端检查更新js bundle：" + mRequest.url);
        // Always check for fresh bundle from server

        Request httpRequest = buildRequest(mRequest);
        Call call = getClient().newCall(httpRequest);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                setExceptionFor(OkHttpWeexAdapter.this, result, e);
                notifyFinish(OkHttpWeexAdapter.this, listen, result);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                saveBundleFor(OkHttpWeexAdapter.this, response, result, key, dst);
                notifyFinish(OkHttpWeexAdapter.this, listen, result);
            }
        });
    }

    /**
     * Fetches the resource with a 24-hour max-age and passes the raw bytes back, without saving
     * them or recording a version.
     */
    public final void fetchResource(WXRequest mRequest, OnHttpListener listen) {
        WXLogUtils.d("【WXHttpAdapter】", "从服务器端获取资源：" + mRequest.url);

        final WXResponse result = new WXResponse();

        Request httpRequest = buildResourceRequest(mRequest);

        Call call = getClient().newCall(httpRequest);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                setExceptionFor(OkHttpWeexAdapter.this, result, e);
                notifyFinish(OkHttpWeexAdapter.this, listen, result);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                readBodyFor(OkHttpWeexAdapter.this, response, result);
                notifyFinish(OkHttpWeexAdapter.this, listen, result);

            }
        });
    }

    /**
     * Goes through getExecutor so the pool is created on first use.
     */
    public final void execute(Runnable r) {
        getExecutor().execute(r);
    }

    /**
     * Exceptions from the listener are logged and swallowed, so they never reach the executor
     * thread or an OkHttp callback.
     */
    public final void notifyListener(OnHttpListener listen, WXResponse response) {

        if (listen != null) {
            try {
                listen.onHttpFinish(response);
            } catch (Exception e) {
                WXLogUtils.e("Response callback error: ", e);
            }
        }
    }

    /**
     * The HTTP code is always copied to statusCode, and only CODE_OK or CODE_ACCEPTED count as
     * success. The failure branches set errorMsg but leave errorCode null and originalData empty.
     * A successful body stores the server-md5 header under key, or "" if the header is absent,
     * stamps the URL with the current time, and writes the bytes to dst.
     */
    public final void saveBundle(Response response, WXResponse result, String key, String dst) {
        final int statusCode = response.code();
        result.statusCode = String.valueOf(statusCode);
        if (statusCode == BaseResponse.CODE_OK || statusCode == BaseResponse.CODE_ACCEPTED) {
            try {
                byte[] body = response.body().bytes();
                // A too-short body is treated as an invalid bundle: drop its cached version info
                if (body.length < 128) {
                    CacheStore.getInstance("weex_page_version").remove(key);
                    CacheStore.getInstance("data_time").remove(response.request().url().toString());
                    String content = new String(body);
                    WXLogUtils.w("request url=" + response.request().url()+"; content="+content);
                    result.errorMsg = "BUNDLE JS内容太短!";
                } else {
                    String serverMd5 = response.header("server-md5", "");
                    result.originalData = body;
                    CacheStore.getInstance("weex_page_version").put(key, serverMd5);
                    CacheStore.getInstance("data_time").put(response.request().url().toString(), System.currentTimeMillis());

                    Context context = BaseApplication.getInstance();
                    WXFileUtils.saveFile(dst, result.originalData, context);
                }
            } catch (IOException e) {
                WXLogUtils.e("Error reading response body", e);
                result.errorMsg = e.getMessage();
            }
        } else {
            result.errorMsg = response.message();
        }
    }

    /**
     * Marks the response with the same -1 codes as setError but takes the message from the
     * exception and also logs it.
     */
    public final void setException(WXResponse response, Exception e) {
        response.statusCode = String.valueOf(-1);
        response.errorCode = String.valueOf(-1);
        response.errorMsg = e.getMessage();
        WXLogUtils.e("onFailure", e);
    }

    /**
     * These static forwarders let the anonymous callbacks reach the adapter's methods through an
     * explicit receiver.
     */
    public static void notifyFinish(OkHttpWeexAdapter adapter, OnHttpListener listen, WXResponse response) {
        adapter.notifyListener(listen, response);
    }

    public static void setErrorFor(OkHttpWeexAdapter adapter, WXResponse response, String errorMsg) {
        adapter.setError(response, errorMsg);
    }

    public static void setExceptionFor(OkHttpWeexAdapter adapter, WXResponse response, Exception e) {
        adapter.setException(response, e);
    }

    public static void saveBundleFor(OkHttpWeexAdapter adapter, Response response, WXResponse result, String key, String dst) {
        adapter.saveBundle(response, result, key, dst);
    }

    public static void readBodyFor(OkHttpWeexAdapter adapter, Response response, WXResponse result) {
        adapter.readBody(response, result);
    }

    public final Request buildRequest(WXRequest mRequest) {
        CacheControl cache = new CacheControl.Builder()
                .maxAge(60, TimeUnit.MINUTES)
                .build();
        Request.Builder newBuilder = new Request.Builder()
                .cacheControl(cache)
                .addHeader("User-Agent", AppVersion.getUserAgent())
                .addHeader("client-md5", "");
        // The timestamp query parameter makes every bundle request unique
        HttpUrl newUrl = HttpUrl.parse(mRequest.url);
        if (newUrl != null) {
            newBuilder.url(newUrl.newBuilder()
                    .addQueryParameter("time", String.valueOf(System.currentTimeMillis()))
                    .build());
        } else {
            newBuilder.url(mRequest.url + "?time=" + System.currentTimeMillis());
        }
        return newBuilder.build();
    }

    /**
     * Unlike bundle requests, the URL is sent unchanged, with a 24-hour max-age and no extra
     * headers.
     */
    public final Request buildResourceRequest(WXRequest mRequest) {
        CacheControl cache = new CacheControl.Builder()
                .maxAge(24, TimeUnit.HOURS)
                .build();
        Request.Builder newBuilder = new Request.Builder()
                .cacheControl(cache);
        newBuilder.url(mRequest.url);
        return newBuilder.build();
    }

    /**
     * Lazily creates one client per adapter, shared by the bundle and resource paths.
     */
    public final OkHttpClient getClient() {
        if (client == null) {
            synchronized (this) {
                if (client == null) {
                    this.client = createClient();
                }
            }
        }

        return client;
    }

    /**
     * The cookie interceptor is a network interceptor, so it sees requests that actually reach the
     * network. The logging interceptor is an application interceptor and sees each call once.
     * Connect and read timeouts are 30 seconds each.
     */
    public final OkHttpClient createClient() {
        return new OkHttpClient.Builder()
                .addNetworkInterceptor(new SessionCookieInterceptor())
                .addInterceptor(new LoggingInterceptor("OkHttpUtils"))
                .connectTimeout(30000, TimeUnit.MILLISECONDS)
                .readTimeout(30000, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * Same status handling as saveBundle: the code is always recorded, and the body bytes are kept
     * only for CODE_OK or CODE_ACCEPTED.
     */
    public final void readBody(Response response, WXResponse result) {
        final int statusCode = response.code();
        result.statusCode = String.valueOf(statusCode);
        if (statusCode == BaseResponse.CODE_OK || statusCode == BaseResponse.CODE_ACCEPTED) {
            try {
                result.originalData = response.body().bytes();
            } catch (IOException e) {
                WXLogUtils.e("Error reading resource response body", e);
                result.errorMsg = e.getMessage();
            }
        } else {
            result.errorMsg = response.message();
        }
    }
}
