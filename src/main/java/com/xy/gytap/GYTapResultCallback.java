/*
 * Receives login, logout and payment outcomes from GYTapSDKHelper; payment code 0 means success
 * and 203 means failure.
 */
package com.xy.gytap;

import org.json.JSONObject;

public interface GYTapResultCallback {

    void onLoginSuccess(JSONObject jsonObject);

    void onLoginFail(int code, String msg);

    void onLogout();

    void inBillingResult(int code, String msg);
}
