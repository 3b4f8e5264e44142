/*
 * Declares everything XYGameSDK calls on a channel in aggregate mode: account calls (login,
 * switch, exit, back-to-login listener), payment, real name, ads, the four role reports, and the
 * Activity lifecycle and result callbacks the game must forward. PlatformSDK implements all of it,
 * so a channel adapter only fills in that class's abstract steps.
 */
package com.xy.group.platform;

import android.content.Context;
import android.content.Intent;

import com.xy.group.xysdk.callback.RealNameResultListener;
import com.xy.group.xysdk.callback.XYAdResultListener;
import com.xy.group.xysdk.callback.XYResultListener;
import com.xy.group.xysdk.pay.MPayInfo;

import java.util.HashMap;

/**
 * 渠道平台接口（聚合模式下 XYGameSDK 经它调用渠道）
 */
public interface XYPlatformSDKInterface {
    void Advertising(Context context, String a, String adId, String ext, XYAdResultListener listener);

    void changeAccount(Context context, XYResultListener listener);

    void exit(Context context, XYResultListener listener);

    void login(Context context, XYResultListener listener);

    void pay(Context context, MPayInfo payInfo, XYResultListener listener);

    void realName(Context context, RealNameResultListener listener);

    /**
     * Each role report passes a map of role fields; PlatformSDK reads only roleId from it.
     */
    void createRoleInfo(HashMap<String, String> info);

    void enterGameInfo(HashMap<String, String> info);

    void fixRoleNameInfo(HashMap<String, String> info);

    void upgradeRoleInfo(HashMap<String, String> info);

    void onDestroy();

    void onResume();

    void onRestart();

    void onStop();

    void onStart();

    void onPause();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void setBackToLoginListener(XYResultListener listener);
}
