/*
 * Receives either a parsed result or an error code with its message.
 */
package com.mellevia.sdk.http;

public interface ResultListener<Result> {

    void onSuccess(Result result);

    void onFailure(int code, String errorMsg);
}
