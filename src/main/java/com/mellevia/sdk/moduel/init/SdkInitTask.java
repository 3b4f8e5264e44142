/*
 * Runs the main SDK start-up on a background worker. start sets up LocalConfig, then onPrepare
 * calls PhoneHelper.prepare and doInBackground runs the init steps, after which onResult runs the
 * caller's callback. The steps store the channel ids first, because fetchDocument sends them. They
 * then load accounts, manifest keys and device ids, and finally issue the document and
 * service-contact requests. Separate helpers can start AppLog when a LocalConfig flag bit and a
 * manifest app id allow it.
 */
package com.mellevia.sdk.moduel.init;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.hume.readapk.HumeSDK;
import com.mellevia.sdk.local.AgreementUtils;
import com.mellevia.sdk.local.LocalConfig;
import com.mellevia.sdk.moduel.phone.PhoneHelper;
import com.mellevia.sdk.utils.AppUtils;
import com.mellevia.sdk.utils.LogUtil;
import com.mellevia.sdk.utils.TimeGate;

public class SdkInitTask extends BaseInitTask {
    private Runnable onComplete;
    private SdkInitTask(Activity activity) {
        super(activity);
    }

    /**
     * callback may be null, in which case onResult runs nothing extra.
     */
    public static void start(Activity activity, int appId, Runnable callback) {
        LocalConfig.init(activity, appId);
        SdkInitTask task = new SdkInitTask(activity);
        task.setCallback(callback);
        task.execute();
    }
    private void runInitSteps() {
        // Order matters: loadChannel stores the channel ids that fetchDocument sends, and
        // loadMetaData sets the app id that initDeviceNo and fetchDocument read.
        loadChannel();
        loadAccountList();
        loadMetaData();
        storeDeviceId();
        initDeviceNo();
        registerDevice();
    }

    private void registerDevice() {
        // Asynchronous, with the reply going to LocalConfig's document listener, while
        // fetchServiceContacts below blocks this background thread.
        InitRequests.fetchDocument(LocalConfig.getInstance().getDocumentListener());
        InitRequests.fetchServiceContacts();
    }
    /**
     * 读取渠道号
     */
    private void loadChannel() {
        String tt = HumeSDK.getChannel(getActivity().getApplicationContext());
        LogUtil.debug("read toutiao channel" + tt);
        if (!TextUtils.isEmpty(tt)) {
            AgreementUtils.setToutiaoChannel(getActivity().getApplicationContext(), tt);
        }

        //读取渠道号
        String ch = AppUtils.getChannel(getActivity().getApplicationContext());
        LogUtil.debug("read self channel" + ch);
        //没有渠道号时,读取配置在meta中的渠道号
        //使用数字代表渠道号
        if (TextUtils.isEmpty(ch)) {
            Context context = getActivity().getApplicationContext();
            try {
                String source = context.getPackageName();
                PackageManager pm = context.getPackageManager();
                ApplicationInfo ai = pm.getApplicationInfo(source, PackageManager.GET_META_DATA);
                // For example, when AppUtils gives no channel and the meta-data has FJD_CHANNEL_ID
                // = 7, the channel becomes "7". A missing key or a failed lookup leaves it empty.
                if (ai.metaData.containsKey("FJD_CHANNEL_ID")) {
                    ch = String.valueOf(ai.metaData.getInt("FJD_CHANNEL_ID"));
                }
                LogUtil.debug("read meta channel" + ch);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // If every source is empty the channel falls back to "0"; otherwise surrounding spaces are
        // trimmed, so " 12 " is stored as "12".
        if (TextUtils.isEmpty(ch)) {
            ch = "0";//默认渠道号
            LogUtil.debug("read default channel" + ch);
        } else {
            ch = ch.trim();
        }
        AgreementUtils.setChannelId(getActivity().getApplicationContext(), ch);
    }

    //接入头条
    private void initTouTiao() {
        //未开启时不初始化
        if ((LocalConfig.getInstance().getControlConfig().getFlags() & 0x10) != 0x10) {
            // Bit 0x10 of the flags gates this step: flags 0x13 pass, while 0x0F return here.
            return;
        }
        String source = getActivity().getPackageName();
        String ttAppIDKey = "FJD_TT_AppID";
        try {
            PackageManager pm = getActivity().getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(source, PackageManager.GET_META_DATA);
            // A missing or zero FJD_TT_AppID skips the AppLog setup.
            int ttAppId = ai.metaData.getInt(ttAppIDKey, 0);
            if (ttAppId != 0) {
                initAppLog(getContext(), ttAppId);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepare() {
        PhoneHelper.prepare();
    }

    @Override
    public Object doInBackground() {
        // The gate is started before runInitSteps and awaited after it, so it spans the whole step
        // sequence.
        TimeGate timeGate2s = new TimeGate(2000L);
        timeGate2s.start();
        runInitSteps();
        timeGate2s.await();
        return null;
    }

    private void initAppLog(Context context, int appId) {
        // The app id is passed as text together with a fixed channel string, and AppLog's log
        // lines are routed to LogUtil.debug.
        final InitConfig config = new InitConfig(String.valueOf(appId), "changwan");
        config.setUriConfig(0);
        config.setLogger(new ILogger() {
            @Override
            public void log(String message, Throwable throwable) {
                LogUtil.debug(message);
            }
        });
        config.setEnablePlay(true);
        config.setAbEnable(true);
        config.setAutoStart(true);
        AppLog.init(context, config);
    }
    @Override
    public void onResult(Object o) {
        // super's early return for a finishing activity only ends super.onResult, so onComplete
        // still runs.
        super.onResult(o);

        if (onComplete != null) {
            onComplete.run();
        }
    }
    private void setCallback(Runnable onComplete) {
        this.onComplete = onComplete;
    }
}
