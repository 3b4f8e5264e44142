/*
 * Gives the game an HN669-named facade over the JHToolsSDK singleton. Every method looks up
 * JHToolsSDK.getInstance() on each call and forwards to it, so this class keeps no state beyond
 * its own singleton reference. Configuration getters return the underlying values unchanged,
 * except getHN669Token, which wraps the token. The on* methods relay the Activity lifecycle,
 * result, permission and configuration events whose names they share.
 */
package com.hn669.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.hn669.sdk.verify.HN669Token;
import com.jhtools.sdk.JHToolsSDK;

/**
 * 通用版 SDK类
 */
public class HN669SDK {
    /**
     * Sole HN669SDK object, created lazily by getInstance; it holds no other state, since every
     * method looks up JHToolsSDK afresh.
     */
    private static HN669SDK instance;

    private HN669SDK() {
    }

    /**
     * Returns the same object on every call after the first; the private constructor makes this
     * the only way to get one.
     */
    public static HN669SDK getInstance() {
        if (instance == null) {
            instance = new HN669SDK();
        }
        return instance;
    }

    /**
     * 获取子渠道 ID
     *
     * @return 子渠道 ID
     */
    public int getSubChannel() {
        return JHToolsSDK.getInstance().getSubChannel();
    }

    /**
     * 获取当前的渠道 ID
     *
     * @return 渠道 ID
     */
    public int getCurrChannel() {
        return JHToolsSDK.getInstance().getCurrChannel();
    }

    /**
     * 获取 AppId
     *
     * @return AppId
     */
    public int getAppID() {
        return JHToolsSDK.getInstance().getAppID();
    }

    /**
     * 获取 AppKey
     *
     * @return AppKey
     */
    public String getAppKey() {
        return JHToolsSDK.getInstance().getAppKey();
    }

    /**
     * 获取支付私钥
     *
     * @return 支付私钥
     */
    public String getPayPrivateKey() {
        return JHToolsSDK.getInstance().getPayPrivateKey();
    }

    /**
     * 是否鉴权
     *
     * @return true/false
     */
    public boolean isAuth() {
        return JHToolsSDK.getInstance().isAuth();
    }

    /**
     * 是否获取订单
     *
     * @return true/false
     */
    public boolean isGetOrder() {
        return JHToolsSDK.getInstance().isGetOrder();
    }

    /**
     * Order URL of JHToolsSDK, passed through unchanged like the other getters.
     */
    public String getOrderURL() {
        return JHToolsSDK.getInstance().getOrderURL();
    }

    /**
     * 获取授权 URL
     *
     * @return 授权 URL
     */
    public String getAuthURL() {
        return JHToolsSDK.getInstance().getAuthURL();
    }

    /**
     * 获取统计 URL
     *
     * @return 统计 URL
     */
    public String getAnalyticsURL() {
        return JHToolsSDK.getInstance().getAnalyticsURL();
    }

    /**
     * 获取服务器 URL
     *
     * @return 服务器 URL
     */
    public String getHN669ServerURL() {
        // HN669-named accessor for JHToolsSDK.getJHToolsServerURL; the value is returned
        // unchanged.
        return JHToolsSDK.getInstance().getJHToolsServerURL();
    }

    /**
     * 判断是否使用平台统计
     *
     * @return true/false
     */
    public boolean isUseHN669Analytics() {
        return JHToolsSDK.getInstance().isUseJHToolsAnalytics();
    }

    /**
     * 是否由SDK展示开屏页
     *
     * @return true/false
     */
    public boolean isSDKShowSplash() {
        return JHToolsSDK.getInstance().isSDKShowSplash();
    }

    /**
     * 获取sdk版本编码
     *
     * @return 版本编码
     */
    public String getSDKVersionCode() {
        return JHToolsSDK.getInstance().getSDKVersionCode();
    }

    /**
     * 获取游戏Application
     *
     * @return Application
     */
    public Application getApplication() {
        return JHToolsSDK.getInstance().getApplication();
    }

    /**
     * 获取登录后的SDK账号ID
     *
     * @return SDK账号ID
     */
    public String getSDKUserID() {
        return JHToolsSDK.getInstance().getSDKUserID();
    }

    /**
     * 获取Token
     *
     * @return HN669Token
     */
    public HN669Token getHN669Token() {
        // The only getter that converts its result. It builds a new HN669Token on each call, so
        // two calls give separate objects even for the same token, and a null JHTools token yields
        // a wrapper that falls back to its inherited getters.
        return new HN669Token(JHToolsSDK.getInstance().getJHToolsToken());
    }

    public void runOnMainThread(Runnable runnable) {
        JHToolsSDK.getInstance().runOnMainThread(runnable);
    }

    public Activity getContext() {
        return JHToolsSDK.getInstance().getContext();
    }

    /**
     * The relays from here on do no work of their own and add no checks or ordering, so each
     * reaches JHToolsSDK exactly when the game calls it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        JHToolsSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        JHToolsSDK.getInstance().onBackPressed();
    }

    public void onCreate() {
        JHToolsSDK.getInstance().onCreate();
    }

    public void onStart() {
        JHToolsSDK.getInstance().onStart();
    }

    public void onPause() {
        JHToolsSDK.getInstance().onPause();
    }

    public void onResume() {
        JHToolsSDK.getInstance().onResume();
    }

    public void onNewIntent(Intent newIntent) {
        JHToolsSDK.getInstance().onNewIntent(newIntent);
    }

    public void onStop() {
        JHToolsSDK.getInstance().onStop();
    }

    public void onDestroy() {
        JHToolsSDK.getInstance().onDestroy();
    }

    public void onRestart() {
        JHToolsSDK.getInstance().onRestart();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        JHToolsSDK.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * The arrays are handed over as received, not copied here.
     */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        JHToolsSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }
}
