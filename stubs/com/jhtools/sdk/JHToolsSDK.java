/*
 * Stand-in for the JHTools channel SDK (com.jhtools.sdk), an outside channel SDK that no registry serves.
 * Not the real SDK: a plain stand-in with the members the HN669 wrappers call.
 * Settings come from the app's manifest meta-data (JHTOOLS_APPID, JHTOOLS_APPKEY, JHTOOLS_CHANNEL,
 * JHTOOLS_SUB_CHANNEL, JHTOOLS_SERVER_URL); lifecycle calls are accepted and do nothing.
 */
package com.jhtools.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.jhtools.sdk.verify.JHToolsToken;

public class JHToolsSDK {
    private static JHToolsSDK instance;

    private Activity context;
    private JHToolsToken token;

    public static JHToolsSDK getInstance() {
        if (instance == null) {
            instance = new JHToolsSDK();
        }
        return instance;
    }

    /** Called by JHToolsPlatform.init and on login/logout. */
    public void setContext(Activity context) {
        this.context = context;
    }

    public void setToken(JHToolsToken token) {
        this.token = token;
    }

    private Bundle metaData() {
        if (context == null) {
            return Bundle.EMPTY;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? Bundle.EMPTY : info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return Bundle.EMPTY;
        }
    }

    public int getSubChannel() {
        return metaData().getInt("JHTOOLS_SUB_CHANNEL");
    }

    public int getCurrChannel() {
        return metaData().getInt("JHTOOLS_CHANNEL");
    }

    public int getAppID() {
        return metaData().getInt("JHTOOLS_APPID");
    }

    public String getAppKey() {
        return metaData().getString("JHTOOLS_APPKEY", "");
    }

    public String getPayPrivateKey() {
        return "";
    }

    public boolean isAuth() {
        return true;
    }

    public boolean isGetOrder() {
        return false;
    }

    public String getOrderURL() {
        return getJHToolsServerURL() + "order";
    }

    public String getAuthURL() {
        return getJHToolsServerURL() + "auth";
    }

    public String getAnalyticsURL() {
        return getJHToolsServerURL() + "analytics";
    }

    public String getJHToolsServerURL() {
        return metaData().getString("JHTOOLS_SERVER_URL", "");
    }

    public boolean isUseJHToolsAnalytics() {
        return false;
    }

    public boolean isSDKShowSplash() {
        return false;
    }

    public String getSDKVersionCode() {
        return "1";
    }

    public Application getApplication() {
        return context == null ? null : context.getApplication();
    }

    public String getSDKUserID() {
        return token == null ? null : token.getUserId();
    }

    public JHToolsToken getJHToolsToken() {
        return token;
    }

    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public Activity getContext() {
        return context;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onBackPressed() {
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onNewIntent(Intent newIntent) {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onRestart() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
