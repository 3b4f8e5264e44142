/*
 * Handles a gateway lookup from the page: gateWay logs the raw JSON, extractUsername pulls out
 * "username", and handleSubmit checks connectivity before calling PasswdApi.queryGateway with a
 * new ResultCallback. getStorage and setStorage are re-exposed to JavaScript unchanged.
 */
package com.mellevia.sdk.moduel.h5;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.mellevia.sdk.utils.LogUtil;
import com.mellevia.sdk.utils.NetworkUtil;

import org.json.JSONObject;

public class GatewayBridge extends WebBridge {
    private static final String tag = "GatewayBridge";

    public GatewayBridge(Activity activity, WebView webView) {
        super(activity, webView);
    }

    private void handleSubmit(String username) {
        // Empty or missing usernames stop here, before the network check, so bad input never shows
        // the network error and sends nothing.
        if (TextUtils.isEmpty(username)) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            showNetworkError();
            return;
        }
        PasswdApi.queryGateway(username, new ResultCallback());
    }

    /**
     * Returns null for empty input or when parseJson yields null; for example, gateWay("") ends in
     * handleSubmit(null), which returns at once.
     */
    private String extractUsername(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JSONObject jsonObject = parseJson(json);
        if (jsonObject != null) {
            return getJsonString(jsonObject, "username");
        }
        return null;
    }

    @JavascriptInterface
    public void gateWay(String json) {
        LogUtil.log(tag, "handleWebSubmit_" + json);
        handleSubmit(extractUsername(json));
    }

    @Override
    @JavascriptInterface
    public String getStorage(String key) {
        return super.getStorage(key);
    }

    @Override
    @JavascriptInterface
    public void setStorage(String json) {
        super.setStorage(json);
    }
}
