/*
 * Response that also keeps the HTTP headers and the raw body bytes; header lookups return a given
 * default, or null, when the header is absent.
 */
package com.velrarix.common.network;

import androidx.annotation.NonNull;

import okhttp3.Headers;

public class CommonResponse extends BaseResponse {
    public Headers headers;

    public byte[] originalData;

    public CommonResponse() {

    }

    public String header(String key) {
        return header(key, null);
    }

    public String header(String key, String defaultValue) {
        // headers must be assigned before any lookup, since it is read without a null check.
        String value = headers.get(key);
        return value != null ? value : defaultValue;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }
}
