/*
 * Every level logs under one fixed tag, and a caller's tag, when given, goes in front of the
 * message.
 */
package com.mellevia.sdk.utils;

import android.util.Log;

/**
 * The SDK's log, over android.util.Log.
 */
public final class LogUtil {
    private static final String TAG = "FjdSdk";

    public static void debug(String msg) {
        // String.valueOf turns a null message into the text null instead of throwing.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    public static void error(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }

    /**
     * The log methods behave exactly like debug.
     */
    public static void log(String msg) {
        debug(msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }
}
