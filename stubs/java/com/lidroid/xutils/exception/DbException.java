package com.lidroid.xutils.exception;

/**
 * Replacement for xUtils 2 (not served): a failed database call.
 */
public class DbException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Only the cause constructor exists; xUtils also offers message constructors.
     */
    public DbException(Throwable cause) {
        super(cause);
    }
}
