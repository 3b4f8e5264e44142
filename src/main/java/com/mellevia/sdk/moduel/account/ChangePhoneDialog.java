/*
 * Reuses the inherited change-binding flow and only lets the caller supply the result callback
 * through setCallback.
 */
package com.mellevia.sdk.moduel.account;

import android.app.Activity;

import com.mellevia.sdk.base.DialogController;
import com.mellevia.sdk.moduel.floatview.ChangeBindDialog;
import com.mellevia.sdk.moduel.floatview.ResultCallback;

/**
 * 个人信息里的更换手机号：更改绑定流程，成功后把新手机号交给回调
 */
public class ChangePhoneDialog extends ChangeBindDialog {

    public ChangePhoneDialog(Activity activity, DialogController parentDialog) {
        super(activity, parentDialog);
    }

    /**
     * Overwrites the callback field inherited from ChangeBindDialog, so only the latest callback
     * set is kept.
     */
    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }
}
