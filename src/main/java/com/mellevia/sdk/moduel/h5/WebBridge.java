/*
 * Base for objects that H5 pages call into. It holds the hosting Activity and WebView: storage
 * calls go to WebStorage, errors become toasts, and results are sent back by running a JavaScript
 * call on the UI thread. ResultCallback connects an HTTP listener to that path: a reply goes to
 * the page's gateWayCallback and a failure goes to reportError.
 */
package com.mellevia.sdk.moduel.h5;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.mellevia.sdk.http.ResultListener;
import com.mellevia.sdk.utils.LogUtil;
import com.mellevia.sdk.widget.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5 页面与 SDK 的桥接基类：页面存储（WebStorage）、JSON 解析、错误提示、关闭页面
 */
public class WebBridge {
    private static final String TAG = "WebBridge";

    protected Activity activity;
    protected WebView webView;

    public WebBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public String getStorage(String key) {
        return WebStorage.get(key);
    }

    /**
     * json: {"key":"...","value":"..."}
     */
    public void setStorage(String json) {
        JSONObject jsonObject = parseJson(json);
        if (jsonObject != null) {
            // Invalid JSON was already logged by parseJson and nothing is stored; missing fields
            // are read by optString as empty text.
            WebStorage.put(getJsonString(jsonObject, "key"), getJsonString(jsonObject, "value"));
        }
    }

    public void showNetworkError() {
        ToastHelper.show(activity, "网络连接不可用，请检查网络后重试");
    }

    public JSONObject parseJson(String json) {
        // Any exception, not only JSONException, ends as a logged null, so callers check for null
        // instead of catching.
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            LogUtil.debug(TAG, "parseJson: " + e.getMessage());
            return null;
        }
    }

    public String getJsonString(JSONObject jsonObject, String key) {
        return jsonObject.optString(key);
    }

    /**
     * 关闭承载页面
     */
    public void finish() {
        activity.finish();
    }

    /**
     * 服务器返回的错误文本：是回复 JSON 时取其中的 msg
     */
    public String parseError(String raw) {
        // Null or empty text becomes a fixed unknown-error message.
        if (TextUtils.isEmpty(raw)) {
            return "未知错误";
        }
        try {
            // For example {"msg":"x"} gives x; a JSON reply with no msg, or plain text like
            // timeout that fails to parse, is returned unchanged.
            String msg = new JSONObject(raw).optString("msg");
            return TextUtils.isEmpty(msg) ? raw : msg;
        } catch (JSONException e) {
            return raw;
        }
    }

    public void reportError(String error) {
        ToastHelper.show(activity, error);
    }

    /**
     * 把结果交给页面的 js 函数（字符串参数）
     */
    protected void callJs(final String function, final String arg) {
        // WebView calls must run on the UI thread, and HTTP results may arrive on another thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // JSONObject.quote turns arg into a quoted, escaped JavaScript string, so a value
                // like a"b is passed as "a\"b" and cannot break the call.
                webView.loadUrl("javascript:" + function + "(" + JSONObject.quote(arg) + ")");
            }
        });
    }

    /**
     * passwd/gateWay 的原始回复交给页面的 gateWayCallback；失败提示错误
     */
    public class ResultCallback implements ResultListener<String> {
        @Override
        public void onSuccess(String result) {
            callJs("gateWayCallback", result);
        }

        @Override
        public void onFailure(int code, String errorMsg) {
            reportError(parseError(errorMsg));
        }
    }
}
