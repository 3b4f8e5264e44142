/*
 * Reads and writes small values in one private SharedPreferences file. Every setter uses apply, so
 * writes happen in the background but later reads in this process see them at once. Unset strings
 * default to empty and unset flags to false.
 */
package com.mellevia.sdk.local;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the SDK keeps on the device between starts: consent, channel ids, device ids, first init.
 */
public final class AgreementUtils {
    private static final String PREFS = "fjd_sdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean isAgreementAccepted(Context context) {
        // False until setAgreementAccepted runs; nothing in this class clears it again.
        return prefs(context).getBoolean("agreement_accepted", false);
    }

    public static void setAgreementAccepted(Context context) {
        prefs(context).edit().putBoolean("agreement_accepted", true).apply();
    }

    public static String getToutiaoChannel(Context context) {
        return prefs(context).getString("toutiao_channel", "");
    }

    public static void setToutiaoChannel(Context context, String channel) {
        put(context, "toutiao_channel", channel);
    }

    public static String getChannelId(Context context) {
        return prefs(context).getString("channel_id", "");
    }

    public static void setChannelId(Context context, String channelId) {
        put(context, "channel_id", channelId);
    }

    public static void setServerDeviceNo(Context context, String deviceNo) {
        // Only written here; no getter for this key.
        put(context, "server_device_no", deviceNo);
    }

    public static String getDeviceId(Context context) {
        return prefs(context).getString("device_id", "");
    }

    public static void saveDeviceId(Context context, String deviceId) {
        put(context, "device_id", deviceId);
    }

    /**
     * The permission check runs until the first init has been through it.
     */
    public static boolean needPermissionCheck(Context context) {
        // Inverted flag: true on a fresh install, false for good once markInitialized has run.
        return !prefs(context).getBoolean("initialized", false);
    }

    public static void markInitialized(Context context) {
        prefs(context).edit().putBoolean("initialized", true).apply();
    }

    /**
     * 1 Alipay, 2 Alipay scan, 3 WeChat, 4 WeChat scan: the pay type chosen last.
     */
    public static void savePayType(Context context, int payType) {
        // Only written; the value is stored as an int under pay_type.
        prefs(context).edit().putInt("pay_type", payType).apply();
    }

    /**
     * Records that this account has paid.
     */
    public static void onPaySuccess(String account) {
        // Uses LocalConfig's context, so LocalConfig.init must have run first; the key is per
        // account, e.g. account u123 gives paid_u123.
        prefs(LocalConfig.getInstance().getContext()).edit().putBoolean("paid_" + account, true).apply();
    }
}
