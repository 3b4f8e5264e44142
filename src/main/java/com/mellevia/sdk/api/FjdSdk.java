/*
 * Static entry point of the SDK. init records the activity and callback, writes the app id into
 * LocalConfig and runs the agreement-document step. It then registers device identifiers,
 * optionally starts AppLog, resolves a device id, and either starts SdkInitTask or opens the
 * permission activity. Several calls first record the current activity in LocalConfig and then
 * hand off to a module such as login, the pay dialogs, logout, game entry or the float view.
 * LocalConfig is the shared state: the role info, account, real-name flags, report flags and
 * device id written or read here pass between calls. reInit depends on a previous init, because it
 * reuses the activity and callback that init stored.
 */
package com.mellevia.sdk.api;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.mellevia.sdk.http.ResultListener;
import com.mellevia.sdk.local.AgreementUtils;
import com.mellevia.sdk.local.LocalConfig;
import com.mellevia.sdk.moduel.account.AccountInfo;
import com.mellevia.sdk.moduel.floatview.FloatViewManager;
import com.mellevia.sdk.moduel.game.GameEntry;
import com.mellevia.sdk.moduel.game.RoleInfo;
import com.mellevia.sdk.moduel.init.InitRequests;
import com.mellevia.sdk.moduel.init.SdkInitTask;
import com.mellevia.sdk.moduel.init.SwitchAccountTask;
import com.mellevia.sdk.moduel.login.LoginManager;
import com.mellevia.sdk.moduel.logout.LogoutHelper;
import com.mellevia.sdk.moduel.logout.LogoutTask;
import com.mellevia.sdk.moduel.pay.GameMoneyInfo;
import com.mellevia.sdk.moduel.pay.PayDialog;
import com.mellevia.sdk.moduel.pay.PayResultDispatcher;
import com.mellevia.sdk.moduel.pay.RealNameCallBack;
import com.mellevia.sdk.moduel.pay.RealNameDialog;
import com.mellevia.sdk.moduel.web.CWRequestPermisionActivity;
import com.mellevia.sdk.utils.LogUtil;
import com.mellevia.sdk.utils.NetworkUtil;
import com.mellevia.sdk.utils.SdkUtils;
import com.mellevia.sdk.widget.ToastHelper;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;

import org.json.JSONObject;

import tds.androidx.core.content.ContextCompat;

public class FjdSdk {

    public static final int PORTRAIT = 1;
    public static final int LANDSCAPE = 2;

    /**
     * 直接发起支付，不做实名认证检查
     *
     * @param activity
     * @param info
     * @param callBack
     */
    public static void pay(Activity activity, GameMoneyInfo info, PayCallBack callBack) {
        payInternal(activity, info, callBack);
    }

    /**
     * The dispatcher mode and callback are set before the dialog opens, so that PayDialog results
     * are routed to this callBack.
     */
    private static void payInternal(Activity activity, GameMoneyInfo info, PayCallBack callBack) {
        PayResultDispatcher.setMode(PayResultDispatcher.TYPE_MAIN);
        PayResultDispatcher.setPayCallback(callBack);
        if (SdkUtils.isLandscape(activity)) {
            new PayDialog(activity, info).show();
        } else {
            new PayDialog(activity, info).show();
        }
    }

    /**
     * Reuses the stored RoleInfo, or a fresh one when none is saved. It overwrites the server and
     * role fields and converts the int level to a string, so 12 becomes "12". It saves the result
     * and then enters the game with the false flag.
     */
    public static void enterGame(final Activity activity, final String serviceId, final String serviceName,
                                 final String roleId, final String roleName, final int roleLevel, final EnterGameCallBack callBack) {
        RoleInfo local = LocalConfig.getInstance().getRoleInfo();
        if (local == null) {
            local = new RoleInfo();
        }
        local.serverID = serviceId;
        local.serverName = serviceName;
        local.roleId = roleId;
        local.roleName = roleName;
        local.roleLevel = String.valueOf(roleLevel);
        LocalConfig.getInstance().setRoleInfo(local);
        GameEntry.enterGame(activity, callBack, false);
    }

    public static int getAppId() {
        return LocalConfig.getInstance().getAppId();
    }

    public static String getAppKey() {
        return LocalConfig.getInstance().getAppKey();
    }


    /**
     * 处理返回键
     *
     * @param callBack 游戏回调
     */
    public static void handleBackAction(final Activity activity, final ExitCallBack callBack) {
        // Logout success and failure both end in onLogoutDone, so the exit callback runs even when
        // the logout request fails.
        LocalConfig.setCurrentActivity(activity);
        new LogoutTask(activity, new ResultListener<String>() {
            @Override
            public void onSuccess(String result) {
                onLogoutDone();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                onLogoutDone();
            }

            // Clears the local logout state and reports an exit event that carries the stored
            // account. If building the params throws, an empty error event is sent instead. The
            // game is then notified only if a callback was given.
            private void onLogoutDone() {
                LogoutHelper.clear();
                try {
                    JSONObject params = new JSONObject();
                    String userName = LocalConfig.getInstance().getAccount();
                    params.put("account", userName);
                    AppLog.onEventV3("exit", params);
                } catch (Exception e) {
                    AppLog.onEventV3("error", new JSONObject());
                }
                if (callBack != null) {
                    callBack.exit();
                }
            }
        }).execute();
    }

