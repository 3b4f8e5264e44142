/*
 * Gift screen opened from the float menu; it only wires the back button, which closes this dialog
 * and shows the parent again.
 */
package com.mellevia.sdk.moduel.floatview;

import android.app.Activity;
import android.view.View;

import com.mellevia.sdk.base.DialogController;

/**
 * 礼包
 */
public class GiftDialog extends DialogController {
    public DialogController parentDialog;

    public GiftDialog(Activity activity, DialogController parent) {
        super(activity);
        parentDialog = parent;
    }

    @Override
    public String getLayoutName() {
        return "fjd_dialog_gift";
    }

    @Override
    public void initViews() {
        findView("ch_dialog_info_goback").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed, not hidden, so returning to the gift screen builds a new dialog;
                // parentDialog must be non-null.
                dismiss();
                parentDialog.show();
            }
        });
    }
}
