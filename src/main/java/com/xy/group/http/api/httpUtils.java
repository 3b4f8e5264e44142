/*
 * Builds the request signature from the parameter map and the app key.
 */
package com.xy.group.http.api;

import android.content.Context;

import com.xy.group.xysdk.model.init.MSDKInitManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名
 */
public class httpUtils {

    /**
     * 签名：按键名排序的 k=v 以 & 连接（null 作 ""），末尾加 key=配置中的appkey，取 MD5（小写十六进制）
     */
    public static String getKey(HashMap<String, String> map, Context context) throws IOException {
        StringBuilder sb = new StringBuilder();
        // The TreeMap sorts keys in string order, so {b=2, a=1} gives a=1&b=2& before the key is
        // appended.
        for (Map.Entry<String, String> entry : new TreeMap<>(map).entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue()).append('&');
        }
        // The app key is read through readSysJson on every call.
        sb.append("key=").append(MSDKInitManager.getInstance().readSysJson(context).get("appkey"));
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                // With %02x each byte prints as two unsigned hex digits, so the result has 32
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
