/*
 * Lets the game drive the platform through JHToolsPlatform while receiving HN669 types back. init
 * registers one anonymous JHToolsInitV2Listener that wraps each token, verify result and product
 * entry in its HN669 adapter before passing it on to the game's listener. The other methods
 * forward straight to the JHToolsPlatform singleton. HN669PayParams, HN669UserExtraData and
 * HN669ExitListener extend the JHTools types, so they are passed through without conversion.
 */
package com.hn669.sdk.platform;

import android.app.Activity;

import com.hn669.sdk.HN669PayParams;
import com.hn669.sdk.HN669ProductQueryResult;
import com.hn669.sdk.HN669UserExtraData;
import com.hn669.sdk.verify.HN669Token;
import com.hn669.sdk.verify.HN669Verify;
import com.jhtools.sdk.JHToolsProductQueryResult;
import com.jhtools.sdk.platform.JHToolsInitV2Listener;
import com.jhtools.sdk.platform.JHToolsPlatform;
import com.jhtools.sdk.verify.JHToolsToken;
import com.jhtools.sdk.verify.JHToolsVerify;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用版 平台类
 */
public class HN669Platform {
    private static HN669Platform instance;

    private HN669Platform() {
    }

    /**
     * Created on the first call and reused afterwards; the class holds no other state.
     */
    public static HN669Platform getInstance() {
        if (instance == null) {
            instance = new HN669Platform();
        }
        return instance;
    }

    /**
     * 渠道初始化
     *
     * @param activity 游戏Activity
     * @param callback 回调监听
     */
    public void init(Activity activity, HN669InitListener callback) {
        // The game's callback is captured by the anonymous listener. It may be null, in which case
        // each event is dropped rather than forwarded.
        JHToolsPlatform.getInstance().init(activity, new JHToolsInitV2Listener() {
            @Override
            public void onPreventAddictionResult(JHToolsVerify verify) {
                // Only callbacks that implement HN669InitV2Listener receive anti-addiction
                // results. Because instanceof is false for null, this branch needs no separate
                // null check.
                if (callback instanceof HN669InitV2Listener) {
                    ((HN669InitV2Listener) callback).onPreventAddictionResult(new HN669Verify(verify));
                }
            }

            @Override
            public void onInitResult(int errorCode, String message) {
                if (callback != null) {
                    callback.onInitResult(errorCode, message);
                }
            }

            @Override
            public void onLoginResult(int errorCode, JHToolsToken token) {
                if (callback != null) {
                    // A fresh HN669Token wraps each login token. If the platform passes null, the
                    // wrapper's getters fall back to JHToolsToken's own implementation.
                    callback.onLoginResult(errorCode, new HN669Token(token));
                }
            }

            @Override
            public void onSwitchAccount(JHToolsToken token) {
                if (callback != null) {
                    callback.onSwitchAccount(new HN669Token(token));
                }
            }

            @Override
            public void onLogout() {
                if (callback != null) {
                    callback.onLogout();
                }
            }

            @Override
            public void onPayResult(int errorCode, String message) {
                if (callback != null) {
                    callback.onPayResult(errorCode, message);
                }
            }

            @Override
            public void onProductQueryResult(List<JHToolsProductQueryResult> productQueryResultList) {
                if (callback != null) {
                    // A new list is built in the same order, with one wrapper per entry, because a
                    // List of JHToolsProductQueryResult cannot be passed where a List of its
                    // subclass HN669ProductQueryResult is required.
                    ArrayList<HN669ProductQueryResult> newResultList = new ArrayList<>();
                    for (JHToolsProductQueryResult productQueryResult : productQueryResultList) {
                        newResultList.add(new HN669ProductQueryResult(productQueryResult));
                    }
                    callback.onProductQueryResult(newResultList);
                }
            }
        });
    }

    /**
     * 打开登录
     *
     * @param activity 游戏Activity
     */
    public void login(Activity activity) {
        JHToolsPlatform.getInstance().login(activity);
    }

    /**
     * 注销账号
     */
    public void logout() {
        // Defaults to passing true as isCallback.
        this.logout(true);
    }

    /**
     * 注销账号
     *
     * @param isCallback 是否回调
     */
    public void logout(boolean isCallback) {
        JHToolsPlatform.getInstance().logout(isCallback);
    }

    /**
     * 显示账户中心
     */
    public void showAccountCenter() {
        JHToolsPlatform.getInstance().showAccountCenter();
    }

    /**
     * 提交角色数据
     *
     * @param data HN669UserExtraData
     */
    public void submitExtraData(HN669UserExtraData data) {
        JHToolsPlatform.getInstance().submitExtraData(data);
    }

    /**
     * 退出游戏
     *
     * @param exitListener 退出监听回调
     */
    public void exitGame(HN669ExitListener exitListener) {
        // The exit listener goes through unwrapped, so JHToolsPlatform calls the game's own object
        // directly.
        JHToolsPlatform.getInstance().exitGame(exitListener);
    }

    /**
     * 打开支付界面
     *
     * @param activity 游戏Activity
     * @param data     HN669PayParams
     */
    public void pay(Activity activity, HN669PayParams data) {
        JHToolsPlatform.getInstance().pay(activity, data);
    }

    /**
     * 请求商品信息
     *
     * @param activity 游戏Activity
     */
    public void queryProducts(Activity activity) {
        JHToolsPlatform.getInstance().queryProducts(activity);
    }

    /**
     * 请求防沉迷信息
     */
    public void queryPreventAddictionInfo() {
        JHToolsPlatform.getInstance().queryPreventAddictionInfo();
    }
}
