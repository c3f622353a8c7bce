/*
 * A subclass's parseResponse may throw. RequestCall then calls onError instead of onResponse, so
 * each request ends in exactly one of the two.
 */
package http.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Turns a response into a result on OkHttp's thread; the result or the error then reaches
 * onResponse or onError on the main thread.
 */
public abstract class ResultCallback<T> {

    public abstract T parseResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
