/*
 * Lets the page reset a password by answering a security question. verifyQuestion checks
 * connectivity, reads "username", "question_answer" and "passwd" from the JSON and calls
 * PasswdApi.verifyQuestion. On success it shows a toast and calls finish; on failure it passes the
 * error through parseError to reportError.
 */
package com.mellevia.sdk.moduel.h5;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.mellevia.sdk.http.ResultListener;
import com.mellevia.sdk.utils.NetworkUtil;
import com.mellevia.sdk.widget.ToastHelper;

import org.json.JSONObject;

public class VerifyQuestionBridge extends WebBridge {

    public VerifyQuestionBridge(Activity activity, WebView webView) {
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

    @JavascriptInterface
    public void verifyQuestion(String json) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            showNetworkError();
            return;
        }
        // Parsing happens only after the network check; if parseJson returns null, nothing is sent
        // and the page gets no reply.
        JSONObject jsonObject = parseJson(json);
        if (jsonObject != null) {
            PasswdApi.verifyQuestion(getJsonString(jsonObject, "username"), getJsonString(jsonObject, "question_answer"), getJsonString(jsonObject, "passwd"), new ResultListener<String>() {
                @Override
                public void onSuccess(String result) {
                    ToastHelper.show(activity, "密码重置成功");
                    finish();
                }

                @Override
                public void onFailure(int code, String error) {
                    // The error text goes through parseError first, so reportError receives that
                    // result rather than the raw string.
                    reportError(parseError(error));
                }
            });
        }
    }
}
