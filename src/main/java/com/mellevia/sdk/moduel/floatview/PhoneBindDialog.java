/*
 * Binds a phone number to the account. The user enters a number, requests an SMS code (type "2"),
 * then submits the number and code to user/mobile-bind. Success saves the number into the profile,
 * sets the bound flag to "1", passes the number to the optional callback, dismisses this dialog
 * and shows the parent. The send-button countdown is based on SmsCodeTimer's last send time rather
 * than a view tag.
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
import com.mellevia.sdk.moduel.phone.SmsCodeTimer;
import com.mellevia.sdk.utils.ThrottleUtils;
import com.mellevia.sdk.widget.LoadingDialog;

import java.util.Map;

/**
 * 绑定手机
 */
public class PhoneBindDialog extends DialogController {

    public EditText phoneInput;
    public EditText codeInput;
    /**
     * This callback is optional. On back it receives an empty string, after a successful bind the
     * new number.
     */
    public ResultCallback callback;
    public TextView sendButton;
    /**
     * May be null; every use below checks it first.
     */
    public DialogController parentDialog;

    public PhoneBindDialog(Activity activity,DialogController parentDialog) {
        super(activity);
        this.parentDialog=parentDialog;
    }

    @Override
    public String getLayoutName() {
        return "fjd_dialog_bound";
    }

    @Override
    public void initViews() {
        // 返回
        findView("ch_dialog_info_goback").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click in this dialog passes the same throttle check first, so rapid
                // repeats are ignored.
                if (!ThrottleUtils.isIntervalElapsed()) {
                    return;
                }
                // Back dismisses this dialog, then shows the parent, then notifies the callback.
                dismiss();
                if(parentDialog!=null){
                    parentDialog.show();
                }
                if(callback!=null){
                    callback.onResult("");
                }
            }
        });
        // 发送验证码
        sendButton = (TextView) findView("ch_dialog_bound_btn_send");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ThrottleUtils.isIntervalElapsed()) {
                    return;
                }
                // The input is not trimmed, so only a field with no characters at all is rejected
                // here.
                String phone = phoneInput.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(activity, "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    sendSmsCode(phone);
                }
            }
        });
        // 提交。
        findView("ch_dialog_bound_btn_ok").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ThrottleUtils.isIntervalElapsed()) {
                    return;
                }
                // The number is checked before the code, so an empty number is reported even when
                // the code is also empty.
                String phone = phoneInput.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(activity, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                String code = codeInput.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(activity, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                bindMobile(phone, code);
            }
        });

        // These fields are assigned after the listeners, which read them only when clicked.
        phoneInput = (EditText) findView("ch_dialog_bound_edit_phone");
        codeInput = (EditText) findView("ch_dialog_bound_edit_code");
    }

    /**
     * 发送验证码。
     */
    private void sendSmsCode(String mobile) {
        // Posts to sms/send with type "2". The loading dialog is dismissed on both outcomes.
        LoadingDialog.show(activity);
        HttpRequest request = new HttpRequest();
        request.setPath("sms/send");
        request.addCommonParams();
        request.addParam("mobile", mobile);
        request.addParam("type", "2");
        HttpHelper.postJsonMap(request, new ResultListener<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> response) {
                LoadingDialog.dismiss();
                Toast.makeText(activity, "发送成功", Toast.LENGTH_SHORT).show();
                // Marking the send first makes the next read of getLastSendTime() return about
                // now, so the countdown starts at "60s".
                SmsCodeTimer.markSent();
                refreshCountdown();
            }

            @Override
            public void onFailure(final int code, final String message) {
                LoadingDialog.dismiss();
                Toast.makeText(activity, "发送失败:" + message,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 刷新按钮状态，进行倒计时。
     */
    private void refreshCountdown() {
        // Stops the once-per-second loop when the dialog is closed or hidden.
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        // Whole seconds since the last marked send. For example, 5.7 s gives 5, which shows "55s".
        // From 60 on, the button is enabled again.
        int second = (int) ((System.currentTimeMillis() - SmsCodeTimer.getLastSendTime()) / 1000);
        // 允许发送验证码
        if (second > 59) {
            sendButton.setEnabled(true);
            sendButton.setText("发送验证码");
        } else {
            // 倒计时
            sendButton.setEnabled(false);
            sendButton.setText((60 - second) + "s");
            sendButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshCountdown();
                }
            }, 1000);
        }
    }



    /**
     * 提交绑定手机请求。
     */
    private void bindMobile(final String mobile, String code) {
        // Posts the number and code to user/mobile-bind.
        LoadingDialog.show(activity);
        HttpRequest request = new HttpRequest();
        request.setPath("user/mobile-bind");
        request.addCommonParams();
        request.addParam("mobile", mobile);
        request.addParam("code", code);
        HttpHelper.postJsonMap(request, new ResultListener<Map<String, String>>() {
            @Override
            public void onSuccess( Map<String, String> response) {
                LoadingDialog.dismiss();
                Toast.makeText(activity, "绑定成功", Toast.LENGTH_SHORT).show();
                UserProfile profile = LocalConfig.getInstance().getUserProfile();
                // The profile is updated and the bound flag set before the callback runs, so later
                // reads see the new binding.
                profile.mobile = mobile;
                LocalConfig.getInstance().saveUserProfile(profile);
                LocalConfig.getInstance().setPhoneBound("1");
                if (callback != null) {
                    callback.onResult(mobile);
                }
                // The dialog is dismissed before the parent is shown, the same order as on back.
                dismiss();
                if(parentDialog!=null){
                    parentDialog.show();
                }
            }

            @Override
            public void onFailure( final int code,  final String message) {
                // On failure the dialog stays open with its inputs kept for a retry.
                LoadingDialog.dismiss();
                Toast.makeText(activity, "绑定失败:" + message,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets the callback described on the field; passing null turns notification off.
     */
    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }
}
