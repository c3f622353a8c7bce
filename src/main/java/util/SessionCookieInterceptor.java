/*
 * Passes each request through unchanged and, once the response arrives, posts every JSESSIONID
 * value found in its Set-Cookie headers as a SessionUpdateEvent on the default EventBus. The
 * response itself is returned untouched.
 */
package util;

import com.velrarix.common.event.SessionUpdateEvent;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SessionCookieInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // 获取当前请求
        Request originalRequest = chain.request();

        Request.Builder requestBuilder = originalRequest.newBuilder();

        // 继续处理请求
        Request newRequest = requestBuilder.build();
        Response originalResponse = chain.proceed(newRequest);

        // 获取响应中的会话Cookie字段值
        for (String setCookie : originalResponse.headers("Set-Cookie")) {
            // Only the name=value part before the first semicolon is checked, so "JSESSIONID=abc;
            // Path=/" posts "abc". Several such headers post several events.
            String pair = setCookie.split(";")[0].trim();
            if (pair.startsWith("JSESSIONID=")) {
                String cookieValue = pair.substring("JSESSIONID=".length());
                org.greenrobot.eventbus.EventBus.getDefault().post(new SessionUpdateEvent(cookieValue));
            }
        }

        return originalResponse;
    }
}
