/*
 * Wraps a built OkHttp Request. execute() blocks and returns the raw Response. enqueue runs the
 * call on OkHttp's dispatcher, lets the callback's parseResponse read the body there, and posts
 * either the result or the error to the main thread through HttpClient's handler. The id passed to
 * every callback method is always 0.
 */
package http;

import androidx.annotation.NonNull;

import java.io.IOException;

import http.callback.ResultCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request: executed at once, or queued with its answer parsed on OkHttp's thread and
 * handed to the callback on the main thread.
 */
public class RequestCall {

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public Response execute() throws IOException {
        return HttpClient.getInstance().getOkHttpClient().newCall(request).execute();
    }

    /**
     * Despite the name this does not block; it queues the call exactly as enqueue does.
     */
    public <T> void execute(ResultCallback<T> callback) {
        enqueue(callback);
    }

    public <T> void enqueue(final ResultCallback<T> callback) {
        final HttpClient client = HttpClient.getInstance();
        client.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull final Call call, @NonNull final IOException e) {
                client.getMainHandler().post(() -> callback.onError(call, e, 0));
            }

            @Override
            public void onResponse(@NonNull final Call call, @NonNull Response response) {
                try {
                    // Only 2xx codes pass. Any other code becomes an IOException, so it reaches
                    // onError like a network failure; a 404, for example, gives "request failed
                    // with code 404".
                    if (!response.isSuccessful() && response.code() != 202) {
                        throw new IOException("request failed with code " + response.code());
                    }
                    // Parsing runs here on OkHttp's thread, before finally closes the response, so
                    // parseResponse must read all it needs from the body. Only the finished result
                    // is posted, and a throw from parsing goes to onError as well.
                    final T result = callback.parseResponse(response, 0);
                    client.getMainHandler().post(() -> callback.onResponse(result, 0));
                } catch (final Exception e) {
                    client.getMainHandler().post(() -> callback.onError(call, e, 0));
                } finally {
                    response.close();
                }
            }
        });
    }
}
