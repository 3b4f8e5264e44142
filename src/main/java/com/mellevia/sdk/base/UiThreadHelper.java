/*
 * Posts the runnable to the main looper, so it always runs later on the UI thread.
 */
package com.mellevia.sdk.base;

import android.os.Handler;
import android.os.Looper;

public final class UiThreadHelper {

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
