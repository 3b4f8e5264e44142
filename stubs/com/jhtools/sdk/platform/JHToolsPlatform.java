/*
 * Stand-in for the JHTools channel SDK (com.jhtools.sdk), an outside channel SDK that no registry serves.
 * Not the real SDK: a plain stand-in with the members the HN669 wrappers call.
 * It shows no screens: init succeeds, login signs in this device's guest account with a new token, pay
 * answers unpaid (code 1) unless a test's own call to markNextPayPaid() marks the next payment paid, and
 * every answer reaches the init listener on the main thread. Result codes: 0 success, 1 failure.
 */
package com.jhtools.sdk.platform;

import android.app.Activity;
import android.provider.Settings;

import com.jhtools.sdk.JHToolsPayParams;
import com.jhtools.sdk.JHToolsProductQueryResult;
import com.jhtools.sdk.JHToolsSDK;
import com.jhtools.sdk.JHToolsUserExtraData;
import com.jhtools.sdk.verify.JHToolsToken;
import com.jhtools.sdk.verify.JHToolsVerify;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class JHToolsPlatform {
    private static JHToolsPlatform instance;
    private static boolean nextPayPaid;

    private JHToolsInitV2Listener listener;
    private JHToolsUserExtraData extraData;

    public static JHToolsPlatform getInstance() {
        if (instance == null) {
            instance = new JHToolsPlatform();
        }
        return instance;
    }

    /** Test hook: the next pay() answers paid. */
    public static void markNextPayPaid() {
        nextPayPaid = true;
    }

    private void post(Runnable event) {
        JHToolsSDK.getInstance().runOnMainThread(event);
    }

    public void init(Activity activity, JHToolsInitV2Listener listener) {
        this.listener = listener;
        JHToolsSDK.getInstance().setContext(activity);
        post(() -> listener.onInitResult(0, "初始化成功"));
    }

    public void login(Activity activity) {
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String userId = "guest-" + (deviceId == null ? "0" : deviceId);
        JHToolsToken token = new JHToolsToken(String.valueOf(JHToolsSDK.getInstance().getAppID()),
                String.valueOf(JHToolsSDK.getInstance().getCurrChannel()), userId, "游客", UUID.randomUUID().toString(),
                System.currentTimeMillis());
        JHToolsSDK.getInstance().setToken(token);
        post(() -> listener.onLoginResult(0, token));
    }

    public void logout(boolean isCallback) {
        JHToolsSDK.getInstance().setToken(null);
        extraData = null;
        if (isCallback) {
            post(() -> listener.onLogout());
        }
    }

    public void showAccountCenter() {
    }

    public void submitExtraData(JHToolsUserExtraData data) {
        extraData = data;
    }

    public void exitGame(JHToolsExitListener exitListener) {
        post(exitListener::onExit);
    }

    public void pay(Activity activity, JHToolsPayParams data) {
        final boolean paid = nextPayPaid && JHToolsSDK.getInstance().getJHToolsToken() != null;
        nextPayPaid = false;
        post(() -> listener.onPayResult(paid ? 0 : 1, paid ? "支付成功" : "未支付"));
    }

    public void queryProducts(Activity activity) {
        List<JHToolsProductQueryResult> products = new ArrayList<>();
        products.add(new JHToolsProductQueryResult("gold_60", "60金币", "6.00", "CNY"));
        products.add(new JHToolsProductQueryResult("gold_300", "300金币", "30.00", "CNY"));
        post(() -> listener.onProductQueryResult(products));
    }

    public void queryPreventAddictionInfo() {
        final boolean open = JHToolsSDK.getInstance().getJHToolsToken() != null;
        post(() -> listener.onPreventAddictionResult(new JHToolsVerify(open)));
    }
}
