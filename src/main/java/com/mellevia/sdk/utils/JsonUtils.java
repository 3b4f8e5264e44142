/*
 * Static readers over a parsed reply that never throw; a field that is missing or of the wrong
 * type falls back to a default.
 */
package com.mellevia.sdk.utils;

import com.mellevia.sdk.http.ApiConstants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the reply envelope {"code":…,"msg":…,"data":…}.
 */
public final class JsonUtils {

    public static int getCode(JSONObject json) {
        // Returns -1 when code is missing or is not a number.
        return json.optInt(ApiConstants.KEY_CODE, -1);
    }

    public static String getMessage(JSONObject json) {
        return json.optString(ApiConstants.KEY_MSG, "");
    }

    public static JSONObject getData(JSONObject json) {
        // Returns null when data is absent or is not an object; list replies need getDataArray.
        return json.optJSONObject(ApiConstants.KEY_DATA);
    }

    public static JSONArray getDataArray(JSONObject json) {
        return json.optJSONArray(ApiConstants.KEY_DATA);
    }

    /**
     * Each value as a string; null gives an empty map.
     */
    public static Map<String, String> toMap(JSONObject json) {
        // A HashMap keeps no key order.
        Map<String, String> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // optString gives nested objects and arrays as their JSON text and numbers as strings,
            // so 5 becomes the text 5.
            map.put(key, json.optString(key));
        }
        return map;
    }
}
