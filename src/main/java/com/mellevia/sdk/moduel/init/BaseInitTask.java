/*
 * Provides the background steps shared by SDK start-up tasks and holds the activity that both the
 * steps and the result handler use. Subclasses supply doInBackground and call these steps.
 * loadMetaData puts the manifest app id and key into LocalConfig, and initDeviceNo reads that app
 * id back, so metadata must be loaded first. storeDeviceId and loadAccountList copy a device id
 * and the stored account list into LocalConfig. onResult skips its UI work once the activity is
 * finishing.
 */
package com.mellevia.sdk.moduel.init;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.mellevia.sdk.api.FjdException;
import com.mellevia.sdk.base.AsyncWorker;
import com.mellevia.sdk.local.AccountStore;
import com.mellevia.sdk.local.LocalConfig;
import com.mellevia.sdk.moduel.login.AccountRecord;
import com.mellevia.sdk.utils.AppUtils;
import com.mellevia.sdk.utils.DeviceInfo;
import com.mellevia.sdk.utils.LogUtil;
import com.mellevia.sdk.widget.ToastHelper;

import java.util.List;

public  abstract class BaseInitTask  extends AsyncWorker<Object> {

    private int storageState;
    private Activity activity;
    private static final String TAG = "BaseInitTask";
    public static final String APP_ID_KEY = "FJD_AppID";
    public static final String APP_KEY_KEY = "FJD_AppKey";

    public BaseInitTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * 保存设备唯一识别号
     */
    public void storeDeviceId() {
        String deviceId = resolveDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            LocalConfig.getInstance().setDeviceId(deviceId);
        }
    }

    /**
     * Tries four DeviceInfo sources in order and returns the first non-empty one. If all are empty
     * it returns null, and storeDeviceId then leaves LocalConfig unchanged.
     */
    private String resolveDeviceId() {
        String deviceId;
        deviceId = DeviceInfo.getDeviceId(activity);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        deviceId = DeviceInfo.getFallbackDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        deviceId = DeviceInfo.getSecondFallbackDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        deviceId = DeviceInfo.getLastFallbackDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        return null;
    }




    @Override
    public void onResult(Object o) {
        // Avoids showing a toast on an activity that is going away; this return only ends this
        // method, not a subclass's override that called it.
        if (activity.isFinishing()) {
            return;
        }
        if (storageState == 1) {
            ToastHelper.show(getContext(), "当前存储空间不足,可能引起运行不正常");
        }

    }

    public Activity getActivity() {
        return activity;
    }
    public Context getContext() {
        return activity;
    }

    /**
     * Reuses the device number stored for the current app id. Only when none is found is a new one
     * created and passed to saveDeviceNo; either way, LocalConfig receives the value.
     */
    public void initDeviceNo() {
        int appId = LocalConfig.getInstance().getAppId();
        String deviceNo = AppUtils.getDeviceNo(getContext(), appId);
        if (TextUtils.isEmpty(deviceNo)) {
            deviceNo = DeviceInfo.createDeviceNo(getContext());
            saveDeviceNo(deviceNo, appId);
        }
        LocalConfig.getInstance().setDeviceNo(deviceNo);
        LogUtil.debug(TAG, "deviceNo:" + deviceNo);
    }

    private void saveDeviceNo(String deviceNo, int appId) {
        if (InitRequests.isChannelValid(deviceNo)) {
            AppUtils.saveDeviceNo(getContext(), deviceNo, appId);
        }

        AppUtils.saveDeviceNo(getContext(), deviceNo, appId);
    }

    /**
     * 读取账号列表
     */
    public void loadAccountList() {
        List<AccountRecord> accounts = AccountStore.loadAccounts(getContext());
        LocalConfig.getInstance().setAccountList(accounts);
    }

    public void loadMetaData() {
        String source = getContext().getPackageName();
        try {
            // Any failure, such as a missing package entry, absent meta-data or a non-numeric app
            // id, is only logged, and LocalConfig's app id and key stay as they were.
            readAppMetaData(getContext(), source);
        } catch (Exception e) {
            LogUtil.error(TAG, "loadDataFromResource:" + e.getMessage() + "," + e.toString());
        }
    }

    /**
     * 读取配置在的Meta中的appId,appKey
     * @param context
     * @param source
     * @throws PackageManager.NameNotFoundException
     */
    private void readAppMetaData(Context context, String source) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = pm.getApplicationInfo(source, PackageManager.GET_META_DATA);

        // The meta-data value is turned into text and then parsed, so an integer 123 or a string
        // "123" both give 123. A missing key becomes the text "null" and throws
        // NumberFormatException.
        int appId = Integer.valueOf(String.valueOf(ai.metaData.get(BaseInitTask.APP_ID_KEY)));
        Object key = ai.metaData.get(BaseInitTask.APP_KEY_KEY);
        String appKey = key == null ? null : key.toString();

        // An app id of 0 or an empty key is rejected before anything is stored, so the id and key
        // are set together or not at all.
        if (appId == 0 || TextUtils.isEmpty(appKey)) {
            throw new FjdException("Should configure AndroidManifest meteData <CH_AppID> and <CH_AppKey>");
        }



        LocalConfig.getInstance().setAppKey(appKey);
        LocalConfig.getInstance().setAppId(appId);

        LogUtil.debug(TAG, "read MeteData,FJD_AppID:" + appId);
    }
}
