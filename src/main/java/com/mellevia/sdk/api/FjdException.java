/*
 * An unchecked SDK error. FjdSdk throws it from its private constructor and when init is given a
 * null activity.
 */
package com.mellevia.sdk.api;

public class FjdException extends RuntimeException{

	private static final long serialVersionUID = 1L;
    private static final String DEFAULT_MESSAGE = "cwsdk_exception";

    public FjdException() {
        super(DEFAULT_MESSAGE);
    }

    public FjdException(String detailMessage) {
        super(detailMessage);
    }
}