    public static void handleCHPayStatus(Activity activity, Intent data, int requestCode, int resultCode) {
        // The activity is recorded before the null check, so it is updated even when data is null.
        LocalConfig.setCurrentActivity(activity);
        if (data == null) {
            return;
        }
        data.getExtras();
    }

    /**
     * Shorthand for init with haveCallLicence set to true. On a run where the agreement is not yet
     * accepted, this waits for the agreement dialog.
     */
    public static void init(Activity activity, int appId, Runnable initCallback) {
        init(activity, true, appId, initCallback);
    }

    public static void login(Activity activity, LoginCallBack callBack, boolean autoLogin) {
        LocalConfig.setCurrentActivity(activity);
        LoginManager.login(activity, callBack, autoLogin);
    }

    /**
     * This hook and the lifecycle hooks below it only log their name, and pause and resume do
     * nothing. No SDK state changes here.
     */
    public static void onActivityCreate(Activity activity) {
        LogUtil.log("onActivityCreate");
    }

    public static void onActivityDestroy(Activity activity) {
        LogUtil.log("onActivityDestroy");
    }

    public static void onActivityPause(Context context) {
    }

    public static void onActivityResume(Context context) {
    }

    public static void onActivityRestart(Activity activity) {
        LogUtil.log("onActivityRestart");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.log("onActivityResult");
    }

    public static void onActivityStart(Activity activity) {
        LogUtil.log("onActivityStart");
    }

    public static void onActivityStop(Activity activity) {
        LogUtil.log("onActivityStop");
    }

    /**
     * Creates LocalConfig and loads the saved account. init and the other calls read from that
     * context.
     */
    public static void onApplicationCreate(Application application) {
        LocalConfig.getInstance();
        AccountInfo accountInfo = SdkUtils.loadAccountInfo(application);
        LocalConfig.getInstance().setAccountInfo(accountInfo);
    }

    public static void onNewIntent(Intent intent) {
        LogUtil.log("onNewIntent");
    }

    public static void onlinePay(final Activity activity, final GameMoneyInfo info, final PayCallBack callBack) {
        LocalConfig.setCurrentActivity(activity);
        // Pays at once when real-name verification is not required or is already done. Otherwise
        // RealNameDialog is shown first.
        if (!LocalConfig.getInstance().isRealNameRequired() || LocalConfig.getInstance().isRealNameVerified()) {
            payInternal(activity, info, callBack);
            return;
        }

        // On success the payment goes through pay, which skips the check. On failure the callback
        // gets a failure message and no pay dialog opens.
        new RealNameDialog(activity, new RealNameCallBack() {
            @Override
            public void success() {
                pay(activity, info, callBack);
            }

            @Override
            public void failed() {
                if (callBack != null) {
                    callBack.failed("未完成实名认证");
                }
            }
        }).show();


    }

    /**
     * The float view is refreshed for the new activity only when it is already showing. Otherwise
     * only the current activity is updated.
     */
    public static void orientationChanged(Activity activity) {
        LocalConfig.setCurrentActivity(activity);
        if (FloatViewManager.isShowing()) {
            FloatViewManager.refresh(activity);
        }
    }

    /**
     * Both fields are overwritten by each init call and read by reInit. They are null until init
     * has run once.
     */
    private static Runnable initCallback;
    static private Activity current;

    /**
     * 重新初始化
     */
    public static void reInit() {
        // Reuses the activity and callback from the last init call, with the stored app id.
        SdkInitTask.start(current, LocalConfig.getInstance().getAppId(), initCallback);
    }

    /**
     * Set by setSwichAccountListener and handed to SwitchAccountTask. It is null if the listener
     * was never set.
     */
    static private SwitchAccountCallBack switchAccountListener;

    public static void setSwichAccountListener(SwitchAccountCallBack listener) {
        switchAccountListener = listener;
    }

    /**
     * The order is: clear the logged-in flag, log out without a listener, clear the local logout
     * state, then start the switch task with the stored listener.
     */
    public static void switchAccount(final Activity activity) {
        LocalConfig.getInstance().setLoggedIn(false);
        LogoutHelper.logout(activity, null);
        LogoutHelper.clear();
        SwitchAccountTask.start(activity, switchAccountListener);
    }

