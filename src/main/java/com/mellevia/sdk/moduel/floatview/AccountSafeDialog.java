/*
 * A submenu for account security: it offers changing the bound phone, changing or resetting the
 * password, and opening customer support. Each option opens a child dialog and passes this
 * instance as its parent, then hides itself. The child can call show() on this dialog to come
 * back. The phone-bound flag in LocalConfig decides whether the bind change may start, and which
 * password dialog opens.
 */
package com.mellevia.sdk.moduel.floatview;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.mellevia.sdk.base.DialogController;
import com.mellevia.sdk.local.LocalConfig;
import com.mellevia.sdk.moduel.account.ForgetPwdDialog;

/**
 * 账号安全
 */
public class AccountSafeDialog extends DialogController {
    /**
     * The dialog to return to when the user presses back.
     */
    public DialogController parentDialog;
    /**
     * The back button calls parentDialog.show() without a null check, so callers must pass a
     * non-null parent.
     */
    public AccountSafeDialog(Activity activity,DialogController parentDialog) {
        super(activity);
        this.parentDialog=parentDialog;
    }

    @Override
    public String getLayoutName() {
        return "fjd_dialog_accountsafe";
    }

    @Override
    public void initViews(){

        //顶部返回
         findView("ch_dialog_info_goback").setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // This dialog is dismissed before the parent is shown again, so only one of the
                 // two is on screen.
                 dismiss();
                 parentDialog.show();
             }
         });
        //更改绑定
        findView("kefu_account_layout").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an account with a bound phone can change its binding. Otherwise a toast is
                // shown and this dialog stays open.
                if(LocalConfig.getInstance().isPhoneBound()){
                    ChangeBindDialog changeBindDialog=new ChangeBindDialog(activity,AccountSafeDialog.this);
                    changeBindDialog.show();
                    hideDialog();
                }else{
                    Toast.makeText(activity,"您还未绑定手机",Toast.LENGTH_SHORT).show();
                }
            }
        });
        //重置密码
        findView("kefu_notice_layout").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A bound phone leads to ForgetPwdDialog, whose Runnable shows this dialog again.
                // An unbound phone leads to ChangePwdDialog, which gets this instance as its
                // parent.
                if(LocalConfig.getInstance().isPhoneBound()){
                    // 打开忘记/修改密码对话框
                    ForgetPwdDialog dialog = new ForgetPwdDialog(activity, new Runnable() {
                        @Override
                        public void run() {
                           //重新显示本对话框
                            show();
                        }
                    },true);
                    dialog.show();
                }else{
                    ChangePwdDialog changePwdDialog=new ChangePwdDialog(activity,AccountSafeDialog.this);
                    changePwdDialog.show();
                }
                // This runs after either branch, so this dialog is hidden whichever password
                // dialog opens.
                hideDialog();
            }
        });
        //在线客服
        findView("ch_dialog_bound_btn_ok").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KefuContactDialog kefuContact = new KefuContactDialog(activity,AccountSafeDialog.this);
                kefuContact.show();
                hideDialog();
            }
        });
    }
}
