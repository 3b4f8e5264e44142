/*
 * Checks the server's real-name state before a guarded action. If the reply marks the user as
 * verified, LocalConfig is updated and success is called. Otherwise RealNameDialog opens with the
 * same callback, so the result still reaches the caller. A failed request shows the message and
 * ends in onCancel.
 */
package com.mellevia.sdk.moduel.pay;

import android.app.Activity;

import com.mellevia.sdk.http.ApiConstants;
import com.mellevia.sdk.http.ResultListener;
import com.mellevia.sdk.local.LocalConfig;
import com.mellevia.sdk.widget.LoadingDialog;
import com.mellevia.sdk.widget.ToastHelper;

import java.util.Map;

/**
 * 查询实名状态：已实名直接回调成功，否则打开实名认证
 */
public class RealNameCheckTask {

    private Activity activity;
    private RealNameCallBack callBack;

    public RealNameCheckTask(Activity activity, RealNameCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    public void execute() {
        // Each execute sends a new request; nothing stops two checks from running at once.
        LoadingDialog.show(activity);
        PayRequests.checkCardInfo(PayRequests.DEFAULT_SCENE, new ResultListener<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> values) {
                LoadingDialog.dismiss();
                // The flag is set before success() so callers re-reading LocalConfig see it.
                if (values != null && "1".equals(values.get(ApiConstants.KEY_AUTH_IDENTITY))) {
                    LocalConfig.getInstance().setRealNameVerified(true);
                    callBack.success();
                } else {
                    new RealNameDialog(activity, callBack).show();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                LoadingDialog.dismiss();
                ToastHelper.show(activity, msg);
                // With the default onCancel this ends in the callback's failed.
                callBack.onCancel();
            }
        });
    }
}
