/*
 * Lets a web page ask for an e-mail code: mbEmailCode checks connectivity, reads "username" and
 * "email" from the page's JSON and passes them to PasswdApi.sendEmailCode, which reports the
 * outcome by toast.
 */
package com.mellevia.sdk.moduel.h5;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.mellevia.sdk.utils.NetworkUtil;

import org.json.JSONObject;

public class EmailCodeBridge extends WebBridge {
    public EmailCodeBridge(Activity activity, WebView webView) {
        super(activity, webView);
    }

    @Override
    @JavascriptInterface
    public String getStorage(String key) {
        return super.getStorage(key);
    }

    @JavascriptInterface
    public void mbEmailCode(String json) {
        // Checked before parsing, so an offline request only shows the network error and sends
        // nothing; if parseJson returns null, the call is dropped silently.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            showNetworkError();
            return;
        }
        JSONObject jsonObject = parseJson(json);
        if (jsonObject != null) {
            PasswdApi.sendEmailCode(getJsonString(jsonObject, "username"), getJsonString(jsonObject, "email"));
        }
    }

    @Override
    @JavascriptInterface
    public void setStorage(String json) {
        super.setStorage(json);
    }
}
