package com.lidroid.xutils.http;

/**
 * Replacement for xUtils 2 (not served): the result of a finished request.
 */
public final class ResponseInfo<T> {
    public final T result;
    /**
     * Only result and status are kept, unlike xUtils, whose ResponseInfo also carries the response
     * headers.
     */
    public final int statusCode;

    public ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
