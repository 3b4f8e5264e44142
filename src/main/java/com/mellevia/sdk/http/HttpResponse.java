/*
 * A plain holder for the result of a synchronous send; isSuccess checks only code against
 * CODE_SUCCESS.
 */
package com.mellevia.sdk.http;

/**
 * Result of a synchronous request: the reply's code and msg, and its data when code is 200.
 */
public class HttpResponse<T> {
    public int code;
    public String message;
    public T data;

    public boolean isSuccess() {
        return code == ApiConstants.CODE_SUCCESS;
    }
}
