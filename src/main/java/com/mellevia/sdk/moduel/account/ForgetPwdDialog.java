/*
 * First step of a password reset or change: it takes a phone number, asks the server to send an
 * SMS code, and on success hides itself and opens PhoneVerifyDialog with this dialog as its
 * parent. In modify mode the title changes, the profile's stored mobile (if any) is filled in, and
 * the code is requested at once without a tap. Every button is gated by ThrottleUtils, so taps
 * repeated within the interval are dropped.
 */
package com.mellevia.sdk.moduel.account;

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
import com.mellevia.sdk.moduel.web.ProxyWebActivity;
import com.mellevia.sdk.utils.ThrottleUtils;
import com.mellevia.sdk.widget.LoadingDialog;

import java.util.Map;

public class ForgetPwdDialog extends DialogController {
    public Runnable onFinish;
    /**
     * Set only by the three-argument constructor and false otherwise.
     */
    public boolean modifyMode;
    public TextView titleView;
    public EditText phoneEdit;

    public ForgetPwdDialog(Activity activity, Runnable onFinish) {
        super(activity);
        this.onFinish = onFinish;
    }

    public ForgetPwdDialog(Activity activity, Runnable onFinish, boolean modifyMode) {
        super(activity);
        this.onFinish = onFinish;
        this.modifyMode = modifyMode;
    }

    @Override
    public String getLayoutName() {
        return "fjd_dialog_forgetpwd";
    }

    @Override
    public void initViews() {
        this.titleView = (TextView) this.findView("ch_dialog_pwd_title");
        this.phoneEdit = (EditText) this.findView("ch_dialog_bound_edit_phone");
        this.findView("ch_dialog_btn_kf").setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // A tap inside the throttle interval is ignored entirely, so a double tap does not
                // open two pages or send two requests.
                if (!ThrottleUtils.isIntervalElapsed()){
                    return;
                }
                ProxyWebActivity.open(ForgetPwdDialog.this.activity, true);
            }
        });
        this.findView("ch_dialog_info_goback").setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                if (!ThrottleUtils.isIntervalElapsed()){
                    return;
                }
                ForgetPwdDialog.this.dismiss();
                ForgetPwdDialog.this.onFinish.run();
            }
        });
        this.findView("ch_dialog_bound_btn_ok").setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                if (!ThrottleUtils.isIntervalElapsed()){
                    return;
                }
                final String phone = ForgetPwdDialog.this.phoneEdit.getText().toString();
                // Only emptiness is checked here; the text is sent exactly as typed.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(ForgetPwdDialog.this.activity, "\u8d26\u53f7\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
                }
                else {
                    ForgetPwdDialog.this.sendSmsCode(phone);
                }
            }
        });
        // This runs after the listeners are attached, so in modify mode the request goes out while
        // the dialog is still being set up. If no mobile is stored, the user must type one and tap
        // OK.
        if (this.modifyMode) {
            this.titleView.setText("\u4fee\u6539\u767b\u5f55\u5bc6\u7801");
            final String phone = LocalConfig.getInstance().getUserProfile().mobile;
            if (!TextUtils.isEmpty(phone)) {
                this.phoneEdit.setText(phone);
                this.sendSmsCode(phone);
            }
        }
    }

    private void sendSmsCode(final String phone) {
        LoadingDialog.show(this.activity);
        final HttpRequest request = new HttpRequest();
        request.setPath("sms/send");
        request.addParam("mobile", phone);
        request.addParam("type", "3");
        HttpHelper.postJsonMap(request, new ResultListener<Map<String, String>>() {
            @Override
            public void onSuccess(final Map<String, String> map) {
                LoadingDialog.dismiss();
                // The loading dialog is closed before the next step opens, and the returned map is
                // not read.
                ForgetPwdDialog.this.openVerifyDialog("", phone);

            }

            @Override
            public void onFailure(final int code, final String message) {
                LoadingDialog.dismiss();
                Toast.makeText(ForgetPwdDialog.this.activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void openVerifyDialog(final String s, final String phone) {
        // This dialog is hidden rather than dismissed, and it is passed to PhoneVerifyDialog as
        // its parent.
        this.hideDialog();
        new PhoneVerifyDialog(this.activity, phone, this).show();
    }
}
