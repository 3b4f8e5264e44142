/*
 * Provides the single entry point a game calls for startup, login, account switching, payment,
 * real-name and anti-addiction handling, role reporting and Activity lifecycle forwarding. Almost
 * every call branches on isChannelSDK(): when initParams.getUsesdk() is 100, work goes to
 * SdkManager's channel and the reflection-based event and ad helpers; otherwise it goes to a
 * platformApi built through ReflectQd. Startup runs in order: initApp loads initParams, initSDK
 * may show a privacy dialog, applyPermission asks for permissions, and initAll then initSDKRequest
 * perform the network init whose success sets initSuccess, which login requires. Listeners passed
 * in by the game are kept in fields so the later *Notify callbacks can report results back to it.
 */
package com.xy.group;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.xy.group.config.SDKConstant;
import com.xy.group.data.BaseCache;
import com.xy.group.http.api.AppUtils;
import com.xy.group.http.api.HttpManager;
import com.xy.group.http.api.ResponseData;
import com.xy.group.http.api.httpUtils;
import com.xy.group.http.client.OpenCallBack;
import com.xy.group.manage.SdkManager;
import com.xy.group.oaid.MiitHelper;
import com.xy.group.platform.PlatformSDK;
import com.xy.group.platform.XYPlatformSDKInterface;
import com.xy.group.privacy.PrivatyUtil;
import com.xy.group.reflect.ReflectAd;
import com.xy.group.reflect.ReflectEvent;
import com.xy.group.reflect.ReflectQd;
import com.xy.group.track.XYEventManager;
import com.xy.group.util.LogUtils;
import com.xy.group.util.TimerNewUtils;
import com.xy.group.util.ToastUtils;
import com.xy.group.util.device.DeviceUtils;
import com.xy.group.util.device.GameUtils;
import com.xy.group.view.AntiDialog;
import com.xy.group.view.AntiPayDialog;
import com.xy.group.view.DownApkDialog;
import com.xy.group.xypermission.PermissionHelper;
import com.xy.group.xypermission.callback.PermissionInterface;
import com.xy.group.xysdk.callback.MLoginListener;
import com.xy.group.xysdk.callback.RealNameResultListener;
import com.xy.group.xysdk.callback.XYAdResultListener;
import com.xy.group.xysdk.callback.XYResultListener;
import com.xy.group.xysdk.login.LoginDataConfig;
import com.xy.group.xysdk.login.MLoginHandle;
import com.xy.group.xysdk.model.init.GetGameConfig;
import com.xy.group.xysdk.model.init.InitEvent;
import com.xy.group.xysdk.model.init.InitParams;
import com.xy.group.xysdk.model.init.MSDKInitManager;
import com.xy.group.xysdk.model.init.SDKDataConfig;
import com.xy.group.xysdk.pay.MPayInfo;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PermissionInterface so PermissionHelper can report grants, denials and the request
 * code back to this object, which then continues initialization.
 */
public class XYGameSDK implements PermissionInterface {

    /**
     * Reassigned by initSDK, login, changeAccount, exit and payPlatform, so channel calls use the
     * Activity from the latest of those calls; each casts its Context, so those callers must pass
     * an Activity.
     */
    protected Activity mActivity;
    //上下文对象
    protected Context mContext;
    protected Application mApplication;
    //回调接口
    protected XYResultListener baseInitListener;
    protected XYResultListener payListener;
    protected XYResultListener loginResultListener;
    protected XYResultListener backLoginResultListener;
    protected XYResultListener exitResultListener;
    protected RealNameResultListener realNameCallback;
    protected String appkey;
    /**
     * Stays null until initSDKRequest fetches it; getGameConfig returns it as-is.
     */
    private GetGameConfig gameConfig;
    /**
     * Created in initSDKRequest; role reporting, checkApp and placeOrderAndPay all use it, so they
     * must run after that step.
     */
    protected HttpManager httpManager;
    /**
     * Loaded once in initApp and read by nearly every method, including isChannelSDK, so initApp
     * has to run before any other call.
     */
    protected InitParams initParams;
    protected InitEvent initEvent;
    /**
     * Only set by initPlatformSDK in channel mode; most callers check it for null before
     * forwarding.
     */
    protected XYPlatformSDKInterface platformApi;
    protected PlatformSDK platformSDK;
    /**
     * Last auth_info string received by realResultCallback, passed to the game through
     * realNameCallback.
     */
    protected String auth_info;
    protected String fatigue_info;
    /**
     * Becomes true only on MSDKInitManager success; login returns without doing anything while it
     * is false.
     */
    protected boolean initSuccess = false;
    /**
     * Read only by startGame, where 0 is treated as unknown and only values 1 to 17 stop the play
     * timer.
     */
    protected int age = 0;
    protected boolean isStartGame = false;
    /**
     * Guards independent-mode payment: pay sets it false once an order request starts, and
     * placeOrderAndPay's callbacks set it true again, so a second pay in between is ignored.
     */
    protected boolean isPay = true;
    /**
     * Filled from the order response in placeOrderAndPay and sent as the "payment" field by
     * payPlatform.
     */
    public String pay_way;
    protected String ext = "";
    private static XYGameSDK instance;
    /**
     * Time of the last isQuickClick call, shared by login, pay and changeAccount.
     */
    protected long clickTime;
    /**
     * Static flag set to 1 by pay and back to 0 by changeAccount in independent mode.
     */
    protected static int isFirstGame = 0;
    /**
     * Created in applyPermission; onRequestPermissionsResult and requestPermissionsFail use it, so
     * they depend on applyPermission having run.
     */
    private PermissionHelper mPermissionHelper;

