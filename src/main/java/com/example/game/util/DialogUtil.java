/*
 * Builds a two-button AlertDialog: the positive button calls the listener's confirm and the
 * negative button calls cancel, and each then dismisses the dialog.
 */
package com.example.game.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 弹出框工具
 */
public class DialogUtil {

    public interface DialogClickListener {
        void confirm();

        void cancel();
    }

    /**
     * The dialog is returned unshown, so the caller must call show(). The labels come in
     * cancel-then-confirm order. The listener must be non-null, because both buttons call it
     * without a check.
     */
    public static Dialog showSelectDialog(Context context, String title, String content, String cancel, String confirm, final DialogClickListener dialogClickListener) {
        AlertDialog alertDialog = new android.app.AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogClickListener.confirm();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogClickListener.cancel();
                        dialog.dismiss();
                    }
                })
                .create();
        return alertDialog;
    }
}
