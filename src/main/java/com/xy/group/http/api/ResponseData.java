/*
 * Parses a reply body once, at construction, into its code, message and data text.
 */
package com.xy.group.http.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器应答 {"code":…,"msg":…,"data":{…}}，data 以 JSON 文本给出
 */
public class ResponseData {
    private final int code;
    private final String msg;
    private final String data;

    ResponseData(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        // getInt throws when code is missing or not numeric, and post reports that as a failure.
        code = json.getInt("code");
        msg = json.optString("msg");
        // Data of any type is kept as its JSON text, and absent data gives {}.
        data = json.has("data") ? json.get("data").toString() : "{}";
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
