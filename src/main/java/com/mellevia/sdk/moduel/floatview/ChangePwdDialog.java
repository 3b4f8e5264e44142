/*
 * Shows a password-change form for the account held in LocalConfig, checks the three inputs
 * locally, then posts the old and new password to the user/modify-pwd endpoint. The confirm button
 * runs the checks and hands off to changePassword, whose callback either updates the saved
 * AccountRecord and returns to the parent dialog or keeps the form open and shows the server
 * message. Each eye icon flips its own flag and switches its field between plain and masked text.
 * The parent passed to the constructor is what the back button and a successful change show again.
 */
package com.mellevia.sdk.moduel.floatview;

import android.app.Activity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellevia.sdk.base.DialogController;
import com.mellevia.sdk.http.HttpHelper;
import com.mellevia.sdk.http.HttpRequest;
import com.mellevia.sdk.http.ResultListener;
import com.mellevia.sdk.local.AccountStore;
import com.mellevia.sdk.local.LocalConfig;
import com.mellevia.sdk.moduel.login.AccountRecord;
import com.mellevia.sdk.utils.ResourceUtils;
import com.mellevia.sdk.widget.LoadingDialog;

import java.util.Map;

public class ChangePwdDialog extends DialogController {
    /**
     * Dialog shown again when this one closes through back or after a successful change; only the
     * constructor sets it.
     */
    public DialogController parentDialog;
    public EditText oldPwdInput, newPwdInput, confirmPwdInput;
    public ImageView oldPwdToggle, newPwdToggle, confirmPwdToggle;
    public TextView accountText;
    /**
     * All three flags start false, so the first tap on a toggle shows that field in plain text;
     * each listener reads and flips only its own flag, keeping icon and field in step.
     */
    private boolean oldPwdVisible = false;
    private boolean newPwdVisible = false;
    private boolean confirmPwdVisible = false;

    public ChangePwdDialog(Activity activity, DialogController parent) {
        super(activity);
        parentDialog = parent;
    }

    @Override
    public void initViews() {
        // Back closes this dialog and shows the parent again without sending anything.
        findView("ch_dialog_info_goback").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                parentDialog.show();
            }
        });
        // The fields are read only when the button is tapped, so registering this listener before
        // they are assigned below is fine; all are set once initViews returns.
        findView("fjd_dialog_certification_confirm").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three values are trimmed, so outer spaces are never sent and "abc " counts
                // as equal to "abc" in the confirm check.
                String oldPwd = oldPwdInput.getText().toString().trim();
                String newPwd = newPwdInput.getText().toString().trim();
                String confirmPwd = confirmPwdInput.getText().toString().trim();
                if (TextUtils.isEmpty(oldPwd)) {
                    Toast.makeText(activity, "原始密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(newPwd)) {
                    Toast.makeText(activity, "新密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only new and confirm are compared, so an empty confirm with a non-empty new
                // password fails here as a mismatch; no length rule or old-equals-new check is
                // made locally.
                if (!newPwd.equals(confirmPwd)) {
                    Toast.makeText(activity, "两次新密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                changePassword(oldPwd, newPwd);
            }
        });
        oldPwdInput = (EditText) findView("fjd_dialog_findpwd_psdold");
        newPwdInput = (EditText) findView("fjd_dialog_findpwd_psdnew");
        confirmPwdInput = (EditText) findView("fjd_dialog_findpwd_psdconfirm");
        accountText = (TextView) findView("fjd_pwd_account");
        // The account label is read once when the views are built and is not refreshed while the
        // dialog stays open.
        accountText.setText("当前登录账号：" + LocalConfig.getInstance().getAccount());

        oldPwdToggle = (ImageView) findView("fjd_dialog_findpwd_pwdold_show");
        oldPwdToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!oldPwdVisible) {
                    // 显示密码
                    oldPwdVisible = true;
                    oldPwdToggle.setImageResource(ResourceUtils.getDrawableId(activity, "fjd_icon_hidepwd"));
                    oldPwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    // 隐藏密码
                    oldPwdVisible = false;
                    oldPwdToggle.setImageResource(ResourceUtils.getDrawableId(activity, "fjd_icon_showpwd"));
                    oldPwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        newPwdToggle = (ImageView) findView("fjd_dialog_findpwd_psdnew_show");
        newPwdToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!newPwdVisible) {
                    // 显示密码
                    newPwdVisible = true;
                    newPwdToggle.setImageResource(ResourceUtils.getDrawableId(activity, "fjd_icon_hidepwd"));
                    newPwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    // 隐藏密码
                    newPwdVisible = false;
                    newPwdToggle.setImageResource(ResourceUtils.getDrawableId(activity, "fjd_icon_showpwd"));
                    newPwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        confirmPwdToggle = (ImageView) findView("fjd_dialog_findpwd_psdconfirm_show");
        confirmPwdToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!confirmPwdVisible) {
                    // 显示密码
                    confirmPwdVisible = true;
                    confirmPwdToggle.setImageResource(ResourceUtils.getDrawableId(activity, "fjd_icon_hidepwd"));
                    confirmPwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    // 隐藏密码
                    confirmPwdVisible = false;
                    confirmPwdToggle.setImageResource(ResourceUtils.getDrawableId(activity, "fjd_icon_showpwd"));
                    confirmPwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }


    @Override
    public String getLayoutName() {
        return "fjd_dialog_pwd";
    }

    /**
     * Shows the loading dialog before sending; both callbacks dismiss it first, so it is gone
     * whichever way the request ends.
     */
    private void changePassword(String oldPwd, String newPwd) {
        LoadingDialog.show(activity);//请求的时候显示加载框
        HttpRequest request = new HttpRequest();
        request.setPath("user/modify-pwd");
        request.addToken();
        // The old and new passwords go as passwd_old and passwd; addToken attaches the session
        // token for the logged-in account.
        request.addParam("passwd_old", oldPwd);
        request.addParam("passwd", newPwd);
        HttpHelper.postJsonMap(request, new ResultListener<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) {
                LoadingDialog.dismiss();
                Toast.makeText(activity, "操作成功", Toast.LENGTH_SHORT).show();
                // The locally saved record for the current account gets the new password so later
                // stored logins use it; when no record is saved for that account, nothing is
                // written.
                AccountRecord userRecord = AccountStore.getAccount(activity, LocalConfig.getInstance().getAccount());
                if (userRecord!=null) {
                    userRecord.password = newPwd;
                    AccountStore.saveAccount(activity, userRecord);
                }
                // On success this dialog closes and the parent, if any, is shown; on failure the
                // dialog stays open with the typed values so the user can retry.
                ChangePwdDialog.this.dismiss();
                if (parentDialog!=null) {
                    parentDialog.show();
                }
            }
            @Override
            public void onFailure(int code, String message) {
                LoadingDialog.dismiss();
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
