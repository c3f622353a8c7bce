/*
 * Sits in an OkHttp interceptor chain. It logs one line before passing the request on and a second
 * after the answer returns, with the wall-clock milliseconds between the two.
 */
package logging;

import androidx.annotation.NonNull;

import com.orhanobut.logger.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request's method and URL, and the answer's status and time, under the given tag.
 */
public class LoggingInterceptor implements Interceptor {

    private final String tag;

    public LoggingInterceptor(String tag) {
        this.tag = tag;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        Logger.t(tag).d("--> %s %s", request.method(), request.url());
        // If proceed throws, the exception passes through unchanged and only the first line is
        // logged.
        Response response = chain.proceed(request);
        Logger.t(tag).d("<-- %d %s (%d ms)", response.code(), request.url(), System.currentTimeMillis() - start);
        return response;
    }
}
