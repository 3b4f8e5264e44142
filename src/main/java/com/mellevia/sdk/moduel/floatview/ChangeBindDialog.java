/*
 * Changes the phone bound to the account in two SMS steps. First a code is sent to the current
 * number from the stored profile, then a code is sent to the new number. Both codes and the new
 * number are then submitted together. On success the profile's mobile is replaced and saved, the
 * optional callback gets the new number, and control returns to the parent dialog. Each send
 * button runs its own 60-second countdown, keyed on the send time that is stored in that button's
 * view tag.
 */
package com.mellevia.sdk.moduel.floatview;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mellevia.sdk.base.DialogController;
import com.mellevia.sdk.http.HttpHelper;
import com.mellevia.sdk.http.HttpRequest;
import com.mellevia.sdk.http.ResultListener;
import com.mellevia.sdk.local.LocalConfig;
import com.mellevia.sdk.moduel.login.UserProfile;
import com.mellevia.sdk.widget.LoadingDialog;

import java.util.Map;

/**
 * 更改绑定
 */
public class ChangeBindDialog extends DialogController {


    public EditText oldCodeInput;
    public EditText newPhoneInput;
    public EditText newCodeInput;
    public TextView currentPhoneText;
    /**
     * After a successful send, its tag holds that send time in milliseconds as a Long, which
     * refreshCountdown reads.
     */
    public TextView sendButton;
    /**
     * Works like sendButton, but for the new number; its tag holds its own send time.
     */
    public TextView newSendButton;
    public DialogController parentDialog;
    /**
     * Optional. If set, it receives the new number after a successful change.
     */
    public ResultCallback callback;

    /**
     * parentDialog is shown on back without a null check. After a successful change it is shown
     * only when it is non-null.
     */
    public ChangeBindDialog(Activity activity,DialogController parentDialog) {
        super(activity);
        this.parentDialog=parentDialog;
    }

    @Override
    public String getLayoutName() {
        return "fjd_dialog_changebound";
    }

    @Override
    public void initViews() {
        // 返回
        findView("ch_dialog_info_goback").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is dismiss first, then show the parent, the same as in the other float
                // dialogs.
                dismiss();
                parentDialog.show();
            }
        });
        // 提交修改
        findView("fjd_dialog_certification_confirm").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three inputs are trimmed, then checked in this order: old code, new phone,
                // new code. The first empty one shows its toast and stops the submit. For example,
                // an old code of "  " trims to "" and shows the "请输入验证码" prompt.
                String oldCode = oldCodeInput.getText().toString().trim();
                String newPhone = newPhoneInput.getText().toString().trim();
                String newCode = newCodeInput.getText().toString().trim();
                if (TextUtils.isEmpty(oldCode)) {
                    Toast.makeText(activity,"请输入验证码",Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(newPhone)) {
                    Toast.makeText(activity,"请输入新手机号码",Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(newCode)) {
                    Toast.makeText(activity,"请输入新手机验证码",Toast.LENGTH_SHORT).show();
                    return;
                }
                submitChangeMobile(oldCode, newPhone, newCode);
            }
        });
        // These fields are assigned after the submit listener is registered. That listener reads
        // them only when clicked, which happens after initViews has finished.
        oldCodeInput = (EditText) findView("fjd_dialog_findpwd_psdold");
        newPhoneInput = (EditText) findView("fjd_dialog_findpwd_psdnew");
        newCodeInput = (EditText) findView("fjd_dialog_findpwd_psdconfirm");
        currentPhoneText = (TextView) findView("fjd_pwd_account");
        // This label shows the mobile from the saved profile. The first send button also sends its
        // code to that same number.
        currentPhoneText.setText("当前手机号："+LocalConfig.getInstance().getUserProfile().mobile);
        sendButton = (TextView) findView("ch_dialog_bound_btn_send");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSmsCode(LocalConfig.getInstance().getUserProfile().mobile, sendButton);
            }
        });
        newSendButton = (TextView) findView("ch_dialog_bound_btn_send2");
        newSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new number must be entered before a code can be sent to it. The number is
                // trimmed the same way as on submit.
                String newPhone = newPhoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(newPhone)) {
                    Toast.makeText(activity,"请输入新手机号",Toast.LENGTH_SHORT).show();
                } else {
                    sendSmsCode(newPhone, newSendButton);
                }
            }
        });
    }

    /**
     * 发送验证码。
     */
    private void sendSmsCode(String mobile, final TextView btn) {
        // Posts to sms/send with type "4" and the given number. The loading dialog is dismissed on
        // both success and failure.
        LoadingDialog.show(activity);
        HttpRequest request = new HttpRequest();
        request.setPath("sms/send");
        request.addCommonParams();
        request.addParam("mobile", mobile);
        request.addParam("type", "4");
        HttpHelper.postJsonMap(request, new ResultListener<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> response) {
                LoadingDialog.dismiss();
                Toast.makeText(activity, "发送成功", Toast.LENGTH_SHORT).show();
                // The tag must be set before refreshCountdown runs, because refreshCountdown casts
                // getTag() to Long.
                btn.setTag(System.currentTimeMillis());
                refreshCountdown(btn);
            }

            @Override
            public void onFailure( final int code,  final String message) {
                LoadingDialog.dismiss();
                Toast.makeText(activity, "发送失败:" + message,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Redraws the button once per second until 60 whole seconds have passed since the send time in
     * its tag. The loop stops as soon as the dialog is closed or hidden, because no further post
     * is made.
     */
    private void refreshCountdown(final TextView btn) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        long tag = (Long) btn.getTag();
        // Whole seconds since the send, with the remainder dropped. For example, a send 12.4 s ago
        // gives 12, so the button is disabled with "48s" and checked again after 1000 ms.
        int second = (int) ((System.currentTimeMillis() - tag) / 1000);
        // The button is enabled again from second 60 on, because the test is > 59.
        if (second > 59) { // 允许发送验证码
            btn.setEnabled(true);
            btn.setText("发送验证码");
        } else { // 倒计时
            btn.setEnabled(false);
            btn.setText((60 - second) + "s");
            btn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshCountdown(btn);
                }
            }, 1000);
        }
    }

    /**
     * 提交更改手机号请求。
     */
    private void submitChangeMobile(String code, final String newMobile, String newCode) {
        // Posts to user/change-mobile-bind. code is the code sent to the current number, and
        // new_code is the code sent to new_mobile.
        LoadingDialog.show(activity);
        HttpRequest request = new HttpRequest();
        request.setPath("user/change-mobile-bind");
        request.addCommonParams();
        request.addParam("code", code);
        request.addParam("new_mobile", newMobile);
        request.addParam("new_code", newCode);
        HttpHelper.postJsonMap(request, new ResultListener<Map<String, String>>() {
            @Override
            public void onSuccess( Map<String, String> response) {
                LoadingDialog.dismiss();
                Toast.makeText(activity,  "操作成功", Toast.LENGTH_SHORT).show();
                // The local profile is updated and saved before the callback runs, so the callback
                // and the parent see the new number.
                UserProfile profile = LocalConfig.getInstance().getUserProfile();
                profile.mobile = newMobile;
                LocalConfig.getInstance().saveUserProfile(profile);
                if (callback != null) {
                    callback.onResult(newMobile);
                }
                dismiss();
                // On success the parent is null-checked, unlike the back button.
                if(parentDialog!=null){
                    parentDialog.show();
                }
            }

            @Override
            public void onFailure( final int code,  final String message) {
                // On failure only the server message is shown. The dialog and its inputs stay as
                // they are, so the user can retry.
                LoadingDialog.dismiss();
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
