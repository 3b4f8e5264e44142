/*
 * Stand-in for xUtils 2's com.lidroid.xutils.exception.HttpException (xUtils 2 is served by no registry):
 * a checked exception for a failed HTTP exchange, carrying the cause.
 */
package com.lidroid.xutils.exception;

/**
 * Unlike xUtils 2's HttpException, this one keeps no exception code, so an HTTP status such as 404
 * appears only in the message text.
 */
public class HttpException extends Exception {
    private static final long serialVersionUID = 1L;

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause == null ? null : cause.toString(), cause);
    }
}
