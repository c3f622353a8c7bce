package com.lidroid.xutils.exception;

/**
 * Replacement for xUtils 2 (not served): a failed HTTP request.
 */
public class HttpException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * No exception code is kept here, unlike xUtils, whose getExceptionCode gives the failing HTTP
     * status.
     */
    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
