/*
 * A yes/no confirmation dialog. OK runs the Runnable passed to the constructor and then dismisses
 * the dialog. Cancel only dismisses.
 */
package com.mellevia.sdk.moduel.floatview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.mellevia.sdk.base.DialogController;

/**
 * 确认对话框，确认后执行回调
 */
public class ConfirmDialog extends DialogController {

    public Button cancelButton;
    public Button okButton;
    private Context context;
    /**
     * The action run on OK. It is invoked without a null check.
     */
    public Runnable onConfirm;

    public ConfirmDialog(Activity activity,Runnable onConfirm) {
        super(activity);
        this.context=activity;
        this.onConfirm=onConfirm;
    }

    @Override
    public void initViews() {
        //取消
        cancelButton = (Button) findView("ch_dialog_bound_btn_cancel");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //确认
        okButton = (Button) findView("ch_dialog_bound_btn_ok");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action runs while the dialog is still showing, and the dismiss follows it.
                onConfirm.run();
                dialog.dismiss();
            }
        });
    }

    @Override
    public String getLayoutName() {
        return "fjd_dialog_hide";
    }
}
