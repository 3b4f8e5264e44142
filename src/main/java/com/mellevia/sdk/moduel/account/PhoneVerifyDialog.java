/*
 * Second step of password recovery: shows the masked bound phone, reads the SMS code and opens
 * FindPwdDialog with the phone and code. Back returns to parentDialog. Confirm only hides this
 * dialog, so FindPwdDialog's return Runnable can show it again with the typed code still there.
 */
package com.mellevia.sdk.moduel.account;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mellevia.sdk.base.DialogController;

/**
 * 找回密码：输入发到绑定手机的验证码，再去设置新密码
 */
public class PhoneVerifyDialog extends DialogController {
    public String phone;
    public DialogController parentDialog;
    public EditText codeEdit;

    public PhoneVerifyDialog(Activity activity, String phone, DialogController parentDialog) {
        super(activity);
        this.phone = phone;
        this.parentDialog = parentDialog;
    }

    @Override
    public String getLayoutName() {
        return "fjd_dialog_phoneverify";
    }

    @Override
    public void initViews() {
        ((TextView) findView("fjd_dialog_certification_account")).setText(
                "验证码已发送至：" + AccountHelper.maskPhone(phone));
        codeEdit = (EditText) findView("ch_dialog_bound_edit_code");
        findView("ch_dialog_info_goback").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This dialog is dismissed for good and the caller's dialog shown again, so
                // parentDialog must be non-null.
                dismiss();
                parentDialog.show();
            }
        });
        findView("ch_dialog_bound_btn_ok").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = codeEdit.getText().toString().trim();
                // An empty code after trimming only shows a toast; the dialog stays and no request
                // is made.
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(activity, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // hideDialog rather than dismiss keeps this instance alive so the Runnable below
                // can call show() on it.
                hideDialog();
                // 新密码界面返回时回到本界面
                new FindPwdDialog(activity, new Runnable() {
                    @Override
                    public void run() {
                        show();
                    }
                }, phone, code).show();
            }
        });
    }
}
