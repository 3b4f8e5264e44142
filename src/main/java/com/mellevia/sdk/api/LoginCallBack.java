/*
 * Passed through FjdSdk.login to LoginManager. It reports success with three strings, a failure
 * message, or exit.
 */
package com.mellevia.sdk.api;

public interface LoginCallBack {
    void success(String username, String session, String regName);

    void failed(String message);

    void exit();
}