    /**
     * Weak handle to the Activity from initSDK; realResultCallback uses it to host the
     * anti-addiction dialog without keeping the Activity alive.
     */
    public WeakReference<Activity> reference;

    /**
     * 获取XYGameSDK单例实例
     *
     * @return 返回单例实例
     */
    public static XYGameSDK getInstance() {
        // Lazily creates the instance; the second null check inside the lock stops two threads
        // that both passed the first check from each creating one.
        if (instance == null) {
            synchronized (XYGameSDK.class) {
                if (instance == null) {
                    instance = new XYGameSDK();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化服务的第一步
     *
     * @param context 上下文
     * @param appKey  用户key
     * @param result  接口回调
     */
    public void initSDK(final Context context, final String appKey, XYResultListener result) {
        // Starts the init chain: stores the context, looks up the external IP in the background,
        // keeps the listener and app key, then either shows the privacy dialog or goes straight to
        // the permission step.
        LogUtils.d("XYGameSDK ---> initSDK");
        mContext = context;
        // The cast requires the context to be an Activity; a plain Context throws
        // ClassCastException here.
        mActivity = (Activity) mContext;
        // The IP lookup runs on its own thread so the caller is not blocked; it is not awaited, so
        // the stored IP may arrive after init has moved on.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String outIp = DeviceUtils.GetNetIp();
                LogUtils.d("外网ip: " + outIp);
                SDKDataConfig.putOutIp(mContext, outIp);
            }
        }).start();

        reference = new WeakReference<>(mActivity);

        baseInitListener = result;
        appkey = appKey;
        LogUtils.d("XYGameSDK ---> isChannelSDK(): " + isChannelSDK());
        // With the privacy flag at 1, permissions are requested only when the dialog's callback
        // reports true; on false nothing further runs and initialization never starts.
        if (initParams.getIsPrivacy() == 1) {
            PrivatyUtil.privacyDialog(mContext, initParams, new PrivatyUtil.privacyDialogCallBack() {
                @Override
                public void requirePermission(boolean privacyType) {
                    if(privacyType==true){
                        applyPermission();
                    }
                }
            });
        }else {
            applyPermission();
        }
    }

    /**
     * 请求权限
     */
    public void applyPermission(){
        // Decides whether to ask for permissions before initAll. In force mode ("1") it always
        // asks. Otherwise the first call skips asking because the firstRequest flag is still
        // false. Later calls ask only when more than one hour has passed since the stored
        // timestamp, and in any other case they go straight to initAll. Example: the first launch
        // stores the time T and inits at once; a launch at T+30 min inits directly, and one at T+2
        // h asks again.
        mPermissionHelper = new PermissionHelper((Activity) mContext, this);
        final long createTM = SDKDataConfig.getPermissionTM(mActivity);
        final boolean firstRequest = SDKDataConfig.getFirstRequest(mActivity);
        if(initParams.getIsForce().equals("0")){ //关闭强制模式，即是用户拒绝权限也会直接去初始化
            if(firstRequest){
                // 1 * 60 * 60 * 1000 is 3,600,000 ms, one hour. The stored time is written only
                // once, so every launch after that first hour asks again.
                if (System.currentTimeMillis() - 1 * 60 * 60 * 1000 > createTM) {
                    mPermissionHelper.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                } else {
                    initAll();
                }
            }else {
                initAll();
            }
        }else {
            mPermissionHelper.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
        }

        // Writes the timestamp only while it is still 0, so the one-hour window always counts from
        // the first call and is never moved forward.
        if (createTM == 0) {
            SDKDataConfig.putPermissionTM(mActivity, System.currentTimeMillis());
        }

        // Set after the decision above, so on the very first call the request is skipped and only
        // later calls can take the timed branch.
        SDKDataConfig.putFirstRequest(mContext, true);
    }

    /**
     * Runs once permissions are settled: in independent mode it initializes the channel, fetches
     * the OAID if none is cached, then posts initSDKRequest to the UI thread.
     */
    public void initAll() {
        //SDK分包初始化
        if(!isChannelSDK()){
            SdkManager.getInstance.getChannel().init(mActivity);
        }
        if (TextUtils.isEmpty(SDKDataConfig.getOIAD(mActivity))) {
            LogUtils.d("initAll --- 获取oaid");
            getOAID();
        }
        // Posted to the UI thread because initSDKRequest may show an AlertDialog through
        // openSetting, and initAll can be reached from permission callbacks.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initSDKRequest();
            }
        });

    }

    public void getOAID() {
        new MiitHelper(mActivity).getDeviceIds(mActivity);
    }


    /**
     * SDK初始化
     */
    final void initSDKRequest() {
        // Builds a new HttpManager and loads the game config. Without a network it shows the
        // blocking settings dialog; otherwise it runs MSDKInitManager.init, whose success path
        // records the device type, starts event tracking, and sets up either the channel platform
        // or ads plus the update check.
        httpManager = new HttpManager(mContext);
        gameConfig = MSDKInitManager.getInstance().getGameConfig(mContext, baseInitListener);
        if (!AppUtils.isNetworkAvailable(mContext)) {
            // 打开网络设置界面
            openSetting(mContext, baseInitListener);
        } else {
            // The failure path clears initSuccess and passes code and message unchanged to the
            // game's init listener.
            MSDKInitManager.getInstance().init(mContext, appkey, initParams, new XYResultListener() {
                @Override
                public void onFail(int code, String msg) {
                    LogUtils.d("initAll --- 初始化失败");
                    initSuccess = false;
                    baseInitListener.onFail(code, msg);
                }

                @Override
                public void onSuccess(Bundle b) {
                    LogUtils.d("initAll --- 初始化成功");
                    initSuccess = true;
                    baseInitListener.onSuccess(b);
                    // Stores "3" only when the device looks like an emulator and has no OAID; an
                    // emulator with an OAID, and every non-emulator, is stored as "2".
                    if (DeviceUtils.isEmulator()) { //模拟器
                        if (TextUtils.isEmpty(SDKDataConfig.getOIAD(mContext))) { //oiad为空为模拟器
                            // 数据存储 oiad为空，模拟器
                            SDKDataConfig.putIsSimulator(mContext, "3");
                            LogUtils.d("checkIsNotRealPhone---oiad为空---模拟器---模拟器---模拟器");
                        } else {
                            // 数据存储 oiad不为空则为真机
                            SDKDataConfig.putIsSimulator(mContext, "2");
                            LogUtils.d("checkIsNotRealPhone---oiad不为空---真机---真机---真机");
                        }
                    } else {
                        // 数据存储 为真实设备
                        SDKDataConfig.putIsSimulator(mContext, "2");
                        LogUtils.d("checkIsNotRealPhone---真机---真机---真机---真机");
                    }
                    /**实时管家事件配置
                     * mContext上下文
                     * initEvent事件配置
                     * SDKDataConfig.getDeviceID(context)设备唯一id
                     */
                    if (initParams.getIsOpen().equals("1")) {
                        // Event tracking starts only when getIsOpen() is "1"; the same flag gates
                        // every ReflectEvent call in this class.
                        ReflectEvent.invokeEventInit(mContext, initEvent, SDKDataConfig.getDeviceID(mContext), SDKDataConfig.getMDID(mContext));
                    }

                    // In channel mode the platform is created here unless login already created
                    // it; in independent mode ads are initialized and checkApp asks the server for
                    // a newer version.
                    if (isChannelSDK()) {
                        LogUtils.w("initPlatformSDK ---> 执行之前 mContext: " + mContext);
                        LogUtils.w("initSDKRequest ---> platformApi: " + platformApi);
                        if (platformApi == null) {
                            initPlatformSDK(baseInitListener);
                        }
                    }else {
                        /***SDK广告初始化
                         * mActivity 上下文Activity
                         * mContext 上下文
                         * SDKDataConfig.getDeviceID(mContext)设备唯一id
                         */
                        ReflectAd.invokeGameInit(mActivity, mContext, SDKDataConfig.getDeviceID(mContext));
                        //检查新版本
                        checkApp();
                    }
                }
            });
        }
    }

    // 强制网络
    public static void openSetting(final Context context, final XYResultListener baseInitListener) {
        // 创建对话框
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("开启网络服务");
        dialog.setMessage("网络链接存在异常，请检查网络连接！");
        // Not cancelable, so the user must pick a button; both buttons finish the Activity, and
        // the positive one first opens the system Settings screen.
        dialog.setCancelable(false);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 定位跳转到系统设置界面
                context.startActivity(new Intent(Settings.ACTION_SETTINGS));
                ((Activity) context).finish();
                dialog.cancel();
            }
        });

        dialog.setNegativeButton("退出", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                ((Activity) context).finish();
            }
        });
        dialog.show();
    }

    /**
     * 广告
     *
     * @param context
     * @param a
     * @param adId
     * @param ext
     * @param xyResultListener
     */
    public void Advertising(Context context, String a, String adId, String ext, XYAdResultListener xyResultListener) {
        // Channel mode hands the request to platformApi; independent mode requires a non-empty
        // login token and otherwise shows a toast and returns without calling the listener.
        LogUtils.d("XYGameSDK ---> Advertising");
        if (isChannelSDK()) {
            platformApi.Advertising(context, a, adId, ext, xyResultListener);
        } else {
            if (LoginDataConfig.getLoginToken(context) == ""||LoginDataConfig.getLoginToken(context).equals("")) {
                ToastUtils.show(context, "请登录之后再请求广告");
                return;
            }
            ReflectAd.invokeGameAdv(context, adId, ext, null, xyResultListener);
        }
    }

    /**
     * 返回登录：隐藏悬浮窗并清除登录缓存
     */
    public void backToLoginCallback() {
        // Hides the floating view, removes the cached account and user info plus the stored login
        // defaults, then reports success with an empty Bundle if a back-to-login listener is set.
        SdkManager.getInstance.getChannel().hideFloatView();
        BaseCache.CACHE.remove("account_userinfo");
        BaseCache.CACHE.remove("user_info");
        BaseCache.CACHE.removePREloginDef();
        if (backLoginResultListener != null) {
            backLoginResultListener.onSuccess(new Bundle());
        }
    }


    /**
     * 切换账号
     *
     * @param context
     * @param xyResultListener
     */
    public void changeAccount(Context context, XYResultListener xyResultListener) {
        // Stores the listener as backLoginResultListener so switchAccountNotify can report later.
        // Calls within 500 ms of the previous guarded call are dropped. In independent mode it
        // stops the play timer, resets isFirstGame and isStartGame, and leaves the result to the
        // channel's later notify call.
        LogUtils.d("XYGameSDK ---> changeAccount");
        backLoginResultListener = xyResultListener;
        mActivity = (Activity) context;
        if (!isQuickClick()) {
            if (isChannelSDK()) {
                //切换账号
                platformApi.changeAccount(context, new XYResultListener() {
                    @Override
                    public void onFail(int code, String msg) {
                        xyResultListener.onFail(code, msg);
                    }

                    @Override
                    public void onSuccess(Bundle b) {
                        xyResultListener.onSuccess(b);
                    }
                });
            } else {
                XYEventManager.getInstance().setEvent(SDKConstant.EVENT_LOGIN_ENTER);
                TimerNewUtils.getInstance().stop();
                SdkManager.getInstance.getChannel().switchAccount(mActivity);
                isFirstGame = 0;
                isStartGame = false;
            }
        }
    }


    /**
     * 用户退出游戏
     *
     * @param context
     * @param xyResultListener
     */
    public void exit(Context context, XYResultListener xyResultListener) {
        // Keeps the listener so exitGame(0) can report the result in independent mode; channel
        // mode takes its result straight from platformApi.exit.
        LogUtils.d("XYGameSDK ---> exit");
        exitResultListener = xyResultListener;
        mActivity = (Activity) context;
        if (isChannelSDK()) {
            //退出游戏
            platformApi.exit(context, new XYResultListener() {
                @Override
                public void onFail(int code, String msg) {
                    xyResultListener.onFail(code, msg);
                }

                @Override
                public void onSuccess(Bundle b) {
                    xyResultListener.onSuccess(b);
                }
            });
        } else {
            SdkManager.getInstance.getChannel().exit(mActivity);
        }
    }

    /**
     * 防沉迷弹窗状态-退出游戏
     *
     * @param code 类型
     */
    public void exitGame(int code) {
        // Only code 0 acts. The game is told when exit() has stored exitResultListener; the
        // anti-addiction dialog calls this without it.
        if (code == 0) {
            // Clearing the token makes startGame, pay and Advertising refuse until the next login.
            LoginDataConfig.setLoginToken(mContext, "");
            if (exitResultListener != null) {
                exitResultListener.onSuccess(new Bundle());
            }
            TimerNewUtils.getInstance().stop();
        }
    }


    /**
     * 设置返回登录回调
     */
    public void setBackToLoginListener(XYResultListener xyResultListener) {
        //  用于用户中心切换账号回调和登录之后回调
        LogUtils.d("XYGameSDK ---> setBackToLoginListener");
        // initPlatformSDK passes this listener on to platformApi only if it is set before the
        // platform is created.
        backLoginResultListener = xyResultListener;
        LogUtils.d("XYGameSDK ---> backLoginResultListener: " + backLoginResultListener);
    }

    /**
     * 防沉迷实名信息回调
     */
    public void setRealNameCallback(RealNameResultListener realNameResultListener) {
        realNameCallback = realNameResultListener;
    }


    /**
     * 登录
     *
     * @param context
     * @param xyResultListener
     */
    public void login(Context context, XYResultListener xyResultListener) {
        // Stores the listener before the initSuccess check, so a later loginNotify still reaches
        // it; before init succeeds the call returns without any callback. In channel mode the
        // platform is created if needed and the result is forwarded from platformApi.login.
        LogUtils.d("XYGameSDK ---> login");
        mActivity = (Activity) context;
        loginResultListener = xyResultListener;
        if (!initSuccess) {
            return;
        }

        if (!isQuickClick()) {
            if (isChannelSDK()) {
                //聚合
                LogUtils.w("login ---> platformApi: " + platformApi);
                if (platformApi == null) {
                    initPlatformSDK(xyResultListener);
                }
                platformApi.login(context, new XYResultListener() {
                    @Override
                    public void onFail(int code, String msg) {
                        xyResultListener.onFail(code, msg);
                    }

                    @Override
                    public void onSuccess(Bundle b) {
                        xyResultListener.onSuccess(b);
                    }
                });
            } else {
                XYEventManager.getInstance().setEvent(SDKConstant.EVENT_LOGIN_ENTER);
                //单独
                if (initParams.getLoginType() == 2 || initParams.getSilentLogin() == 1) {
                    SdkManager.getInstance.getChannel().alignLogin(mActivity);
                } else if (initParams.getLoginType() == 3) {
                    SdkManager.getInstance.getChannel().quickAccount(mActivity);
                } else {
                    SdkManager.getInstance.getChannel().login(mActivity);
                }
            }
        }
    }

    /**
     * @param context
     * @param data
     * @param baseListener
     * @param loginHandleListener 登录数据回调
     *                            登录成功之后通知回调
     */
    public void loginGameSuccessCallback(Context context, String data, final XYResultListener baseListener, final MLoginListener loginHandleListener) {
        // When tracking is on, reads uinfo.event_type from the login JSON and reports 1 as a login
        // event and 2 as a registration; other values report nothing. A JSON error is only
        // printed, and MLoginHandle.loginMyData still runs.
        mContext = context;
        //用户登录回调事件 1登录 2注册
        if (initParams.getIsOpen().equals("1")) {
            try {
                int event_type = ((JSONObject) new JSONObject(data).get("uinfo")).getInt("event_type");
                if (event_type == 1) {
                    ReflectEvent.invokeEventLogin("examplegames");
                } else if (event_type == 2) {
                    ReflectEvent.invokeEventRegister("examplegames");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //调登陆成功回调
        MLoginHandle.loginMyData(context, data, baseListener, realNameCallback);
    }

    /**
     * 登录通知
     *
     * @param code 类型
     * @param data 数据
     */
    public void loginNotify(int code, JSONObject data) {
        // Code 203 is a failure whose "msg" goes to the login listener; any other code is treated
        // as success and the whole JSON is passed on as a string. If 203 arrives without "msg",
        // the game gets no callback.
        if (code == 203) {
            try {
                String msg = data.getString("msg");
                loginResultListener.onFail(203, msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.d("XYGameSDK --- users: " + data.toString());
            //登录成功通知
            loginGameSuccessCallback(mContext, data.toString(), loginResultListener, new com.xy.group.xysdk.callback.MLoginListener() {
                @Override
                public void data(String uid, String sign) {

                }
            });
        }
    }

    /**
     * 支付
     *
     * @param mContext2
     * @param mInfo
     * @param payListener
     */
    public void pay(Context mContext2, MPayInfo mInfo, final XYResultListener payListener) {
        // Stores the listener and sets isFirstGame before the quick-click guard. In independent
        // mode payment requires a login token and a free isPay slot; an empty access token in the
        // order is filled from the login token before the order is placed.
        LogUtils.d("XYGameSDK ---> pay");
        this.payListener = payListener;
        isFirstGame = 1;
        if (!isQuickClick()) {
            if (isChannelSDK()) {
                platformApi.pay(mContext2, mInfo, payListener);
            } else {
                XYEventManager.getInstance().setEvent(SDKConstant.EVENT_PAY_ENTER);
                //单独
                if (isPay) {
                    if (LoginDataConfig.getLoginToken(mContext) == ""||LoginDataConfig.getLoginToken(mContext).equals("")) {
                        ToastUtils.show(mContext, "请在登录成功后再发起支付");
                        return;
                    }
                    // Cleared only after the token check passes, so a missing-token rejection does
                    // not block later payments.
                    isPay = false; //防止连续点击
                    if (mInfo.getAccess_token() == "" || "".equals(mInfo.getAccess_token())) {
                        mInfo.setAccess_token(LoginDataConfig.getLoginToken(mContext));
                    }
                    // Always true on this path, because isChannelSDK() returned false only when
                    // usesdk is 100.
                    if (initParams.getUsesdk() == 100) {
                        placeOrderAndPay(mContext2, mInfo, payListener);
                    }
                }
            }
        }
    }

    /**
     * 支付通知
     *
     * @param code 类型
     * @param msg  信息
     */
    public void payNotify(int code, String msg) {
        // Code 0 reports success with an empty Bundle; any other code reports 203 with the given
        // message. payListener at this point is the wrapper that placeOrderAndPay passed to
        // payPlatform, so purchase tracking also runs.
        if (code == 0) {
            LogUtils.d("XYGameSDK --- 支付成功");
            payListener.onSuccess(new Bundle());
        } else {
            payListener.onFail(203, msg);
        }
    }

    /**
     * 支付
     *
     * @param mContext2
     * @param mInfo
     * @param mOrderNO
     * @param payListener
     */
    public void payPlatform(Context mContext2, MPayInfo mInfo, String mOrderNO, XYResultListener payListener) {
        // Builds the order fields, signs them, and hands the JSON to the channel's pay. The result
        // arrives later through payNotify, which uses the listener stored here.
        LogUtils.d("XYGameSDK --- > payPlatform");
        LogUtils.d("payPlatform --- pay_way --- " + pay_way);
        mActivity = (Activity) mContext2;
        this.payListener = payListener;
        HashMap<String, String> map_order = new HashMap<>();
        // Seconds since the epoch: a currentTimeMillis of 12,345,678 gives "12345".
        map_order.put("tm", System.currentTimeMillis() / 1000 + "");
        map_order.put("cchid", SDKDataConfig.getCCHID(mContext2));
        map_order.put("appid", SDKDataConfig.getAppID(mContext2));
        map_order.put("mdid", SDKDataConfig.getMDID(mContext2));
        map_order.put("access_token", mInfo.getAccess_token());
        map_order.put("m_order_no", mOrderNO);
        map_order.put("order_amt", mInfo.getDmoney() + "");
        map_order.put("currency", "CNY");
        map_order.put("payment", pay_way);
        map_order.put("product_id", mInfo.getProductId());
        map_order.put("product_name", mInfo.getProductName());
        map_order.put("product_amount", mInfo.getProductNum() + "");
        map_order.put("product_desc", mInfo.getProductDesc());
        map_order.put("ext", mInfo.getDext());
        String sign = null;
        try {
            // The signature is computed before "sign" is put in, so it covers every field above
            // but not itself; on IOException the order goes out without a sign field.
            sign = httpUtils.getKey(map_order, mContext2);
            LogUtils.d("XYGameSDK: payPlatform --- sign= " + sign);
            map_order.put("sign", sign);
        } catch (IOException e) {
            e.printStackTrace();
        }
        SdkManager.getInstance.getChannel().pay(mActivity, GameUtils.mapforJson(map_order));
    }

    /**
     * 实名验证
     *
     * @param mLoginContext
     * @param realNameCallback
     */
    public void realName(Context mLoginContext, RealNameResultListener realNameCallback) {
        // Channel mode forwards only when the platform exists; independent mode shows the
        // channel's real-name screen on the stored Activity.
        if (isChannelSDK()) {
            if (platformApi != null) {
                platformApi.realName(mLoginContext, realNameCallback);
            }
        } else {
            SdkManager.getInstance.getChannel().showRealName(mActivity);
        }
    }


    /***********************实时管家其他接口***********************************************************************************/
    /**
     * 应用启动接口-上报创建角色信息
     */
    public void createRoleInfo(HashMap<String, String> map) {
        // Reports role creation: tracking event when enabled, a "create" post to the server, and
        // forwarding to platformApi when it exists.
        LogUtils.d("XYGameSDK ---> createRoleInfo");
        if (initParams.getIsOpen().equals("1")) {
            ReflectEvent.invokeEventCreateGameRole(map);
        }
        //上报用户数据
        httpManager.roleInfoPost("create", map);

        if (platformApi != null) {
            platformApi.createRoleInfo(map);
        }
    }

    /**
     * 应用启动接口-上报进入游戏时信息
     */
    public void enterGameInfo(HashMap<String, String> map) {
        // Same pattern as createRoleInfo with the "enter" type but no tracking event.
        LogUtils.d("XYGameSDK ---> enterGameInfo");
        //上报用户数据
        httpManager.roleInfoPost("enter", map);

        if (platformApi != null) {
            platformApi.enterGameInfo(map);
        }
    }

    /**
     * 应用启动接口-上报角色修改信息
     */
    public void fixRoleNameInfo(HashMap<String, String> map) {
        // Posts the "update" type for a renamed role; no tracking event is sent.
        LogUtils.d("XYGameSDK ---> fixRoleNameInfo");
        //上报用户数据
        httpManager.roleInfoPost("update", map);

        if (platformApi != null) {
            platformApi.fixRoleNameInfo(map);
        }
    }

    /**
     * 应用启动接口-上报升级角色信息
     */
    public void upgradeRoleInfo(HashMap<String, String> map) {
        // Sends the level-up tracking event when enabled, then posts "up_level" and forwards to
        // the platform if present.
        LogUtils.d("XYGameSDK ---> upgradeRoleInfo");
        if (initParams.getIsOpen().equals("1")) {
            ReflectEvent.invokeEventUpdateLevel(map);
        }
        //上报用户数据
        httpManager.roleInfoPost("up_level", map);

        if (platformApi != null) {
            platformApi.upgradeRoleInfo(map);
        }
    }

    /***********************管家生命周期接口***********************************************************************************/
    /**
     * 管家生命周期-onDestroy
     */
    public void onDestroy() {
        // Each lifecycle method forwards to platformApi in channel mode (skipped while it is null)
        // and to the channel with the stored Activity otherwise.
        LogUtils.d("XYGameSDK ---> onDestroy");
        if (isChannelSDK()) {
            if (platformApi != null) {
                platformApi.onDestroy();
            }
        } else {
            SdkManager.getInstance.getChannel().onDestroy(mActivity);
        }

    }

    /**
     * 管家生命周期-onResume
     */
    public void onResume() {
        // In independent mode resume is also reported to event tracking when it is enabled;
        // onPause does the same for pause.
        LogUtils.d("XYGameSDK ---> onResume");
        if (isChannelSDK()) {
            if (platformApi != null) {
                platformApi.onResume();
            }
        } else {
            SdkManager.getInstance.getChannel().onResume(mActivity);
            if (initParams.getIsOpen().equals("1")) {
                ReflectEvent.invokeEventResume(mActivity);
            }
        }
    }

    /**
     * 管家生命周期-onRestart
     */
    public void onRestart() {
        LogUtils.d("XYGameSDK ---> onRestart");
        if (isChannelSDK()) {
            if (platformApi != null) {
                platformApi.onRestart();
            }
        } else {
            SdkManager.getInstance.getChannel().onRestart(mActivity);
        }
    }

    /**
     * 管家生命周期-onStop
     */
    public void onStop() {
        LogUtils.d("XYGameSDK ---> onStop");
        if (isChannelSDK()) {
            if (platformApi != null) {
                platformApi.onStop();
            }
        } else {
            SdkManager.getInstance.getChannel().onStop(mActivity);
        }
    }

    /**
     * 管家生命周期-onStart
     */
    public void onStart() {
        LogUtils.d("XYGameSDK ---> onStart");
        if (isChannelSDK()) {
            if (platformApi != null) {
                platformApi.onStart();
            }
        } else {
            SdkManager.getInstance.getChannel().onStart(mActivity);
        }
    }

    /**
     * 管家生命周期-onPause
     */
    public void onPause() {
        LogUtils.d("XYGameSDK ---> onPause");
        if (isChannelSDK()) {
            if (platformApi != null) {
                platformApi.onPause();
            }
        } else {
            SdkManager.getInstance.getChannel().onPause(mActivity);
            if (initParams.getIsOpen().equals("1")) {
                ReflectEvent.invokeEventPause(mActivity);
            }
        }
    }

    /**
     * 管家生命周期-onActivityResult
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d("XYGameSDK ---> onActivityResult");
        if (isChannelSDK()) {
            if (platformApi != null) {
                platformApi.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            SdkManager.getInstance.getChannel().onActivityResult(mActivity, requestCode, resultCode, data);
        }
    }

    /**
     * 管家生命周期-onNewIntent
     *
     * @param intent
     */
    public void onNewIntent(Intent intent) {
        LogUtils.d("XYGameSDK ---> onNewIntent");
        if (isChannelSDK()) {
            if (platformApi != null) {
                platformApi.onNewIntent(intent);
            }
        } else {
            SdkManager.getInstance.getChannel().onNewIntent(mActivity, intent);
        }
    }

    /**
     * 管家生命周期-onRequestPermissionsResult
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.d("XYGameSDK ---> onRequestPermissionsResult requestCode: " + requestCode);
        // Requires applyPermission to have created mPermissionHelper; the same result is then also
        // passed to platformApi when it exists.
        mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults);
        if (platformApi != null) {
            platformApi.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /*
     * 防沉迷通知
     */
    public void realNameNotify(boolean realType, JSONObject data) {
        // Passes a no-op listener; realResultCallback reports through the realNameCallback field
        // instead.
        realResultCallback(realType, data, new RealNameResultListener() {
            @Override
            public void onRealNameResult(String authInfo) {
            }
        });
    }


    /**
     * 实名回调通知游戏
     *
     * @param realType
     * @param data
     * @param resultListener
     */
    public void realResultCallback(boolean realType, JSONObject data, RealNameResultListener resultListener) {
        // Does nothing when realType is false. Otherwise it forwards auth_info to the game, then
        // parses fatigue_info; when entry is not allowed it stops the play timer and shows the
        // anti-addiction dialog with notice_msg. A missing auth_info throws before anything is
        // reported.
        if (realType) {
            try {
                auth_info = data.getString("auth_info"); //是否成年认证
                LogUtils.d("realResultCallback ---> auth_info: " + auth_info);
                if (realNameCallback != null) {
                    realNameCallback.onRealNameResult(auth_info);
                }

                // fatigue_info holds JSON text nested inside a string field, so it is read as a
                // string and then parsed again.
                fatigue_info = data.getString("fatigue_info");    //是否开启防沉迷（是否要限制游戏）
                JSONObject json = new JSONObject(fatigue_info);
                //允许进入游戏？
                boolean enter_game = json.optBoolean("enter_game");
                //限制原因
                String notice_msg = json.optString("notice_msg");

                // optBoolean returns false when "enter_game" is missing, so a response without
                // that key blocks play as well.
                if (!enter_game) {//停止计费
                    TimerNewUtils.getInstance().stop();
                    //显示未成年
                    new AntiDialog(getInstance().reference.get(), notice_msg).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 游戏启动
     */
    public void startGame() {
        // Requires a login token, then starts the play timer and stops it again for ages 1 to 17.
        // Example: age 16 starts and stops at once; age 0 keeps it running.
        LogUtils.d("XYGameSDK ---> startGame");
        if (LoginDataConfig.getLoginToken(mContext) == ""||LoginDataConfig.getLoginToken(mContext).equals("")) {
            ToastUtils.show(mContext, "请在登录成功后再进入游戏");
            return;
        }

        TimerNewUtils.getInstance().start();  //登录后开始计时

        if (age != 0 && age < 18) {//不成年
            TimerNewUtils.getInstance().stop();
        }
    }

    /**
     * 切换账号通知
     */
    public void switchAccountNotify() {
        // Stops the play timer and reports a successful switch to the back-to-login listener,
        // logging an error if none is set.
        LogUtils.d("XYGameSDK --- switchAccountNotify()");
        // 计时关闭
        TimerNewUtils.getInstance().stop();
        if (backLoginResultListener != null) {
            LogUtils.d("显示框切换用户成功");
            backLoginResultListener.onSuccess(new Bundle());//切换用户成功
        } else {
            LogUtils.e("显示框切换用户回调接口为空，无返回值");
        }
    }

    /**
     * 切换账号通知（用户中心）
     *
     * @param code
     */
    public void switchAccountNotify(int code) {
        // Same as the overload above; the code is only logged.
        LogUtils.d("XYGameSDK --- switchAccountNotify code: " + code);
        // 计时关闭
        TimerNewUtils.getInstance().stop();
        if (backLoginResultListener != null) {
            LogUtils.d("用户中心切换用户成功");
            backLoginResultListener.onSuccess(new Bundle());//switch account successfully
        } else {
            LogUtils.e("用户中心切换用户回调接口为空，无返回值");
        }
    }

    /**
     * 检查新版本
     */
    public void checkApp() {
        // Only a 200 response with "update" true shows the download dialog; other codes, JSON
        // errors and request failures are ignored.
        LogUtils.d("XYGameSDK ---> checkApp");
        // 检查新版本
        httpManager.checkAppUpdate(new OpenCallBack() {
            @Override
            public void onSuccess(ResponseData data) {
                if (data.getCode() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(data.getData());
                        boolean isUpdate = jsonObject.optBoolean("update"); //返回值true表示有新版本，false或空为无新版本
                        String updateContent = jsonObject.optString("update_desc"); //更新内容提示信息
                        String down_url = jsonObject.optString("update_url"); //更新的URL
                        LogUtils.d("checkApp onSuccess --- update: " + isUpdate + ", update_desc: " + updateContent + ", update_url: " + down_url);
                        if (isUpdate) { //有新版本
                            //提示用户更新新版
                            new DownApkDialog(mContext, updateContent, down_url).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
    }

    /**
     * Locks so concurrent callers do not build two platforms. The wrapper sends success with a new
     * empty Bundle, dropping the Bundle the platform supplied, and a back-to-login listener set
     * earlier is passed to the new platform.
     */
    public void initPlatformSDK(final XYResultListener xyResultListener) {
        synchronized (this) {
            platformApi = getPlatformSDK(mContext, new XYResultListener() {
                @Override
                public void onFail(int code, String msg) {
                    xyResultListener.onFail(code, msg);
                }

                @Override
                public void onSuccess(Bundle b) {
                    xyResultListener.onSuccess(new Bundle());
                }
            });
            LogUtils.w("initPlatformSDK ---> " + platformApi);
            if (backLoginResultListener != null) {
                platformApi.setBackToLoginListener(backLoginResultListener);

            }
        }
    }

    /**
     * Also stores the result in platformSDK; the nested lock is taken again on the same object,
     * which Java allows because the lock is reentrant.
     */
    public XYPlatformSDKInterface getPlatformSDK(Context mContext, XYResultListener xyResultListener) {
        synchronized (this) {
            platformSDK = ReflectQd.initXY(mContext, xyResultListener);
        }
        return platformSDK;
    }

    public GetGameConfig getGameConfig() {
        return gameConfig;
    }


    /**
     * app初始化
     */
    public void initApp(Application mApplication) {
        // Must run first, from the Application: loads initParams once, sets up event tracking when
        // enabled, then runs either the platform or the channel and ad application init.
        LogUtils.d("XYGameSDK ---> initApp");
        this.mApplication = mApplication;
        if (initParams == null) {
            initParams = MSDKInitManager.getInstance().getMultiConfig(mApplication, "");
        }

        /**实时管家ApplicationSDK初始化*/
        if (initParams.getIsOpen().equals("1")) {
            if (initEvent == null) {
                initEvent = MSDKInitManager.getInstance().getEventConfig(mApplication);
            }
            ReflectEvent.invokeEventApp(mApplication, initEvent);

        }
        LogUtils.d("XYGameSDK ---> isChannelSDK: " + isChannelSDK());
        if (isChannelSDK()) {
            PlatformSDK.initPlatformApp(mApplication);
        } else {
            //初始化sdk
            SdkManager.getInstance.getChannel().initApplication(mApplication, initParams);
            //广告
            ReflectAd.invokeGameAPP(mApplication, initParams);
        }
    }

    /**
     * 向后台下单，成功后调起支付
     */
    private void placeOrderAndPay(Context mContext2, MPayInfo mInfo, XYResultListener payListener) {
        //支付类型为独立平台。先走自己的后台接口获取订单号
        httpManager.payOrderRequest(mInfo, new OpenCallBack() {
            // Both callbacks set isPay back to true, so another payment can start whether the
            // order request failed or returned.
            @Override
            public void onFail(int code, String msg) {
                isPay = true;
                LogUtils.d("my pay onFail");
                payListener.onFail(code, msg);
            }

            @Override
            public void onSuccess(ResponseData data) {
                isPay = true;
                // 200 parses m_order_no and pay_way and continues to payPlatform; -999 shows the
                // anti-addiction payment dialog without calling the game's listener; any other
                // code shows a toast and fails with 203.
                if (data.getCode() == 200) {  //成功
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(data.getData());
                        String orderNo = jsonObject.getString("m_order_no");
                        pay_way = jsonObject.getString("pay_way");
                        String order = "";
                        //1.判断支付类型，是聚合还是独立平台
                        if (initParams.getUsesdk() == 100) { //独立平台支付
                            order = orderNo;
                        }
                        LogUtils.d("my pay onSuccess=" + order);

                        // This wrapper becomes this.payListener inside payPlatform, so payNotify's
                        // result reaches the game and is then reported as a purchase event.
                        payPlatform(mContext2, mInfo, order, new XYResultListener() {
                            @Override
                            public void onFail(int code, String msg) {
                                payListener.onFail(code, msg);
                                if (initParams.getIsOpen().equals("1")) {
                                    // The amount is reported in hundredths, rounded to int:
                                    // getDmoney() 19.9 gives "1990". Status "1" is sent on failure
                                    // and "0" on success.
                                    ReflectEvent.invokeEventPurchase("gold", mInfo.getProductName(), mInfo.getProductId(), "1", "examplegames", "1", String.valueOf(Math.round(mInfo.getDmoney() * 100.00f)));
                                }
                            }

                            @Override
                            public void onSuccess(Bundle b) {
                                //支付成功
                                payListener.onSuccess(b);
                                if (initParams.getIsOpen().equals("1")) {
                                    ReflectEvent.invokeEventPurchase("gold", mInfo.getProductName(), mInfo.getProductId(), "1", "examplegames", "0", String.valueOf(Math.round(mInfo.getDmoney() * 100.00f)));
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed order response is reported to the game as failure 203.
                        payListener.onFail(203, "支付异常");
                    }
                } else if (data.getCode() == -999) {  //防沉迷不能消费
                    new AntiPayDialog(mContext2, data.getMsg()).show();
                } else { //支付失败
                    ToastUtils.show(mContext2, data.getMsg());
                    payListener.onFail(203, data.getMsg());
                }
            }
        });
    }


    /**
     * True only when all three permissions are granted; it checks against mActivity, so initSDK
     * must have set it.
     */
    public boolean hasPermissions() {
        String[] perms = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        List<String> denied = new ArrayList<>();
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(mActivity, perm) != PackageManager.PERMISSION_GRANTED) {
                denied.add(perm);
            }
        }
        if (denied.isEmpty()) {
            return true;
        }
        return false;
    }

    @Override
    public void requestPermissionsSuccess() {
        // Granting leads directly into initAll.
        LogUtils.d("XYGameSDK ---> requestPermissionsSuccess ---> initAll");
        initAll();

    }

    @Override
    public void requestPermissionsFail() {
        if (initParams.getIsForce().equals("1")) {   //强制模式
            // In force mode a denial triggers up to four more requests (the count goes 0→4). After that
            // initialization proceeds even without the permissions. The counter is never reset, so
            // the limit applies once per process.
            if (!hasPermissions() && permissionRetryCount < 4) {
                permissionRetryCount++;
                mPermissionHelper.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
            } else {
                LogUtils.d("XYGameSDK ---> requestPermissionsFail ---> initAll");
                initAll();
            }
        } else {
            // Outside force mode a denial does not stop startup; initialization goes ahead without
            // the permissions.
            LogUtils.d("XYGameSDK ---> requestPermissionsFail ---> initAll");
            initAll();
        }
    }


    @Override
    public int getPermissionsRequestCode() {
        // Returns the constant 100 as the request code, the same for every request made here.
        return 100;
    }

    /**
     * 检测是否聚合sdk
     *
     * @return
     */
    public boolean isChannelSDK() {
        // Any value other than 100, including 0, selects channel mode.
        if (initParams.getUsesdk() == 100) { //100 为独立平台
            return false;
        } else {
            return true;
        }
    }

    // 防止短时间内两次请求
    public boolean isQuickClick() {
        // clickTime is updated in both branches, so a burst of calls keeps being rejected.
        // Example: calls at 0, 300 and 600 ms: the second (300 ≤ 500) and the third (600 − 300 =
        // 300) are both quick. The very first call passes because clickTime starts at 0. The
        // shared timestamp means a pay within 500 ms of a login is dropped too.
        long currentTime = System.currentTimeMillis();
        if (currentTime - clickTime > 500) {
            clickTime = currentTime;
            return false;
        } else {
            clickTime = currentTime;
            return true;
        }
    }

    // 强制模式下权限重复请求的次数
    public int permissionRetryCount = 0;

}
