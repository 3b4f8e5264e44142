/*
 * Turns a string map into JSON text.
 */
package com.xy.group.util.device;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏数据工具
 */
public class GameUtils {

    /**
     * map 转 JSON 文本，null 值写作 ""（与签名一致）
     */
    public static String mapforJson(HashMap<String, String> map) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Example: {a=null, b=1} gives {"a":"","b":"1"}, with keys in the HashMap's
                // iteration order, which is not fixed.
                json.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
