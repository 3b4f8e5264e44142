/*
 * Real-name form: the name and ID number are checked locally, then sent to user/realName. Every
 * exit reaches the callback exactly once: back or a server refusal calls onCancel, and success
 * stores the verified flag and calls success. A refusal closes the form, so trying again means
 * opening a new dialog.
 */
package com.mellevia.sdk.moduel.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mellevia.sdk.base.DialogController;
import com.mellevia.sdk.http.HttpHelper;
import com.mellevia.sdk.http.HttpRequest;
import com.mellevia.sdk.http.ResultListener;
import com.mellevia.sdk.local.LocalConfig;
import com.mellevia.sdk.utils.ThrottleUtils;
import com.mellevia.sdk.widget.LoadingDialog;
import com.mellevia.sdk.widget.ToastHelper;

import java.util.Map;

/**
 * 实名认证：填写姓名和身份证号，提交服务器认证
 */
public class RealNameDialog extends DialogController {

    private RealNameCallBack callBack;
    private EditText nameInput;
    private EditText idCardInput;

    public RealNameDialog(Activity activity, RealNameCallBack callBack) {
        super(activity);
        this.callBack = callBack;
    }

    @Override
    public String getLayoutName() {
        return "fjd_dialog_realname";
    }

    @Override
    public void initViews() {
        nameInput = findView("fjd_realname_name");
        idCardInput = findView("fjd_realname_idcard");
        // 关闭即未完成实名认证
        findView("ch_dialog_info_goback").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed before the callback so a caller that opens another dialog does not stack
                // it on this one.
                dismiss();
                callBack.onCancel();
            }
        });
        findView("fjd_realname_confirm").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throttled taps are dropped before any check, so a double tap submits once.
                if (!ThrottleUtils.isIntervalElapsed()) {
                    return;
                }
                String name = nameInput.getText().toString().trim();
                String idCard = idCardInput.getText().toString().trim();
                // Checks run in order and only the first failing one shows a toast.
                if (TextUtils.isEmpty(name)) {
                    ToastHelper.show(activity, "请输入真实姓名");
                } else if (!name.matches("[\\u4e00-\\u9fa5·]{2,20}")) {
                    ToastHelper.show(activity, "姓名格式不正确");
                } else if (TextUtils.isEmpty(idCard)) {
                    ToastHelper.show(activity, "请输入身份证号");
                } else if (!idCard.matches("\\d{17}[\\dXx]")) {
                    ToastHelper.show(activity, "身份证号格式不正确");
                } else {
                    submit(name, idCard);
                }
            }
        });
    }

    /**
     * 提交认证；成功后先记下已实名，再回调
     */
    private void submit(String name, String idCard) {
        LoadingDialog.show(activity);
        HttpRequest request = new HttpRequest();
        request.setPath("user/realName");
        request.needToken();
        request.put("name", name);
        request.put("id_card", idCard);
        HttpHelper.postJsonMap(request, new ResultListener<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> values) {
                LoadingDialog.dismiss();
                LocalConfig.getInstance().setRealNameVerified(true);
                ToastHelper.show(activity, "实名认证成功");
                // Dismissed before success, so the caller's next dialog appears on top of nothing
                // left from this form.
                dismiss();
                callBack.success();
            }

            @Override
            public void onFailure(int code, String msg) {
                LoadingDialog.dismiss();
                ToastHelper.show(activity, msg);
                // A refusal closes the form and counts as cancellation; the user does not retry in
                // this dialog.
                dismiss();
                callBack.onCancel();
            }
        });
    }
}
