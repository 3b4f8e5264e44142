/*
 * Persists device and init data in one private SharedPreferences file: mostly strings, plus a long
 * permission timestamp and a boolean first-request flag. Missing string keys read as "", which
 * MSDKInitManager.init tests with TextUtils.isEmpty. All writes use apply, so they reach memory at
 * once and disk in the background.
 */
package com.xy.group.xysdk.model.init;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK设备与初始化数据存储（SharedPreferences）
 */
public class SDKDataConfig {
    private static final String FILE = "xy_sdk_data";

    /**
     * Each call looks up the file by name; Android keeps one SharedPreferences instance per name.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        return sp(context).getString(key, "");
    }

    private static void put(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static void putOutIp(Context context, String ip) {
        put(context, "out_ip", ip);
    }

    public static long getPermissionTM(Context context) {
        // Returns 0 when no time has been stored.
        return sp(context).getLong("permission_tm", 0);
    }

    public static void putPermissionTM(Context context, long tm) {
        sp(context).edit().putLong("permission_tm", tm).apply();
    }

    public static boolean getFirstRequest(Context context) {
        // Returns false until putFirstRequest stores a value.
        return sp(context).getBoolean("first_request", false);
    }

    public static void putFirstRequest(Context context, boolean first) {
        sp(context).edit().putBoolean("first_request", first).apply();
    }

    /**
     * Reads key "oaid"; after a successful init, MSDKInitManager copies this value into the
     * separate "mdid" key.
     */
    public static String getOIAD(Context context) {
        return get(context, "oaid");
    }

    public static void putOIAD(Context context, String oaid) {
        put(context, "oaid", oaid);
    }

    public static void putIsSimulator(Context context, String type) {
        put(context, "is_simulator", type);
    }

    /**
     * Empty until a successful MSDKInitManager.init stores the server's device_id.
     */
    public static String getDeviceID(Context context) {
        return get(context, "device_id");
    }

    public static void putDeviceID(Context context, String deviceId) {
        put(context, "device_id", deviceId);
    }

    public static String getMDID(Context context) {
        return get(context, "mdid");
    }

    public static void putMDID(Context context, String mdid) {
        put(context, "mdid", mdid);
    }

    public static String getCCHID(Context context) {
        return get(context, "cchid");
    }

    public static void putCCHID(Context context, String cchid) {
        put(context, "cchid", cchid);
    }

    public static String getAppID(Context context) {
        return get(context, "appid");
    }

    public static void putAppID(Context context, String appId) {
        put(context, "appid", appId);
    }
}
