/*
 * Stand-in for the platform's own account/pay SDK (the sign-in and billing service behind
 * SdkManager.getChannel() in standalone mode, usesdk 100), which is not in this project.
 * Not the real SDK: it shows no screens. It signs in at the aggregator's server (the stand-in server) and
 * answers through XYGameSDK's notify methods: loginNotify (200 with the user JSON, 203 with {"msg"} when
 * refused), payNotify (after the server has checked the signed order: 1 unpaid, unless a test's own call to
 * markNextPayPaid() marks the next payment paid: 0), switchAccountNotify, exitGame(0) and realNameNotify.
 * Every call is recorded in calls, the last order handed to pay in lastOrder.
 */
package com.xy.standalone;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.xy.group.XYGameSDK;
import com.xy.group.data.BaseCache;
import com.xy.group.http.api.HttpManager;
import com.xy.group.http.api.ResponseData;
import com.xy.group.http.client.OpenCallBack;
import com.xy.group.xysdk.login.LoginDataConfig;
import com.xy.group.xysdk.model.init.InitParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StandaloneChannel {
    public static final List<String> calls = new ArrayList<>();
    public static String lastOrder;
    private static boolean nextPayPaid;

    /** Test hook: the next payment answers paid. */
    public static void markNextPayPaid() {
        nextPayPaid = true;
    }

    private static JSONObject msg(String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public void initApplication(Application application, InitParams initParams) {
        calls.add("initApplication");
    }

    public void init(Activity activity) {
        calls.add("init");
    }

    /** Signs in this device's guest account. */
    public void login(Activity activity) {
        calls.add("login");
        signIn(activity, new HashMap<String, String>());
    }

    /** Silent sign-in with the last login's token when there is one, else as login. */
    public void alignLogin(Activity activity) {
        calls.add("alignLogin");
        HashMap<String, String> params = new HashMap<>();
        if (BaseCache.CACHE.getPREloginDef() != null) {
            params.put("token", BaseCache.CACHE.getPREloginDef());
        }
        signIn(activity, params);
    }

    /** Registers a new quick account. */
    public void quickAccount(Activity activity) {
        calls.add("quickAccount");
        HashMap<String, String> params = new HashMap<>();
        params.put("quick", "1");
        signIn(activity, params);
    }

    private void signIn(Activity activity, HashMap<String, String> params) {
        new HttpManager(activity).post("xy/login/guest", params, new OpenCallBack() {
            @Override
            public void onSuccess(ResponseData data) {
                try {
                    if (data.getCode() == 200) {
                        XYGameSDK.getInstance().loginNotify(200, new JSONObject(data.getData()));
                    } else {
                        XYGameSDK.getInstance().loginNotify(203, msg(data.getMsg()));
                    }
                } catch (JSONException e) {
                    XYGameSDK.getInstance().loginNotify(203, msg("登录数据异常"));
                }
            }

            @Override
            public void onFail(int code, String message) {
                XYGameSDK.getInstance().loginNotify(203, msg(message));
            }
        });
    }

    public void switchAccount(Activity activity) {
        calls.add("switchAccount");
        BaseCache.CACHE.removePREloginDef();
        XYGameSDK.getInstance().switchAccountNotify();
    }

    public void hideFloatView() {
        calls.add("hideFloatView");
    }

    public void showRealName(Activity activity) {
        calls.add("showRealName");
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", LoginDataConfig.getLoginToken(activity));
        new HttpManager(activity).post("xy/user/realname", params, new OpenCallBack() {
            @Override
            public void onSuccess(ResponseData data) {
                try {
                    XYGameSDK.getInstance().realNameNotify(data.getCode() == 200, new JSONObject(data.getData()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String message) {
            }
        });
    }

    public void exit(Activity activity) {
        calls.add("exit");
        XYGameSDK.getInstance().exitGame(0);
    }

    /** orderJson: the signed order XYGameSDK.payPlatform built; the server checks it before the cashier answers. */
    public void pay(Activity activity, String orderJson) {
        calls.add("pay");
        lastOrder = orderJson;
        HashMap<String, String> params = new HashMap<>();
        params.put("order", orderJson);
        new HttpManager(activity).post("xy/pay/channel", params, new OpenCallBack() {
            @Override
            public void onSuccess(ResponseData data) {
                if (data.getCode() != 200) {
                    XYGameSDK.getInstance().payNotify(data.getCode(), data.getMsg());
                } else if (nextPayPaid) {
                    nextPayPaid = false;
                    XYGameSDK.getInstance().payNotify(0, "支付成功");
                } else {
                    XYGameSDK.getInstance().payNotify(1, "支付未完成");
                }
            }

            @Override
            public void onFail(int code, String message) {
                XYGameSDK.getInstance().payNotify(code, message);
            }
        });
    }

    public void onStart(Activity activity) {
        calls.add("onStart");
    }

    public void onRestart(Activity activity) {
        calls.add("onRestart");
    }

    public void onResume(Activity activity) {
        calls.add("onResume");
    }

    public void onPause(Activity activity) {
        calls.add("onPause");
    }

    public void onStop(Activity activity) {
        calls.add("onStop");
    }

    public void onDestroy(Activity activity) {
        calls.add("onDestroy");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        calls.add("onNewIntent");
    }
}
