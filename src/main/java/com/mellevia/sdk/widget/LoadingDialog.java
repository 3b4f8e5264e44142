/*
 * Keeps one AlertDialog in a static field shared by every instance, so opening a box anywhere
 * first closes the one before.
 */
package com.mellevia.sdk.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.mellevia.sdk.utils.ResourceUtils;

/**
 * The one loading box of the SDK. show opens it over an activity (with a message when built with
 * one); dismiss closes whatever is open, and does nothing when nothing is.
 */
public final class LoadingDialog {
    private static AlertDialog dialog;
    private final Activity activity;
    private final String message;

    public LoadingDialog(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public void show() {
        // The text is set after the static show, because the message view exists only once the
        // layout is in the dialog.
        show(activity);
        ((TextView) dialog.findViewById(ResourceUtils.getId(activity, "fjd_loading_msg"))).setText(message);
    }

    public static void show(Activity activity) {
        // Closes any box still open, so only one is ever shown.
        dismiss();
        dialog = new AlertDialog.Builder(activity, ResourceUtils.getStyleId(activity, "ch_base_style")).create();
        // Neither back nor a tap outside can close it; only dismiss() does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The content is set after show(), replacing the default AlertDialog layout.
        dialog.setContentView(LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, "fjd_dialog_loading"), null));
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field makes a second dismiss do nothing.
            dialog = null;
        }
    }
}
