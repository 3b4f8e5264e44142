/*
 * Shows a dialog that cannot be cancelled and whose single text view displays a message parsed as
 * HTML. The constructor only stores the context and message. show() builds and displays the
 * dialog, and dismiss() closes it, but only after show() has run.
 */
package com.mellevia.sdk.moduel.account;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mellevia.sdk.utils.ResourceUtils;

public class ExitDialog {

    private TextView messageView;
    private Context context;
    private String message;
    private AlertDialog dialog;

    public ExitDialog(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    public void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    public void show() {
        // Each call builds a new dialog and replaces the stored reference, so dismiss() only ever
        // acts on the most recent one.
        this.dialog = new AlertDialog.Builder(this.context, ResourceUtils.getStyleId(this.context, "ch_base_style")).create();
        this.dialog.setCancelable(false);
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.show();
        final View inflate = LayoutInflater.from(this.context).inflate(ResourceUtils.getLayoutId(this.context, "fjd_dialog_exit"), null);
        // The content is set after show() because AlertDialog installs its own layout when it is
        // first shown, and that layout would replace a view set earlier.
        this.dialog.setContentView(inflate);
        this.bindMessageView(inflate);
    }

    private void bindMessageView(final View view) {
        (this.messageView = (TextView) ResourceUtils.findViewById(view, ResourceUtils.getId(this.context, "exit_msg"))).setText(TextUtils.isEmpty(this.message) ? "" : Html.fromHtml(this.message));
    }
}
