/*
 * Builds the password-recovery requests: each static method creates an HttpRequest for a relative
 * "passwd/..." path, adds parameters and posts it through HttpHelper. sendEmailCode reports its
 * own outcome by toast, using LocalConfig's context, while the other methods forward the outcome
 * to the caller's listener. verifyQuestion and verifyMailCode post for JSON and drop the body on
 * success, passing null. queryGateway posts for a plain string and passes it on as is.
 */
package com.mellevia.sdk.moduel.h5;

import com.mellevia.sdk.http.HttpHelper;
import com.mellevia.sdk.http.HttpRequest;
import com.mellevia.sdk.http.ResultListener;
import com.mellevia.sdk.local.LocalConfig;
import com.mellevia.sdk.widget.ToastHelper;

import org.json.JSONObject;

public class PasswdApi {

    public static void sendEmailCode(String account, String email) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setUrl("passwd/mbEmailCode");
        httpRequest.addParam("account", account);
        // Keys such as "e", "qa" and "ac" are sent exactly as written, so renaming one changes the
        // request the server receives.
        httpRequest.addParam("e", email);

        HttpHelper.postJson(httpRequest, new ResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                ToastHelper.show(LocalConfig.getInstance().getContext(), "邮件发送成功");
            }

            @Override
            public void onFailure(int code, String error) {
                // The failure toast appends the error text from HttpHelper; this method takes no
                // listener, so callers such as EmailCodeBridge cannot react to the result.
                ToastHelper.show(LocalConfig.getInstance().getContext(), "邮件发送失败:" + error);
            }
        });
    }

    public static void verifyQuestion(String account, String answer, String passwd, final ResultListener<String> listener) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setUrl("passwd/verifyQuestion");
        httpRequest.addParam("qa", answer);
        httpRequest.addParam("passwd", passwd);
        httpRequest.addParam("account", account);

        HttpHelper.postJson(httpRequest, new ResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // A null listener is allowed: the request is still sent and the result is ignored.
                // On success the listener gets null, not the JSON body.
                if (listener != null) {
                    listener.onSuccess(null);
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                if (listener != null) {
                    listener.onFailure(statusCode, error);
                }
            }
        });
    }

    public static void queryGateway(String username, final ResultListener<String> listener) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setUrl("passwd/gateWay");
        httpRequest.addParam("account", username);

        // This call uses postString rather than postJson, so the raw response text, not parsed
        // JSON, reaches the listener's onSuccess.
        HttpHelper.postString(httpRequest, new ResultListener<String>() {
            @Override
            public void onSuccess(String data) {
                if (listener != null) {
                    listener.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                if (listener != null) {
                    listener.onFailure(statusCode, error);
                }
            }
        });
    }

    public static void verifyMailCode(String account, String code, String passwd, final ResultListener<String> listener) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setUrl("passwd/mbVerifyMcode");
        httpRequest.addParam("account", account);
        httpRequest.addParam("ac", code);
        httpRequest.addParam("passwd", passwd);

        HttpHelper.postJson(httpRequest, new ResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                if (listener != null) {
                    // As in verifyQuestion, success carries no data, so callers learn only that
                    // the request succeeded.
                    listener.onSuccess(null);
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                if (listener != null) {
                    listener.onFailure(statusCode, error);
                }
            }
        });
    }
}
