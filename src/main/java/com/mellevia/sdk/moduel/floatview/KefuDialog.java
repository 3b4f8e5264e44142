/*
 * Serves as a menu leading to the account safety, gift and contact dialogs, passing itself as
 * their parent so they can bring it back. Forward items hide this dialog rather than dismiss it,
 * while back dismisses it and shows its own parent.
 */
package com.mellevia.sdk.moduel.floatview;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.mellevia.sdk.base.DialogController;
import com.mellevia.sdk.utils.ThrottleUtils;

public class KefuDialog extends DialogController  {
    public DialogController parentDialog;
    public KefuDialog(Activity activity, DialogController parent) {
        super(activity);
        parentDialog = parent;
    }

    @Override
    public String getLayoutName() {
        return "fjd_dialog_kefu";
    }

    @Override
    public void initViews() {
        findView("ch_dialog_info_goback").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                parentDialog.show();
            }
        });
        this.findView("kefu_account_layout").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The child gets this dialog as parent so its back button can show this one again
                // after it is hidden here.
                new AccountSafeDialog(activity, KefuDialog.this).show();
                hideDialog();
            }
        });
        // The gift entry may be absent from the layout; then no listener is attached.
        if (findView("kefu_gift_layout")!=null) {
            findView("kefu_gift_layout").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps return early while ThrottleUtils.isIntervalElapsed returns false,
                    // before anything is hidden or opened.
                    if (!ThrottleUtils.isIntervalElapsed()) return;
                    hideDialog();
                    new GiftDialog(activity, KefuDialog.this).show();
                }
            });
        }
        this.findView("kefu_notice_layout").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(activity, "敬请期待", Toast.LENGTH_SHORT).show();
            }
        });
        findView("ch_dialog_bound_btn_ok").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The contact dialog gets this one as parentDialog, so its back button shows this
                // menu again.
                new KefuContactDialog(activity, KefuDialog.this).show();
                hideDialog();
            }
        });
    }
}
