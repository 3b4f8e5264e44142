/*
 * Reloads local account and device state when switching accounts, behind a loading dialog. The
 * dialog is shown in onPrepare and dismissed in onResult before the callback's finish runs. Unlike
 * SdkInitTask, it reads no channel and sends no requests. LocalConfig is set up without an app id,
 * which comes from the manifest through loadMetaData.
 */
package com.mellevia.sdk.moduel.init;

import android.app.Activity;

import com.mellevia.sdk.api.SwitchAccountCallBack;
import com.mellevia.sdk.local.LocalConfig;
import com.mellevia.sdk.widget.LoadingDialog;

public class SwitchAccountTask extends BaseInitTask {
    private SwitchAccountCallBack callback;


    private SwitchAccountTask(Activity activity) {
        super(activity);
    }

    public static void start(Activity activity, SwitchAccountCallBack callBack) {
        LocalConfig.init(activity);
        SwitchAccountTask task = new SwitchAccountTask(activity);
        task.setCallback(callBack);
        task.execute();
    }


    @Override
    public void onPrepare() {
        LoadingDialog.show(getActivity());
    }

    @Override
    public Object doInBackground() {
        // loadMetaData runs before initDeviceNo because the device number is looked up by app id.
        loadAccountList();
        loadMetaData();
        storeDeviceId();
        initDeviceNo();
        return null;
    }

    @Override
    public void onResult(Object o) {
        super.onResult(o);
        LoadingDialog.dismiss();
        if (callback != null) {
            callback.finish();
        }
    }

    public void setCallback(SwitchAccountCallBack callback) {
        this.callback = callback;
    }


}
