/*
 * Sits between the game-facing SDK and one channel adapter. A subclass supplies the channel steps:
 * sign-in, payment, ads, activity results and account switching. This class trades a channel
 * sign-in for an aggregate account through the server, creates a server order before handing it to
 * the channel, fetches real-name data, and keeps the last reported role id for orders. Calls enter
 * through the XYPlatformSDKInterface methods, which delegate to the abstract hooks, and a channel
 * sign-in result comes back in through loginSuccessCallback. A role report should come before pay,
 * or the order carries an empty role id.
 */
package com.xy.group.platform;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.xy.group.XYGameSDK;
import com.xy.gytap.GYTapSDKHelper;
import com.xy.group.http.api.HttpManager;
import com.xy.group.http.api.ResponseData;
import com.xy.group.http.client.OpenCallBack;
import com.xy.group.util.LogUtils;
import com.xy.group.util.ToastUtils;
import com.xy.group.view.AntiPayDialog;
import com.xy.group.xysdk.callback.MLoginListener;
import com.xy.group.xysdk.callback.RealNameResultListener;
import com.xy.group.xysdk.callback.XYAdResultListener;
import com.xy.group.xysdk.callback.XYResultListener;
import com.xy.group.xysdk.login.LoginDataConfig;
import com.xy.group.xysdk.model.init.MSDKInitManager;
import com.xy.group.xysdk.pay.MPayInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 渠道平台基类：构造时初始化渠道（initPlatform）；登录换取聚合账号、下单、实名、广告与角色在此处理，
 * 渠道相关的部分由子类实现。
 */
public abstract class PlatformSDK implements XYPlatformSDKInterface {
    //游戏的广告回调，AdResultForwarder 转发给它
    XYAdResultListener xyAdResultListener;
    //最近上报的角色id，下单时带给渠道
    protected String roleId = "";

    public PlatformSDK(Context ctx, XYResultListener initListener) {
        LogUtils.d("PlatformSDK ---> initPlatform");
        // initPlatform runs inside this constructor, before a subclass's field initialisers and
        // constructor body have run, so an override must not depend on subclass fields being set.
        initPlatform(ctx);
    }

    /**
     * 渠道的 Application 初始化
     */
    public static void initPlatformApp(Application application) {
        LogUtils.d("PlatformSDK ---> initPlatformApp");
        // Static because it runs at Application start, before any instance exists; it initialises
        // the GYTap helper with the multi-channel config read for this application.
        GYTapSDKHelper.getInstance().initApp(application, MSDKInitManager.getInstance().getMultiConfig(application, ""));
    }

    public abstract void initPlatform(Context ctx);

    public abstract void loginPlatform(XYResultListener listener);

    public abstract void backToLoginPlatform();

    public abstract void silentSignInPlatform(Context activity, XYResultListener listener);

    public abstract void startGame();

    public abstract void jumpLeisureSubject();

    public abstract void adPlatformSDK(Context ctx, String key, XYAdResultListener listener);

    public abstract void payPlatformSDK(Context activity, MPayInfo payInfo, String orderJson, XYResultListener listener);

    public abstract void setSwitchAccountListener(XYResultListener listener);

    public abstract void ActivityResultPlatform(int requestCode, int resultCode, Intent data);

    @Override
    public void login(Context context, XYResultListener listener) {
        // The context argument is dropped here; only the listener reaches the channel's login.
        loginPlatform(listener);
    }

