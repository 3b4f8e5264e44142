/*
 * Settings screen of the float menu. Personal info hides this dialog and opens MyInfoDialog with
 * this dialog as its parent, so that screen can bring it back. Hiding the ball asks for
 * confirmation first, then closes this dialog and the parent menu and removes the ball. Both
 * actions are throttled.
 */
package com.mellevia.sdk.moduel.floatview;

import android.app.Activity;
import android.view.View;

import com.mellevia.sdk.base.DialogController;
import com.mellevia.sdk.moduel.account.MyInfoDialog;
import com.mellevia.sdk.utils.ThrottleUtils;

/**
 * 设置：个人信息、隐藏悬浮球
 */
public class SettingDialog extends DialogController {
    public DialogController parentDialog;

    public SettingDialog(Activity activity, DialogController parent) {
        super(activity);
        parentDialog = parent;
    }

    @Override
    public String getLayoutName() {
        return "fjd_dialog_setting";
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
        //个人信息
        findView("fjd_setting_info_layout").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ThrottleUtils.isIntervalElapsed()) {
                    return;
                }
                // hideDialog keeps this instance so MyInfoDialog can return to it.
                hideDialog();
                new MyInfoDialog(activity, SettingDialog.this).show();
            }
        });
        //隐藏悬浮球：先确认，确认后关闭菜单并隐藏悬浮球
        findView("fjd_setting_hide_layout").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ThrottleUtils.isIntervalElapsed()) {
                    return;
                }
                // The Runnable runs only when the user confirms; cancelling leaves the menu and
                // ball as they were.
                new ConfirmDialog(activity, new Runnable() {
                    @Override
                    public void run() {
                        // Both dialogs are closed before the ball goes, so no menu is left open
                        // with no ball to reopen it.
                        dismiss();
                        parentDialog.dismiss();
                        FloatViewManager.hide();
                    }
                }).show();
            }
        });
    }
}
