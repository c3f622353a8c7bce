/*
 * Gathers a URL, form fields, headers and files, and build picks the body. With no files it sends
 * a URL-encoded form; otherwise it sends a multipart form with the fields first and then each file
 * as an octet-stream part. All maps keep insertion order, so parts and headers go out in the order
 * they were added.
 */
package http.builder;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import http.RequestCall;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A form POST; with files it is sent as multipart form data.
 */
public class HttpPostBuilder {

    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    /**
     * Shares its keys with files, because addFile writes both; each file's upload name is looked
     * up by its field name.
     */
    private final Map<String, File> files = new LinkedHashMap<>();
    private final Map<String, String> fileNames = new LinkedHashMap<>();

    public void setUrl(String url) {
        this.url = url;
    }

    public HttpPostBuilder addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public HttpPostBuilder addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    /**
     * Adding a second file under the same name replaces both the earlier file and its file name.
     */
    public HttpPostBuilder addFile(String name, String fileName, File file) {
        files.put(name, file);
        fileNames.put(name, fileName);
        return this;
    }

    public RequestCall build() {
        RequestBody body;
        // Only files decide the encoding; params alone never produce a multipart body.
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                multipart.addFormDataPart(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, File> entry : files.entrySet()) {
                multipart.addFormDataPart(entry.getKey(), fileNames.get(entry.getKey()),
                        RequestBody.create(entry.getValue(), MediaType.parse("application/octet-stream")));
            }
            body = multipart.build();
        }
        // The URL is first checked here, where Request.Builder rejects a malformed one with an
        // IllegalArgumentException.
        Request.Builder builder = new Request.Builder().url(url).post(body);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getValue() != null) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return new RequestCall(builder.build());
    }
}
