/*
 * Login screen that cannot be cancelled. It pre-fills the most recent saved account. Login and
 * register both go through submit, which checks the fields and calls LoginManager.submit. On
 * success the session has already been saved, the dialog closes and LoginManager.success tells the
 * game. The customer-service button only hides the dialog, so it can come back through showAgain.
 */
package com.mellevia.sdk.moduel.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.mellevia.sdk.api.LoginCallBack;
import com.mellevia.sdk.base.ResourceDialog;
import com.mellevia.sdk.http.ResultListener;
import com.mellevia.sdk.local.LocalConfig;
import com.mellevia.sdk.moduel.floatview.KefuContactDialog;
import com.mellevia.sdk.utils.ResourceUtils;
import com.mellevia.sdk.widget.LoadingDialog;
import com.mellevia.sdk.widget.ToastHelper;

import org.json.JSONObject;

import java.util.List;

/**
 * 登录界面: account and password, login or register, customer service, close (leaves the game).
 * A refused login shows the server's message and the dialog stays.
 */
public class LoginDialog extends ResourceDialog {
    private final Activity activity;
    private final LoginCallBack callBack;
    private EditText accountView;
    private EditText passwordView;

    public LoginDialog(Activity activity, LoginCallBack callBack) {
        super(activity, ResourceUtils.getStyleId(activity, "ch_base_style"));
        this.activity = activity;
        this.callBack = callBack;
        // Back and outside touches are ignored, so the dialog ends only by success or the close
        // button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(activity, "fjd_dialog_login"));
        // Clearing this flag lets the soft keyboard show for the dialog's edit fields.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        accountView = getViewByName("fjd_login_account");
        passwordView = getViewByName("fjd_login_password");
        List<AccountRecord> accounts = LocalConfig.getInstance().getAccountList();
        // Index 0 is the account LoginManager treats as the last one; only its name is filled in,
        // never its password.
        if (!accounts.isEmpty()) {
            accountView.setText(accounts.get(0).account);
        }
        getViewByName("fjd_login_btn").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit("user/login");
            }
        });
        getViewByName("fjd_login_register").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit("user/register");
            }
        });
        getViewByName("fjd_login_kefu").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hide keeps this dialog alive; KefuContactDialog gets this instance so it can
                // call showAgain.
                hide();
                new KefuContactDialog(activity, LoginDialog.this).show();
            }
        });
        getViewByName("fjd_login_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing leaves the game through callBack.exit; with a null callback the dialog
                // just closes.
                dismiss();
                if (callBack != null) {
                    callBack.exit();
                }
            }
        });
    }

    /**
     * Back from customer service.
     */
    public void showAgain() {
        show();
    }

    private void submit(String path) {
        // Only the account is trimmed; spaces in the password are sent as typed.
        String account = accountView.getText().toString().trim();
        String password = passwordView.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastHelper.show(activity, "请输入账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastHelper.show(activity, "请输入密码");
            return;
        }
        // The loading dialog is closed on both paths below, so every submit that passes the checks
        // ends with it gone.
        LoadingDialog.show(activity);
        // No access token is passed, so the typed password is what gets sent.
        LoginManager.submit(path, account, password, null, new ResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                LoadingDialog.dismiss();
                // The dialog closes before success, which shows the float ball on the activity
                // underneath.
                dismiss();
                LoginManager.success(activity, callBack);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                LoadingDialog.dismiss();
                // A refusal or a bad reply such as a missing uid (code -4) only shows the message;
                // the fields keep their text for another try.
                ToastHelper.show(activity, errorMsg);
            }
        });
    }
}
