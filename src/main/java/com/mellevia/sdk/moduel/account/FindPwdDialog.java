/*
 * Last step of a password reset: the phone number and verification code come from an earlier step,
 * and this dialog collects a new password twice, checks the two entries and posts all three values
 * to the server. DialogController supplies the layout by name and calls initViews, which wires the
 * back button, two show/hide toggles and the confirm button. On success, the locally stored
 * account record for the current login key is given the new password. The back button runs the
 * onFinish callback passed in by the caller.
 */
package com.mellevia.sdk.moduel.account;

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

public class FindPwdDialog extends DialogController {
    public EditText newPwdEdit;
    public EditText confirmPwdEdit;
    public ImageView newPwdToggle;
    public ImageView confirmPwdToggle;
    /**
     * Run only from the back button, after dismissing, to hand control back to the opener; it must
     * be non-null or the tap throws.
     */
    public Runnable onFinish;
    /**
     * The phone and code from the earlier step are sent unchanged alongside the new password.
     */
    public String phone;
    public String code;
    /**
     * Each flag tracks whether its field currently shows plain text; both start false, so the
     * first tap on a toggle reveals that field's text.
     */
    private boolean newPwdVisible;
    private boolean confirmPwdVisible;

    public FindPwdDialog(Activity activity, Runnable onFinish, String phone, String code) {
        super(activity);
        this.onFinish = onFinish;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public String getLayoutName() {
        return "fjd_dialog_findpwd";
    }

    @Override
    public void initViews() {
        ((TextView) findView("fjd_dialog_certification_account")).setText(
            "您绑定的手机号码为：" + AccountHelper.maskPhone(phone));
        // The masked phone is shown above only as information; the unmasked phone field is what
        // gets sent.
        this.newPwdEdit = (EditText) this.findView("fjd_dialog_findpwd_newpsd");
        this.confirmPwdEdit = (EditText) this.findView("fjd_dialog_findpwd_confirmPwd");
        this.findView("ch_dialog_info_goback").setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                FindPwdDialog.this.dismiss();
                FindPwdDialog.this.onFinish.run();
            }
        });
        this.newPwdToggle = (ImageView) this.findView("fjd_dialog_findpwd_newpsd_show");
        this.newPwdToggle.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // Each tap flips the flag and swaps both the icon and the transformation:
                // HideReturnsTransformationMethod shows the characters, while
                // PasswordTransformationMethod masks them.
                if (!newPwdVisible) {
                    FindPwdDialog.this.newPwdVisible = true;
                    FindPwdDialog.this.newPwdToggle.setImageResource(
                        ResourceUtils.getDrawableId(FindPwdDialog.this.activity, "fjd_icon_hidepwd"));
                    FindPwdDialog.this.newPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                else {
                    FindPwdDialog.this.newPwdVisible = false;
                    FindPwdDialog.this.newPwdToggle.setImageResource(
                        ResourceUtils.getDrawableId(FindPwdDialog.this.activity, "fjd_icon_showpwd"));
                    FindPwdDialog.this.newPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        this.confirmPwdToggle = (ImageView) this.findView("fjd_dialog_findpwd_confirmPwd_show");
        // This uses the same toggle logic with its own flag, so each field's visibility changes
        // independently of the other.
        this.confirmPwdToggle.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                if (!confirmPwdVisible) {
                    FindPwdDialog.this.confirmPwdVisible = true;
                    FindPwdDialog.this.confirmPwdToggle.setImageResource(
                        ResourceUtils.getDrawableId(FindPwdDialog.this.activity, "fjd_icon_hidepwd"));
                    FindPwdDialog.this.confirmPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                else {
                    FindPwdDialog.this.confirmPwdVisible = false;
                    FindPwdDialog.this.confirmPwdToggle.setImageResource(
                        ResourceUtils.getDrawableId(FindPwdDialog.this.activity, "fjd_icon_showpwd"));
                    FindPwdDialog.this.confirmPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        this.findView("fjd_dialog_certification_confirm").setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                final String newPwd = FindPwdDialog.this.newPwdEdit.getText().toString();
                final String confirmPwd = FindPwdDialog.this.confirmPwdEdit.getText().toString();
                // The checks run in order (new password empty, confirmation empty, then mismatch),
                // and the first failure shows a toast and stops. For example, "abc" and "abd" pass
                // both empty checks and stop at the mismatch toast, so only a non-empty matching
                // pair reaches resetPassword.
                if (TextUtils.isEmpty(newPwd)) {
                    Toast.makeText(FindPwdDialog.this.activity, "\u8bf7\u8f93\u5165\u65b0\u5bc6\u7801", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(confirmPwd)) {
                    Toast.makeText(FindPwdDialog.this.activity, "\u8bf7\u518d\u6b21\u8f93\u5165\u65b0\u5bc6\u7801", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!newPwd.equals(confirmPwd)) {
                    Toast.makeText(FindPwdDialog.this.activity, "两次密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                FindPwdDialog.this.resetPassword(newPwd);
            }
        });
    }

    private void resetPassword(final String password) {
        // Both callbacks dismiss the loading dialog, so it closes whichever way the request ends.
        LoadingDialog.show(this.activity);
        final HttpRequest request = new HttpRequest();
        // The base address comes from the gamesdk.server system property when it is set, otherwise
        // from a built-in default, and the reset path is appended directly. Any override must
        // therefore end with a slash.
        request.setUrl(System.getProperty("gamesdk.server", "https://api.service.example/") + "h5/sms/resetpwd");
        request.addParam("mobile", this.phone);
        request.addParam("code", this.code);
        request.addParam("passwd", password);
        HttpHelper.postJsonMap(request, new ResultListener<Map<String, String>>() {
            @Override
            public void onSuccess(final Map<String, String> map) {
                LoadingDialog.dismiss();
                Toast.makeText(FindPwdDialog.this.activity, "操作成功", Toast.LENGTH_SHORT).show();
                // Only the record stored under the current login key is updated; if there is none,
                // nothing is saved locally.
                final AccountRecord data = AccountStore.load(FindPwdDialog.this.activity, LocalConfig.getInstance().getLoginKey());
                if (data != null) {
                    data.password = password;
                    AccountStore.save(FindPwdDialog.this.activity, data);
                }
                // onFinish is not run here, so a successful reset closes the dialog without
                // returning to the opener.
                FindPwdDialog.this.dismiss();
            }

            @Override
            public void onFailure(final int code, final String message) {
                // The dialog stays open with both inputs intact, so the user can retry; the server
                // message is shown as it is.
                LoadingDialog.dismiss();
                Toast.makeText(FindPwdDialog.this.activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
