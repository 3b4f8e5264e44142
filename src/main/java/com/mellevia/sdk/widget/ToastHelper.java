/*
 * Posts a short toast to the main thread, so any thread can call it; the context stays referenced
 * until the toast is made.
 */
package com.mellevia.sdk.widget;

import android.content.Context;
import android.widget.Toast;

import com.mellevia.sdk.base.UiThreadHelper;

public final class ToastHelper {

    /**
     * A short toast, shown on the main thread whatever thread calls.
     */
    public static void show(final Context context, final String message) {
        UiThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
