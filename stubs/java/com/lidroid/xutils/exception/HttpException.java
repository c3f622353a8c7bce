package com.lidroid.xutils.exception;

/**
 * Replacement for xUtils 2 (not served): a failed HTTP request; the code is the HTTP status,
 * 0 when no response came.
 */
public class HttpException extends Exception {
    private static final long serialVersionUID = 1L;
    private final int exceptionCode;

    public HttpException(int exceptionCode, String message, Throwable cause) {
        super(message, cause);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
