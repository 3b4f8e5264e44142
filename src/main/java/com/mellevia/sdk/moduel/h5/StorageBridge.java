/*
 * Exposes only getStorage and setStorage to page JavaScript. They are re-declared with
 * @JavascriptInterface because Android exposes only methods that carry it, and both delegate
 * straight to WebBridge.
 */
package com.mellevia.sdk.moduel.h5;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class StorageBridge extends WebBridge {
    public StorageBridge(Activity activity, WebView webView) {
        super(activity, webView);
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