    /**
     * 渠道登录成功：服务器校验渠道 uid 并换取聚合账号，再按登录成功交给游戏
     */
    public void loginSuccessCallback(final Context context, String loginJson, final XYResultListener listener, final MLoginListener loginListener) {
        HashMap<String, String> params = new HashMap<>();
        try {
            // A missing uid or malformed JSON ends here with code 203, and no server call is made.
            params.put("channel_uid", new JSONObject(loginJson).getString("uid"));
        } catch (JSONException e) {
            listener.onFail(203, "登录数据异常");
            return;
        }
        // The server checks channel_uid and answers with the aggregate account. Code 200 hands its
        // data to XYGameSDK to finish the login. Any other code goes to listener.onFail with the
        // server's own code and message, and so does a transport failure.
        new HttpManager(context).post("xy/login/channel", params, new OpenCallBack() {
            @Override
            public void onSuccess(ResponseData data) {
                if (data.getCode() == 200) {
                    XYGameSDK.getInstance().loginGameSuccessCallback(context, data.getData(), listener, loginListener);
                } else {
                    listener.onFail(data.getCode(), data.getMsg());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                listener.onFail(code, msg);
            }
        });
    }

    /**
     * 切换账号：渠道切换完成后经返回登录回调通知游戏
     */
    @Override
    public void changeAccount(Context context, XYResultListener listener) {
        // Switching only registers the listener through setBackToLoginListener, which in this
        // class only logs; a subclass override decides what happens to it.
        setBackToLoginListener(listener);
    }

    @Override
    public void setBackToLoginListener(XYResultListener listener) {
        LogUtils.d("PlatformSDK ---> setBackToLoginListener");
    }

    /**
     * 退出由渠道应答
     */
    @Override
    public void exit(Context context, XYResultListener listener) {
        LogUtils.d("PlatformSDK ---> exit");
    }

    /**
     * 向服务器下单，成功后把渠道所需的订单 JSON 交给 payPlatformSDK
     */
    @Override
    public void pay(final Context context, final MPayInfo payInfo, final XYResultListener listener) {
        // A null or empty token in payInfo is replaced with the saved login token, so the order
        // request always carries one when the game gave none.
        if (payInfo.getAccess_token() == null || payInfo.getAccess_token().isEmpty()) {
            payInfo.setAccess_token(LoginDataConfig.getLoginToken(context));
        }
        new HttpManager(context).payOrderRequest(payInfo, new OpenCallBack() {
            @Override
            public void onSuccess(ResponseData data) {
                if (data.getCode() == 200) {
                    try {
                        JSONObject order = new JSONObject();
                        // m_order_no from the server data becomes gameOrderNo; if it is missing,
                        // the JSONException below reports 203 and the channel is never called.
                        order.put("gameOrderNo", new JSONObject(data.getData()).getString("m_order_no"));
                        //渠道金额单位为分
                        order.put("money", Math.round(payInfo.getDmoney() * 100));
                        // The value set by the last role report, or empty if none came.
                        order.put("roleId", roleId);
                        order.put("productId", payInfo.getProductId());
                        order.put("productName", payInfo.getProductName());
                        // A null extra becomes an empty string so the key is always present for
                        // the channel.
                        order.put("gamePayExtra", payInfo.getDext() == null ? "" : payInfo.getDext());
                        payPlatformSDK(context, payInfo, order.toString(), listener);
                    } catch (JSONException e) {
                        listener.onFail(203, "支付异常");
                    }
                } else if (data.getCode() == -999) {
                    new AntiPayDialog(context, data.getMsg()).show();
                } else {
                    // Other server codes are shown as a toast and reported with 203, not with the
                    // server's own code.
                    ToastUtils.show(context, data.getMsg());
                    listener.onFail(203, data.getMsg());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                listener.onFail(code, msg);
            }
        });
    }

    /**
     * 实名信息由服务器给出，经 realResultCallback 通知游戏
     */
    @Override
    public void realName(Context context, final RealNameResultListener listener) {
        // Uses the saved login token, not anything passed in by the game.
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", LoginDataConfig.getLoginToken(context));
        new HttpManager(context).post("xy/user/realname", params, new OpenCallBack() {
            @Override
            public void onSuccess(ResponseData data) {
                try {
                    // Every parsed answer is forwarded with a flag saying whether the code was
                    // 200. Unparseable data only prints a trace, and a transport failure only
                    // logs, so the listener hears nothing in those two cases.
                    XYGameSDK.getInstance().realResultCallback(data.getCode() == 200, new JSONObject(data.getData()), listener);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtils.e("PlatformSDK ---> realName fail: " + msg);
            }
        });
    }

    @Override
    public void Advertising(Context context, String a, String adId, String ext, XYAdResultListener listener) {
        // Each call replaces the stored game listener, so results go to the most recent caller.
        // Only adId reaches the channel; a and ext are not passed on.
        xyAdResultListener = listener;
        adPlatformSDK(context, adId, new AdResultForwarder(this));
    }

    @Override
    public void createRoleInfo(HashMap<String, String> info) {
        // All four role reports go through keepRole; this class sends them nowhere else.
        keepRole(info);
    }

    @Override
    public void enterGameInfo(HashMap<String, String> info) {
        keepRole(info);
    }

    @Override
    public void fixRoleNameInfo(HashMap<String, String> info) {
        keepRole(info);
    }

    @Override
    public void upgradeRoleInfo(HashMap<String, String> info) {
        keepRole(info);
    }

    private void keepRole(HashMap<String, String> info) {
        // A report without a roleId entry keeps the previous value instead of clearing it.
        if (info.get("roleId") != null) {
            roleId = info.get("roleId");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result straight to the channel's own handler.
        ActivityResultPlatform(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        // The lifecycle hooks from here down only log; a channel subclass overrides the ones it
        // needs.
        LogUtils.d("PlatformSDK ---> onStart");
    }

    @Override
    public void onRestart() {
        LogUtils.d("PlatformSDK ---> onRestart");
    }

    @Override
    public void onResume() {
        LogUtils.d("PlatformSDK ---> onResume");
    }

    @Override
    public void onPause() {
        LogUtils.d("PlatformSDK ---> onPause");
    }

    @Override
    public void onStop() {
        LogUtils.d("PlatformSDK ---> onStop");
    }

    @Override
    public void onDestroy() {
        LogUtils.d("PlatformSDK ---> onDestroy");
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogUtils.d("PlatformSDK ---> onNewIntent");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.d("PlatformSDK ---> onRequestPermissionsResult: " + requestCode);
    }
}
