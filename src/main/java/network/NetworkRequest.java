/*
 * Builds and sends a POST request. The constructor wraps the url and parameters in a CommonRequest
 * and creates a ResultParser that forwards the parsed outcome to the caller's RequestCallback.
 * Callers chain addParam, addFile and setCallback, then call execute. execute calls onStart,
 * copies non-null params, files and headers into an HttpPostBuilder, and enqueues it. Success
 * calls onSuccess then onComplete, and failure calls onError then onComplete. setCallback must run
 * before execute, because both paths call callback with no null check.
 */
package network;

import android.os.Build;

import com.orhanobut.logger.Logger;
import com.velrarix.common.BaseApplication;
import com.velrarix.common.data.user.UserInfo;
import com.velrarix.common.network.CommonRequest;
import com.velrarix.common.network.CommonResponse;

import http.HttpClient;
import http.builder.HttpPostBuilder;
import user.UserSession;
import util.CacheStore;
import util.DateUtils;
import util.AppVersion;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class NetworkRequest {

    public String url = null;
    public ResultParser resultCallback;
    public RequestCallback callback;
    public final Map<String, String> headers = new HashMap<>();

    public CommonRequest request;

    public NetworkRequest(String url) {

        this.url = url;
        this.request = new CommonRequest();
        initResultCallback();
    }

    public NetworkRequest(String url, String service, String method) {

        this.url = url;
        this.request = new CommonRequest(service, method);
        initResultCallback();
    }

    public NetworkRequest addFile(String name, File file) {

        request.file(name, file);
        return this;
    }

    public final void initResultCallback() {

        // The parser reads the callback and request fields at call time, so setCallback can still
        // run after construction.
        resultCallback = new ResultParser() {

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(e.getMessage());
                Logger.e(url + "," + request + "," + e.getMessage());
                // onError always receives e.getMessage(), but onComplete gets the raw message only
                // in debug builds and the fixed failure text otherwise.
                if (BaseApplication.getInstance().isDebug()) {
                    callback.onComplete(e.getMessage());
                } else {
                    callback.onComplete("加载失败.");
                }
            }

            @Override
            public void onResponse(CommonResponse response, int id) {
                Logger.d(url + "," + request + "," + response);
                // onSuccess runs before onComplete, so a LoadingCallback dismisses its loading UI
                // only after success handling is done.
                callback.onSuccess(response);
                callback.onComplete(response.getMessage());
            }
        };
    }

    public NetworkRequest addParam(String key, Object value) {
        // Passes includeNull as true; how null values are then stored is decided by
        // CommonRequest.param.
        return addParam(key, value, true);
    }

    public NetworkRequest addParam(String key, Object value, boolean includeNull) {

        request.param(key, value, includeNull);
        return this;
    }

    public NetworkRequest setCallback(RequestCallback callback) {

        this.callback = callback;
        return this;
    }

    public void execute() {

        callback.onStart();

        HttpPostBuilder httpPostBuilder = HttpClient.getInstance().newPost(url);

        UserSession.getInstance().getUserInfo();
        addHeaders(httpPostBuilder);

        Map<String, String> params = request.toMap();
        for (String key : params.keySet()) {
            // Entries with a null value are skipped, so the builder only ever receives non-null
            // strings.
            if (params.get(key) != null) {
                httpPostBuilder.addParam(key, params.get(key));
            }
        }

        Map<String, File> files = request.files;
        if (files != null && !files.isEmpty()) {

            for (Map.Entry<String, File> entry : this.request.files.entrySet()) {

                // Each part uses the file's own name as its upload file name.
                httpPostBuilder.addFile(entry.getKey(), entry.getValue().getName(), entry.getValue());
            }
        }


        // Sending is asynchronous, and resultCallback receives the outcome later on another path.
        httpPostBuilder.build().enqueue(resultCallback);

    }

    /**
     * The standard headers are added first and the instance headers map after them. Whether a
     * repeated name replaces or appends depends on HttpPostBuilder.addHeader.
     */
    public final void addHeaders(HttpPostBuilder httpPostBuilder) {

        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        String token = CacheStore.getInstance().getString("token");

        Map<String, String> headers = new HashMap<>();
        headers.put("user-agent", AppVersion.getUserAgent());
        headers.put("app-version", AppVersion.getVersionName());
        headers.put("app-version-code", String.valueOf(AppVersion.getVersionCode()));

        headers.put("device-model", Build.MODEL);
        headers.put("device-code", AppVersion.getDeviceCode());
        headers.put("os-name", "Android");
        headers.put("os-version", Build.VERSION.RELEASE);

        headers.put("timestamp", String.valueOf(DateUtils.currentUtcMillis()));
        headers.put("token", token);
        // When no user is stored, loginid and usertype are sent as empty strings.
        headers.put("loginid", userInfo != null ? userInfo.loginId : "");
        headers.put("usertype", userInfo != null ? userInfo.userType : "");

        for (Map.Entry<String, String> entry : headers.entrySet()) {
            httpPostBuilder.addHeader(entry.getKey(), entry.getValue());
        }

        for (Map.Entry<String, String> entry : this.headers.entrySet()) {
            httpPostBuilder.addHeader(entry.getKey(), entry.getValue());
        }
    }

    public void setMethod(String method) {
        // request is a public field that can be set to null, so it is re-created before the method
        // is set.
        if (request == null) {
            request = new CommonRequest();
        }
        request.setMethod(method);
    }

    public void setService(String service) {
        if (request == null) {
            request = new CommonRequest();
        }
        request.setService(service);
    }


    public interface RequestCallback {

        void onStart();

        void onSuccess(CommonResponse response);

        void onComplete(String msg);

        void onError(String msg);
    }
}
