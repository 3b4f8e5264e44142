/*
 * Writes debug, warning and error messages to the Android log under one shared tag, so all SDK
 * output can be filtered together.
 */
package com.xy.group.util;

import android.util.Log;

/**
 * 聚合SDK日志
 */
public class LogUtils {
    private static final String TAG = "xyyx_sdk";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
