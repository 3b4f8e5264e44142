/*
 * Sends signed POST requests and turns the replies into results. Every asynchronous post builds
 * its RequestParams with buildRequestParams, which signs the sorted parameters with the app key
 * through buildQueryString and hashWithKey. The request then goes through xUtils HttpUtils with a
 * callback subclass that parses the reply and reports to a ResultListener. postSyncJson does the
 * same on the calling thread and returns an HttpResponse; on a relogin error it refreshes the
 * token and resends itself. The WebView paths instead put the signature into the parameters and
 * send them Base64-encoded as one data field.
 */
package com.mellevia.sdk.http;

import android.text.TextUtils;
import android.webkit.WebView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import com.mellevia.sdk.local.LocalConfig;
import com.mellevia.sdk.moduel.game.TokenRefresher;
import com.mellevia.sdk.utils.CryptoUtils;
import com.mellevia.sdk.utils.JsonUtils;
import com.mellevia.sdk.utils.LogUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {

    private static final String tag = "HttpHelper";

    /**
     * Asynchronous. JsonObjectCallback unwraps the reply's data object, and it keeps the same
     * request and listener so that a token refresh can resend them.
     */
    public static void postJson(HttpRequest request, ResultListener<JSONObject> callback) {
        HttpUtils httpUtils = new HttpUtils(request.getTimeout());
        RequestParams params = buildRequestParams(request.getParams());
        JsonObjectCallback jsonObjectCallback = new JsonObjectCallback(request, callback);
        httpUtils.send(HttpMethod.POST, request.getUrl(), params, jsonObjectCallback);
    }

    /**
     * Like postJson, but the reply's data is read as an array.
     */
    public static void postJsonArray(HttpRequest request, ResultListener<JSONArray> callback) {
        HttpUtils httpUtils = new HttpUtils(request.getTimeout());
        RequestParams params = buildRequestParams(request.getParams());
        JsonArrayCallback arrayCallback = new JsonArrayCallback(request, callback);
        httpUtils.send(HttpMethod.POST, request.getUrl(), params, arrayCallback);
    }

    /**
     * Like postJson, but MapCallback converts the reply's data into a string map.
     */
    public static void postJsonMap(HttpRequest request, ResultListener<Map<String, String>> callback) {
        HttpUtils httpUtils = new HttpUtils(request.getTimeout());
        RequestParams params = buildRequestParams(request.getParams());
        MapCallback mapCallback = new MapCallback(request, callback);
        httpUtils.send(HttpMethod.POST, request.getUrl(), params, mapCallback);
    }

    /**
     * The raw body is handed to the listener as a string.
     */
    public static void postString(HttpRequest request, ResultListener<String> callback) {
        HttpUtils httpUtils = new HttpUtils(request.getTimeout());
        RequestParams params = buildRequestParams(request.getParams());
        ResponseCallback responseCallback = new ResponseCallback(request, callback);
        httpUtils.send(HttpMethod.POST, request.getUrl(), params, responseCallback);
    }

    /**
     * Aliases: requestSync delegates to postSyncJson and blocks, and the others delegate to the
     * asynchronous posts.
     */
    public static HttpResponse<JSONObject> requestSync(HttpRequest request) { return postSyncJson(request); }

    public static void requestAsync(HttpRequest request, ResultListener<JSONObject> callback) { postJson(request, callback); }

    public static void requestMap(HttpRequest request, ResultListener<Map<String, String>> callback) { postJsonMap(request, callback); }

    public static void requestJson(HttpRequest request, ResultListener<JSONObject> callback) { postJson(request, callback); }

    /**
     * Loads the URL with the encoded data as a query string. encryptParams also puts the signature
     * into the request's own parameter map.
     */
    public static void loadGetUrl(WebView webView, HttpRequest request) {
        String data = buildEncryptedData(request);
        data = "?data=" + data;
        String url = request.getUrl();
        String finalUrl = url + data;
        webView.loadUrl(finalUrl);
    }

    /**
     * Blocks the calling thread until the server answers or the request's timeout passes. Local
     * codes are -1 for an I/O failure, -2 for an HttpException (message from getErrorMessage), -3
     * for an empty body, -4 for a body that is not JSON and -5 for a failed token refresh.
     * Otherwise the code and message come from the server, and data is filled only on
     * CODE_SUCCESS.
     */
    public static HttpResponse<JSONObject> postSyncJson(HttpRequest request) {
        LogUtil.debug(tag, "postSyncJson: url_" + request.getUrl());
        HttpUtils httpUtils = new HttpUtils(request.getTimeout());
        RequestParams params = buildRequestParams(request.getParams());

        HttpResponse<JSONObject> response = new HttpResponse<>();
        String result = null;
        try {
            ResponseStream stream = httpUtils.sendSync(HttpMethod.POST, request.getUrl(), params);
            result = stream.readString();
            stream.close();
            if (TextUtils.isEmpty(result)) {
                response.code = -3;
                response.message = "未知错误";
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    response.code = JsonUtils.getCode(jsonObject);
                    response.message = JsonUtils.getMessage(jsonObject);
                    if (response.code == ApiConstants.CODE_SUCCESS) {
                        response.data = JsonUtils.getData(jsonObject);
                    } else if (ApiConstants.isReloginError(response.code, response.message)) {
                        // Token expired: refresh it and send the request again
                        boolean success = TokenRefresher.tryRefreshToken();
                        if (success) {
                            // Token and parameters are rebuilt so that the resent request carries
                            // a fresh signature; each successful refresh recurses one level
                            // deeper.
                            request.updateToken();
                            request.resetParams();
                            return postSyncJson(request);
                        } else {
                            // Keeps the server's message but replaces its code with -5.
                            response.code = -5;
                        }
                    }
                } catch (JSONException ex) {
                    LogUtil.error(tag, "postSyncJson: JSONException_" + ex.getMessage() + ", result_" + result);
                    response.code = -4;
                    response.message = "未知错误";
                }
            }
        } catch (IOException e) {
            response.code = -1;
            response.message = "未知错误";
            LogUtil.error(tag, "postSync IOException_" + e.getMessage());
        } catch (HttpException ex) {
            response.code = -2;
            response.message = HttpHelper.getErrorMessage(ex, null);
            LogUtil.error(tag, "postSync HttpException_" + ex.getMessage());
        }
        // result stays null when the send itself threw.
        LogUtil.debug(tag, "postSync: result_" + result + ", msg:" + response.message);
        return response;
    }

    /**
     * Signs the same way as encryptParams, but the result goes into a header and params is left
     * unchanged.
     */
    private static String buildAuthKey(Map<String, String> params) {
        String paramStr = buildQueryString(params);
        LogUtil.debug(tag, "post: params_" + paramStr);
        return hashWithKey(paramStr);
    }

    /**
     * Signs the parameters into the authkey header, stamps reqtime in whole seconds, and sends the
     * parameters as a JSON body. The timestamp is not part of the signature.
     */
    private static RequestParams buildRequestParams(Map<String, String> params) {
        RequestParams requestParams = new RequestParams();
        String authKey = buildAuthKey(params);
        requestParams.addHeader("authkey", authKey);

        // Integer division truncates, e.g. 12345678 ms gives "12345".
        String time = System.currentTimeMillis() / 1000 + "";
        requestParams.addHeader("reqtime", time);
        JSONObject  json;
        requestParams.setContentType("application/json");
        try {
            LogUtil.debug("getRequestParams" + new JSONObject(params).toString());

            json = new JSONObject(params);
            requestParams.setBodyEntity(new StringEntity(json.toString(),"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, the body stays unset and the params are still returned with both
            // headers.
            e.printStackTrace();
        }
        return requestParams;
    }

    public static String buildEncryptedData(HttpRequest request) {
        return encryptParams(request.getParams());
    }

    // Signs the parameter string together with the app key.
    private static String hashWithKey(String paramStr) {
        return CryptoUtils.md5(paramStr + LocalConfig.getInstance().getAppKey());
    }

    // Joins the non-empty parameters as key=value pairs sorted by key.
    private static String buildQueryString(Map<String, String> params) {
        if (params == null || params.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Keys are sorted in String natural order. For {b=2, a=1, c=""} the result is a EQUALS 1
        // AND b EQUALS 2, and c is skipped because its value is empty.
        Object[] keys = params.keySet().toArray();
        Arrays.sort(keys);
        for (int i = 0; i < keys.length; i++) {
            Object k = keys[i];
            String val = params.get(k);
            if (TextUtils.isEmpty(val)) {
                continue;
            }
            // Checking sb.length() keeps a separator off the front when the first keys have empty
            // values.
            if (i != 0 && sb.length() > 0) {
                sb.append(ApiConstants.AND);
            }
            sb.append(k).append(ApiConstants.EQUALS).append(val);
        }
        return sb.toString();
    }

    /**
     * Turns a failure into a user-facing message. With an exception, the message depends only on
     * its cause: unknown host (101), connect timeout (102), socket timeout (103), any other cause
     * (105) or no cause (106). Without an exception, a non-empty msg is also replaced, by (107) if
     * it looks like Java or .NET error text and by (108) otherwise, so the caller's text is never
     * returned.
     */
    public static String getErrorMessage(HttpException httpException, String msg) {
        if (httpException != null) {
            LogUtil.error(tag, "Request Exception:" + httpException.getMessage());
            Throwable cause = httpException.getCause();
            if (cause != null) {
                msg = ("未知错误");
                if (cause instanceof UnknownHostException) {
                    msg = ("您的网络可能有问题,请确认连接上有效网络后重试(101)");
                } else if (cause instanceof ConnectTimeoutException) {
                    msg = ("连接超时,您的网络可能有问题,请确认连接上有效网络后重试(102)");
                } else if (cause instanceof SocketTimeoutException) {
                    msg = ("请求超时,您的网络可能有问题,请确认连接上有效网络后重试(103)");
                } else {
                    msg = ("未知的网络错误, 请重试(105)");
                }
            } else {
                msg = ("未知的网络错误, 请重试(106)");
            }
        } else if (!TextUtils.isEmpty(msg)) {
            LogUtil.error(tag, "Request Exception errorMsg: " + msg);
            // Lower-casing makes the keyword checks case-insensitive, e.g. "SocketException"
            // matches "exception".
            msg = msg.toLowerCase(Locale.ENGLISH);
            if (msg.contains("java") || msg.contains("exception") || msg.contains(".net")) {
                msg = ("未知错误, 请重试(107)");
            } else {
                msg = ("未知错误, 请重试(108)");
            }
        } else {
            msg = ("未知错误");
        }
        return msg;
    }


    /**
     * Sends the same encoded data as a POST body field named data instead of a query string.
     */
    public static void postToWebView(WebView webView, HttpRequest request) {
        String data = encryptParams(request.getParams());
        data = "data=" + data;
        String url = request.getUrl();
        webView.postUrl(url, data.getBytes());
    }


    /**
     * The signature is computed before KEY_SN is put into the map, so it covers only the other
     * entries. The caller's map is changed in place, and then the whole map, signature included,
     * is serialised to JSON and Base64-encoded.
     */
    private static String encryptParams(Map<String, String> params) {
        String paramStr = buildQueryString(params);
        LogUtil.debug(tag, "post: params_" + paramStr);
        String authKey = hashWithKey(paramStr);
        params.put(ApiConstants.KEY_SN, authKey);
        JSONObject jsonParams = new JSONObject(params);
        return CryptoUtils.base64EncodeString(jsonParams.toString());
    }

}
