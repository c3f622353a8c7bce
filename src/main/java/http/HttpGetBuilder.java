/*
 * Collects a URL, query parameters and headers, and build turns them into a GET RequestCall. Both
 * maps keep insertion order, and a repeated key replaces the earlier value.
 */
package http;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class HttpGetBuilder {

    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();

    public void setUrl(String url) {
        this.url = url;
    }

    public HttpGetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public HttpGetBuilder addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public HttpGetBuilder addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public RequestCall build() {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build());
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // A header whose value is null is skipped rather than sent.
            if (entry.getValue() != null) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return new RequestCall(builder.build());
    }
}