    public static void updateLevel(RoleInfo role, UpdateRoleCallBack back) {
        LocalConfig.getInstance().setRoleInfo(role);
        // Bit 0x10 of the report flags gates the level event. Flags of 0x13 give 0x13 & 0x10 = 16,
        // so the event is reported; flags of 0x0F give 0, so it is skipped. A non-numeric
        // roleLevel makes Integer.valueOf throw NumberFormatException before updateRole runs,
        // although the role is already saved.
        if ((LocalConfig.getInstance().getReportConfig().getReportFlags() & 0x10) == 16) {
            GameReportHelper.onEventUpdateLevel(Integer.valueOf(role.roleLevel));
        }
        GameEntry.updateRole(back);
    }

    /**
     * Builds the AppLog config from the app id as a string and the "default" channel. Its log
     * messages are forwarded to LogUtil without the throwable, and AppLog is started bound to the
     * activity.
     */
    private static void initAppLog(Context context, int appId, Activity activity) {
        InitConfig config = new InitConfig(String.valueOf(appId), "default");
        config.setUriConfig(0);
        config.setLogger(new ILogger() {
            @Override
            public void log(String message, Throwable throwable) {
                LogUtil.log(message);
            }
        });
        config.setEnablePlay(true);
        config.setAbEnable(true);
        config.setAutoStart(true);
        AppLog.init(context, config, activity);
    }

    /**
     * Throwing here means the class is never instantiated, even by reflection.
     */
    private FjdSdk() {
        throw new FjdException();
    }

    public static void init(final Activity activity, boolean haveCallLicence, int appid,
                            final Runnable initCallbackL) {
        // Each call overwrites the stored activity and callback and writes appid into LocalConfig
        // before any later step reads it.
        current = activity;
        initCallback = initCallbackL;
        LocalConfig.init(activity, appid);

        // When the agreement is not accepted and haveCallLicence is true, init stops here.
        // ConfigFetchCallback shows the agreement dialog whether the fetch succeeds or fails, and
        // the dialog's runnable calls init again with the same arguments. init only gets past this
        // branch once isAgreementAccepted returns true.
        if (!AgreementUtils.isAgreementAccepted(activity) && haveCallLicence) {
            InitRequests.fetchDocument(new ConfigFetchCallback(activity, haveCallLicence, appid, initCallbackL));
            return;
        } else if (!AgreementUtils.isAgreementAccepted(activity)) {
            AgreementUtils.setAgreementAccepted(activity);
            InitRequests.fetchDocument(new ResultListener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {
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
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {

                }
            });
        }
        // A failed device-identifier registration is only printed, so init continues.
        try {
            DeviceIdentifier.register(activity.getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // AppLog starts only when the FJD_TT meta-data equals 1, using FJD_TT_AppID, which
        // defaults to 0 if absent. Any Throwable here is printed and AppLog is skipped.
        try {
            String name = activity.getPackageName();
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(name, PackageManager.GET_META_DATA);
            if (1 == info.metaData.getInt("FJD_TT", 0)) {
                initAppLog(activity, info.metaData.getInt("FJD_TT_AppID", 0), activity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // A saved id is reused. Otherwise OAID is read, with one retry when the result is empty,
        // or the literal "empty" is used when OAID is unsupported. The result is saved even if
        // both reads returned empty.
        String deviceId = AgreementUtils.getDeviceId(activity);
        if (TextUtils.isEmpty(deviceId)) {
            if (DeviceID.supportedOAID(activity)) {
                deviceId = DeviceID.getOAID();
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = DeviceID.getOAID();
                }
            } else {
                deviceId = "empty";
            }
            AgreementUtils.saveDeviceId(activity, deviceId);
        }
        LocalConfig.getInstance().setDeviceId(deviceId);
        if (activity == null) {
            throw new FjdException(
                    "Argument 'activity' in Methed 'sdk.init' can't be null !!!");
        }
        // Being offline only shows a toast; init still continues.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastHelper.show(activity, "请检查当前的网络");
        }

        // When the check is needed, init continues only if both storage and phone-state
        // permissions are granted. Otherwise CWRequestPermisionActivity opens and SdkInitTask.start
        // is not called here.
        if (!AgreementUtils.needPermissionCheck(activity)) {
            SdkInitTask.start(activity, appid, initCallbackL);
        } else {
            String[] permissionArray = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,};
            if (ContextCompat.checkSelfPermission(activity, permissionArray[0]) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity, permissionArray[1]) == PackageManager.PERMISSION_GRANTED) {
                SdkInitTask.start(activity, appid, initCallbackL);
            } else {
                Intent intent = new Intent(activity, CWRequestPermisionActivity.class);
                activity.startActivity(intent);
            }
        }
        // This runs on both permission paths, including when the permission activity was opened
        // and SdkInitTask was not started.
        AgreementUtils.markInitialized(activity);
    }
}
