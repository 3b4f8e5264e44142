/*
 * Collects one server request: its target URL, timeout and string params. The default constructor
 * adds the common app, device and session params from LocalConfig when the request is created, so
 * a login after that point reaches the request only if needToken or updateToken is called again.
 * setPath and setUrl build on BASE_URL, setServicePath on PAY_BASE_URL.
 */
package com.mellevia.sdk.http;

import com.mellevia.sdk.local.LocalConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * One request to the SDK server: its URL, timeout and String params. HttpHelper signs the params
 * (header authkey) and sends them as a JSON body.
 */
public class HttpRequest {
    /**
     * Used unless setTimeout is called; HttpHelper reads it through getTimeout.
     */
    private static final int DEFAULT_TIMEOUT = 15000;

    private String url;
    private int timeout = DEFAULT_TIMEOUT;
    /**
     * A HashMap: adding a key again overwrites its value, and no order is kept.
     */
    private final Map<String, String> params = new HashMap<>();

    public HttpRequest() {
        this(false);
    }

    /**
     * @param bare true leaves out the common params; the caller adds the ones it needs.
     */
    public HttpRequest(boolean bare) {
        if (!bare) {
            addCommonParams();
        }
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setPath(String path) {
        // Plain concatenation, so the path must fit directly after BASE_URL.
        url = ApiConstants.BASE_URL + path;
    }

    /**
     * A full address is used as given; anything else is a path under BASE_URL.
     */
    public void setUrl(String url) {
        this.url = url.startsWith("http") ? url : ApiConstants.BASE_URL + url;
    }

    public void setServicePath(String path) {
        url = ApiConstants.PAY_BASE_URL + path;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Values are sent as strings. A null value is left out rather than sent as "null".
     */
    public void addParam(String key, Object value) {
        if (value != null) {
            // String.valueOf turns the value into text, e.g. the long 1700000000 becomes
            // "1700000000".
            params.put(key, String.valueOf(value));
        }
    }

    public void put(String key, Object value) {
        addParam(key, value);
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * App id, SDK version, device ids and the logged-in identity.
     */
    public void addCommonParams() {
        LocalConfig config = LocalConfig.getInstance();
        addParam(ApiConstants.KEY_APP_ID, config.getAppId());
        addParam(ApiConstants.KEY_V, config.getVersion());
        addParam(ApiConstants.KEY_UDID, config.getDeviceId());
        addParam(ApiConstants.KEY_DN, config.getDeviceNo());
        // The uid and token are read now, at construction time.
        needToken();
    }

    /**
     * The logged-in uid and token (left out while logged out).
     */
    public void needToken() {
        // While logged out both are null, and addParam leaves them out.
        addParam(ApiConstants.KEY_UID, LocalConfig.getInstance().getUid());
        addParam(ApiConstants.KEY_TOKEN, LocalConfig.getInstance().getToken());
    }

    public void addToken() {
        needToken();
    }

    public void useToken() {
        needToken();
    }

    public void enableAuth() {
        needToken();
    }

    // HttpHelper signs every request and sends every body as JSON, and the common params already
    // carry the device and the session: the calls below only name what a request relies on.
    public void enableEncryption() {
    }

    public void enableSignature() {
    }

    public void setFlags(boolean encrypt, boolean sign) {
    }

    public void enableDevice() {
    }

    public void enableSession() {
    }

    public void enableTimestamp() {
        // Milliseconds divided by 1000 give whole seconds, e.g. 1700000000123 becomes 1700000000.
        addParam(ApiConstants.KEY_TS, System.currentTimeMillis() / 1000);
    }

    /**
     * After a token refresh: the request carries the new token.
     */
    public void updateToken() {
        // Overwrites only the token; the uid stays as added before.
        addParam(ApiConstants.KEY_TOKEN, LocalConfig.getInstance().getToken());
    }

    /**
     * Drops what a previous send added (the "sn" signature), before the request is sent again.
     */
    public void resetParams() {
        // Only the signature is removed; the timestamp and every other param stay for the next
        // send.
        params.remove(ApiConstants.KEY_SN);
    }
}
