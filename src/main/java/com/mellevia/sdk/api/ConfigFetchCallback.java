/*
 * Handles the agreement-document fetch that FjdSdk.init starts when the agreement is not yet
 * accepted and haveCallLicence is true. It stores any returned documents in LocalConfig and then
 * shows AgreementDialog on both success and failure, passing a runnable that calls init again. The
 * four fields keep init's arguments so that RetryInitOnSuccess and RetryInitOnFailure can repeat
 * the call unchanged.
 */
package com.mellevia.sdk.api;

import android.app.Activity;

import com.mellevia.sdk.http.ResultListener;
import com.mellevia.sdk.local.LocalConfig;
import com.mellevia.sdk.moduel.init.AgreementDialog;

import org.json.JSONObject;

class ConfigFetchCallback implements ResultListener<JSONObject> {

    public final Activity activity;
    public final boolean haveCallLicence;
    public final int appid;
    public final Runnable initCallbackL;

    public ConfigFetchCallback(Activity activity, boolean haveCallLicence, int appid, Runnable initCallbackL) {
        this.activity = activity;
        this.haveCallLicence = haveCallLicence;
        this.appid = appid;
        this.initCallbackL = initCallbackL;
    }

    @Override
    public void onSuccess(JSONObject result) {
        // Each document is stored only if its key is present. If one read throws, the keys after
        // it are skipped, but the dialog is still shown.
        try {
            if (result.has("private")) {
                LocalConfig.getInstance().setPrivateDocument(result.getString("private"));
            }
            if (result.has("user")) {
                LocalConfig.getInstance().setUserDocument(result.getString("user"));
            }
            if (result.has("collect")) {
                LocalConfig.getInstance().setCollectDocument(result.getString("collect"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        new AgreementDialog(activity, new RetryInitOnSuccess(this)).show();
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        /**
         * 每次都弹出 隐私协议 Dialog ,包括 网络请求失败
         */

        new AgreementDialog(activity, new RetryInitOnFailure(this)).show();
    }
}
