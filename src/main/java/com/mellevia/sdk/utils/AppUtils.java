/*
 * Reads the channel id packed into the installed APK and keeps a device number per app id in the
 * SDK's private preferences.
 */
package com.mellevia.sdk.utils;

import android.content.Context;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class AppUtils {
    private static final String PREFS = "fjd_sdk";
    private static final String CHANNEL_ENTRY = "META-INF/fjdchannel_";

    /**
     * The channel packed into the APK as an empty entry META-INF/fjdchannel_&lt;id&gt;; empty when there is none.
     */
    public static String getChannel(Context context) {
        // Scans the installed APK's entries in archive order and takes the first match; an entry
        // META-INF/fjdchannel_123 gives 123. Any read failure gives empty.
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            for (Enumeration<? extends ZipEntry> entries = apk.entries(); entries.hasMoreElements(); ) {
                String name = entries.nextElement().getName();
                if (name.startsWith(CHANNEL_ENTRY)) {
                    return name.substring(CHANNEL_ENTRY.length());
                }
            }
        } catch (Exception e) {
            LogUtil.debug("no packed channel: " + e.getMessage());
        }
        return "";
    }

    public static String getDeviceNo(Context context, int appId) {
        // The key is per app id, so appId 7 reads device_no_7; the result is null when nothing was
        // saved for it.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("device_no_" + appId, null);
    }

    public static void saveDeviceNo(Context context, String deviceNo, int appId) {
        // apply() writes to disk in the background, but a read right after already sees the new
        // value in memory.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("device_no_" + appId, deviceNo).apply();
    }
}
