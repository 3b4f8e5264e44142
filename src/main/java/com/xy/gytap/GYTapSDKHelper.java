/*
 * Wraps the FjdSdk calls behind one shared instance: init starts the SDK and, once its ready
 * callback fires, logs in automatically. Login, pay, role updates and exit each call FjdSdk and
 * report outcomes through the GYTapResultCallback given to init. The activity and callback stored
 * by init are read by login, pay and exit, so init must run first. Two flags carry state between
 * calls: isInitSuc gates login, and isLogin stops the ready callback from starting a login after
 * one has succeeded. The remaining methods forward activity lifecycle events unchanged.
 */
package com.xy.gytap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mellevia.sdk.api.ExitCallBack;
import com.mellevia.sdk.api.FjdSdk;
import com.mellevia.sdk.api.LoginCallBack;
import com.mellevia.sdk.api.PayCallBack;
import com.mellevia.sdk.api.SwitchAccountCallBack;
import com.mellevia.sdk.api.UpdateRoleCallBack;
import com.mellevia.sdk.moduel.game.RoleInfo;
import com.mellevia.sdk.moduel.pay.GameMoneyInfo;
import com.xy.group.util.LogUtils;
import com.xy.group.xysdk.callback.XYResultListener;
import com.xy.group.xysdk.model.init.InitParams;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GYTapSDKHelper {
    private static final String TAG = GYTapSDKHelper.class.getSimpleName();
    /**
     * Created lazily by getInstance and shared by all callers, so the fields below hold one
     * activity and one callback at a time.
     */
    private static GYTapSDKHelper instance;

    protected Activity mActivity;
    protected Context mContext;
    protected GYTapResultCallback mCallback;
    protected XYResultListener exitResultListener;

    /**
     * isInitSuc turns true only in the init ready callback; isLogin follows the latest login
     * result, true on success and false on failure.
     */
    private boolean isInitSuc = false, isLogin = false;

    /**
     * Checks for null both before and after taking the class lock, so two first callers racing
     * here end up with one instance.
     */
    public static GYTapSDKHelper getInstance() {
        if (instance == null) {
            synchronized (GYTapSDKHelper.class) {
                if (instance == null) {
                    instance = new GYTapSDKHelper();
                }
            }
        }

        return instance;
    }

    /**
     * Stores the activity, context and callback for later calls, reports activity creation to
     * FjdSdk before starting it, and registers the account-switch listener.
     */
    public void init(Activity activity, Context context, GYTapResultCallback callback) {
        mActivity = activity;
        mContext = context;
        mCallback = callback;

        LogUtils.d(TAG + " --- Activity初始化");
        FjdSdk.onActivityCreate(activity);
        // The runnable marks the SDK ready and, if no login has succeeded yet, starts one, so
        // callers need not call login again after init.
        FjdSdk.init(activity, 1, new Runnable() {
            @Override
            public void run() {
                LogUtils.d(TAG + " --- FjdSdk初始化成功");
                isInitSuc = true;
                if (!isLogin) {
                    login();
                }
            }
        });

        // A finished account switch is reported to the callback as onLogout.
        FjdSdk.setSwichAccountListener(new SwitchAccountCallBack() {
            @Override
            public void finish() {
                LogUtils.d(TAG + " --- FjdSdk切换账号完成");
                mCallback.onLogout();
            }
        });

    }

    public void initApp(Application application, InitParams initParams) {
        LogUtils.d(TAG + " --- initApp");
        FjdSdk.onApplicationCreate(application);
    }

    /**
     * Does nothing until the ready callback has set isInitSuc, so an early call is dropped rather
     * than queued; the ready callback then logs in by itself if isLogin is still false.
     */
    public void login() {
        if (isInitSuc) {
            LogUtils.d(TAG + " --- FjdSdk login-----");
            FjdSdk.login(mActivity, new LoginCallBack() {
                @Override
                public void exit() {
                    // Choosing exit on the SDK login screen closes the stored activity.
                    mActivity.finish();
                }

                @Override
                public void failed(String msg) {
                    LogUtils.d(TAG + " --- FjdSdk login failed msg: " + msg);
                    // The SDK message is only logged; the callback gets code 203 and a fixed
                    // message.
                    mCallback.onLoginFail(203, "登录失败");
                    isLogin = false;
                }

                @Override
                public void success(String username, String uid, String msg) {
                    LogUtils.d(TAG + " --- FjdSdk login success uid: " + uid);
                    // The result carries only the uid; username and msg are not passed on.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("uid", uid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mCallback.onLoginSuccess(jsonObject);
                    isLogin = true;
                }
            }, true);
        }
    }

    /**
     * payInfo is a JSON string. A missing or mistyped key fails the payment with 203 and no order
     * is submitted.
     */
    public void pay(String payInfo) {
        // Declared outside the try so the values parsed there can fill GameMoneyInfo below; on a
        // parse error the method returns before these defaults are used.
        String gameOrderNo = "";
        float money = 0;
        String roleId = "";
        String productId = "";
        String productName = "";
        String gamePayExtra = "";

        try {
            JSONObject jsonObject = new JSONObject(payInfo);
            gameOrderNo = jsonObject.getString("gameOrderNo");
            // getDouble then a float cast: JSON money 6 becomes 6.0 and then 6.0f, while a value
            // such as 0.1 is kept as the nearest float.
            money = (float) jsonObject.getDouble("money");
            roleId = jsonObject.getString("roleId");
            productId = jsonObject.getString("productId");
            productName = jsonObject.getString("productName");
            gamePayExtra = jsonObject.getString("gamePayExtra");
        } catch (JSONException e) {
            e.printStackTrace();
            mCallback.inBillingResult(203, "支付失败");
            return;
        }

        GameMoneyInfo gameMoneyInfo = new GameMoneyInfo();
        gameMoneyInfo.gameOrderNo = gameOrderNo;
        gameMoneyInfo.gamePayExtra = gamePayExtra;
        gameMoneyInfo.money = money;
        gameMoneyInfo.roleId = roleId;
        gameMoneyInfo.productId = productId;
        gameMoneyInfo.productName = productName;

        // Outcomes reach the callback as inBillingResult with 0 for success and 203 for failure;
        // the SDK message is only logged.
        FjdSdk.onlinePay(mActivity, gameMoneyInfo, new PayCallBack() {
            @Override
            public void failed(String msg) {
                LogUtils.d(TAG + " --- FjdSdk pay fail msg: " + msg);
                mCallback.inBillingResult(203, "支付失败");
            }

            @Override
            public void success(String msg) {
                LogUtils.d(TAG + " --- FjdSdk pay fail success: " + msg);
                mCallback.inBillingResult(0, "支付成功");
            }
        });
    }

    /**
     * Builds a RoleInfo from the map for FjdSdk.updateLevel; the outcome is only logged and never
     * reported to the callback.
     */
    public void submitRoleData(HashMap<String, String> map) {

        RoleInfo roleInfo = new RoleInfo();
        // Missing keys give null fields; the map keys serverId and balance fill serverID and
        // amount.
        roleInfo.roleId = map.get("roleId");
        roleInfo.roleName = map.get("roleName");
        roleInfo.roleLevel = map.get("roleLevel");
        roleInfo.serverID = map.get("serverId");
        roleInfo.serverName = map.get("serverName");
        roleInfo.amount = map.get("balance");
        // Fields the map does not supply are sent as empty strings.
        roleInfo.diamonds = "";
        roleInfo.ext = "";
        roleInfo.online = "";
        roleInfo.power = "";

        FjdSdk.updateLevel(roleInfo, new UpdateRoleCallBack() {
            @Override
            public void failed(String msg) {
                LogUtils.d(TAG + " --- FjdSdk 角色升级失败 -- msg: " + msg);
            }

            @Override
            public void success() {
                LogUtils.d(TAG + " --- FjdSdk 角色升级成功");
            }
        });
    }

    /**
     * The listener's onSuccess fires only when FjdSdk invokes the exit callback from its back
     * handling; nothing is reported otherwise.
     */
    public void exit(Context context, XYResultListener listener) {
        FjdSdk.handleBackAction(mActivity, new ExitCallBack() {
            @Override
            public void exit() {
                listener.onSuccess(new Bundle());
            }
        });
    }

    /**
     * These methods pass their arguments to FjdSdk unchanged; the ones taking an Activity use the
     * passed activity, not the stored mActivity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FjdSdk.onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        FjdSdk.onNewIntent(intent);
    }

    public void onStart(Activity activity) {
        FjdSdk.onActivityStart(activity);
    }

    public void onRestart(Activity activity) {
        FjdSdk.onActivityRestart(activity);
    }

    public void onResume(Activity activity) {
        FjdSdk.onActivityResume(activity);
    }

    public void onPause(Activity activity) {
        FjdSdk.onActivityPause(activity);
    }

    public void onStop(Activity activity) {
        FjdSdk.onActivityStop(activity);
    }

    public void onDestroy(Activity activity) {
        FjdSdk.onActivityDestroy(activity);
    }

    /**
     * Completion of the switch arrives through the listener registered in init, which reports
     * onLogout.
     */
    public void changeAccount(Activity activity) {
        FjdSdk.switchAccount(activity);
    }
}
