/*
 * Connects the PlatformSDK hooks to GYTapSDKHelper: initPlatform starts the helper with a
 * GYTapResultCallback that routes its results to the XYResultListener stored by the matching hook.
 * Login results go to loginResultListener, payment results to payResultListener and logouts to
 * backLoginResultListener, each replaced whenever its hook is called again. Lifecycle and intent
 * events and upgrade role data are forwarded to the helper after the base class handles them,
 * while activity results go straight to the helper. Several hooks are left empty.
 */
package com.xy.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.xy.group.platform.PlatformSDK;
import com.xy.group.util.LogUtils;
import com.xy.group.xysdk.callback.MLoginListener;
import com.xy.group.xysdk.callback.XYAdResultListener;
import com.xy.group.xysdk.callback.XYResultListener;
import com.xy.group.xysdk.pay.MPayInfo;
import com.xy.gytap.GYTapResultCallback;
import com.xy.gytap.GYTapSDKHelper;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Platform adapter that forwards to GYTapSDKHelper and turns its callbacks into XYResultListener calls.
 */
public class XY extends PlatformSDK {
    /**
     * Set by initPlatform and used for UI-thread posting and for every helper call that needs an
     * activity.
     */
    protected Activity mActivity;
    protected Context mContext;
    protected XYResultListener loginResultListener;
    protected XYResultListener payResultListener;
    protected XYResultListener backLoginResultListener;

    public XY(Context ctx, XYResultListener resultListener) {
        super(ctx, resultListener);
    }

    @Override
    public void initPlatform(Context ctx) {
        // The context must be an Activity, or this cast throws ClassCastException.
        mActivity = (Activity) ctx;
        mContext = ctx;

        LogUtils.d("XY ---> init");
        // The helper keeps a single callback field, so this registration replaces any earlier one.
        GYTapSDKHelper.getInstance().init(mActivity, ctx, new GYTapResultCallback() {
            @Override
            public void onLogout() {
                backToLoginPlatform();
            }

            @Override
            public void onLoginSuccess(JSONObject jsonInfo) {
                loginToServer(jsonInfo);
            }

            @Override
            public void onLoginFail(int code, String msg) {
                // Relies on loginPlatform having stored loginResultListener; the helper's
                // automatic login after init also reports here.
                loginResultListener.onFail(code, msg);
            }

            @Override
            public void inBillingResult(int code, String msg) {
                // Any non-zero code becomes onFail with 203 and the helper's message, so a 203
                // failure is passed on as 203.
                if (code == 0) {
                    payResultListener.onSuccess(new Bundle());
                } else {
                    payResultListener.onFail(203, msg);
                }
            }
        });
    }

    /**
     * Posts to the activity's UI thread and hands the uid object to the base class's
     * loginSuccessCallback as a JSON string such as {"uid":"123"}, together with
     * loginResultListener.
     */
    public void loginToServer(JSONObject jsonObject) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // XY.super is needed because plain super inside the anonymous Runnable would refer
                // to the Runnable's superclass; the MLoginListener result is ignored.
                XY.super.loginSuccessCallback(mContext, jsonObject.toString(), loginResultListener, new MLoginListener() {
                    @Override
                    public void data(String uid, String sign) {
                    }
                });
            }
        });
    }

    @Override
    public void loginPlatform(XYResultListener listener) {
        LogUtils.d("XY ---> onLogin");
        // Stored before login so a failure from this attempt has a listener; if the SDK is not
        // ready yet, the helper drops the call and logs in by itself once ready.
        loginResultListener = listener;
        GYTapSDKHelper.getInstance().login();
    }

    @Override
    public void changeAccount(Context activity, XYResultListener listener) {
        super.changeAccount(activity, listener);
        // Uses the stored mActivity, not the activity argument; the switch result comes back
        // through onLogout and backToLoginPlatform.
        GYTapSDKHelper.getInstance().changeAccount(mActivity);
    }

    @Override
    public void setBackToLoginListener(XYResultListener listener) {
        super.setBackToLoginListener(listener);
        // Kept here for backToLoginPlatform, which the helper's logout callback triggers.
        backLoginResultListener = listener;
    }

    @Override
    public void backToLoginPlatform() {
        // If no listener has been set, the logout is dropped without notice.
        if (backLoginResultListener != null) {
            backLoginResultListener.onSuccess(new Bundle());
        }
    }

    @Override
    public void silentSignInPlatform(Context activity, XYResultListener listener) {
    }

    @Override
    public void startGame() {
    }

    @Override
    public void exit(Context ctx, XYResultListener listener) {
        super.exit(ctx, listener);
        LogUtils.d("XY ---> exit");
        // The listener is also passed to GYTapSDKHelper, which decides when exit succeeds.
        GYTapSDKHelper.getInstance().exit(ctx, listener);
    }

    @Override
    public void jumpLeisureSubject() {
    }

    @Override
    public void adPlatformSDK(Context ctx, String key, XYAdResultListener listener) {

    }

    @Override
    public void payPlatformSDK(Context activity, MPayInfo payInfo, String orderJson, XYResultListener listener) {
        // Only one payment is tracked at a time: a new call replaces the listener, so any result
        // that arrives afterwards reaches the newest one.
        payResultListener = listener;
        // Only the orderJson string goes to GYTapSDKHelper; payInfo is not used here.
        GYTapSDKHelper.getInstance().pay(orderJson);
    }

    @Override
    public void setSwitchAccountListener(XYResultListener listener) {
    }

    @Override
    public void ActivityResultPlatform(int requestCode, int resultCode, Intent data) {
        // Unlike the lifecycle hooks, this skips the base class and goes straight to the helper.
        GYTapSDKHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        // Lifecycle calls run the base class first, then GYTapSDKHelper with the activity from
        // initPlatform.
        super.onStart();
        GYTapSDKHelper.getInstance().onStart(mActivity);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        GYTapSDKHelper.getInstance().onRestart(mActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        GYTapSDKHelper.getInstance().onResume(mActivity);
    }

    @Override
    public void onPause() {
        super.onPause();
        GYTapSDKHelper.getInstance().onPause(mActivity);
    }

    @Override
    public void onStop() {
        super.onStop();
        GYTapSDKHelper.getInstance().onStop(mActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GYTapSDKHelper.getInstance().onDestroy(mActivity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GYTapSDKHelper.getInstance().onNewIntent(intent);
    }

    /**
     * 请求权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void createRoleInfo(HashMap<String, String> info) {
        super.createRoleInfo(info);
        LogUtils.d("XY ---> createRoleInfo");
    }

    @Override
    public void fixRoleNameInfo(HashMap<String, String> info) {
        super.fixRoleNameInfo(info);
        LogUtils.d("XY ---> fixRoleNameInfo");
    }

    @Override
    public void enterGameInfo(HashMap<String, String> info) {
        super.enterGameInfo(info);
        LogUtils.d("XY ---> enterGameInfo");
    }

    @Override
    public void upgradeRoleInfo(HashMap<String, String> info) {
        super.upgradeRoleInfo(info);
        LogUtils.d("XY ---> upgradeRoleInfo");
        // Of the role hooks, only this one forwards data to GYTapSDKHelper.
        GYTapSDKHelper.getInstance().submitRoleData(info);
    }

    @Override
    public void pay(Context activity, MPayInfo payInfo, XYResultListener listener) {
        // This override adds nothing to the base class; the helper's pay is reached only through
        // payPlatformSDK.
        super.pay(activity, payInfo, listener);
    }
}
