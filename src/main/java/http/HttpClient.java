/*
 * Keeps one OkHttpClient and one main-thread Handler for the whole process. Builders made here
 * produce RequestCall objects, and these fetch both from getInstance when they run. Every request
 * therefore shares this client's connections, and every callback goes through the same handler.
 */
package http;

import android.os.Handler;
import android.os.Looper;

import http.builder.HttpPostBuilder;
import okhttp3.OkHttpClient;

/**
 * The app's HTTP client over OkHttp: builders for GET and POST requests, whose answers reach a
 * callback on the main thread.
 */
public class HttpClient {

    private static HttpClient instance;

    private final OkHttpClient okHttpClient;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HttpClient() {
        okHttpClient = new OkHttpClient();
    }

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /**
     * Static, unlike newPost, and it sets no URL, so the caller must call setUrl or url before
     * build.
     */
    public static HttpGetBuilder get() {
        return new HttpGetBuilder();
    }

    public HttpPostBuilder newPost(String url) {
        HttpPostBuilder builder = new HttpPostBuilder();
        builder.setUrl(url);
        return builder;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }
}
