/*
 * Stand-in for the aggregator's ad module (an outside ad SDK, not in this project), which ReflectAd finds by
 * class name. Not the real SDK: it shows no ads. Ads are on when the config's isAdOpen is "1" and init has run;
 * then showAd plays a rewarded ad at once (load success, show, reward, close) for the ad id given (its number,
 * 0 when it is none); otherwise it reports a load failure. Events arrive on the main thread.
 */
package com.xy.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.xy.group.xysdk.callback.XYAdResultListener;
import com.xy.group.xysdk.model.init.InitParams;

public class AdSdk {
    private static boolean open;
    private static boolean ready;

    public static void initApp(Application application, InitParams initParams) {
        open = "1".equals(initParams.getIsAdOpen());
    }

    public static void init(Activity activity, Context context, String deviceId) {
        ready = true;
    }

    public static void showAd(Context context, String adId, String ext, ViewGroup container, final XYAdResultListener listener) {
        int parsed;
        try {
            parsed = Integer.parseInt(adId);
        } catch (NumberFormatException e) {
            parsed = 0;
        }
        final int id = parsed;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!open || !ready) {
                    listener.onAdLoadFail(id);
                    listener.onFail(id, "广告未开启或未初始化");
                    return;
                }
                listener.onAdLoadSuccess(id);
                listener.onAdShow(id);
                listener.onRewarded();
                listener.onAdClose(id);
            }
        });
    }
}
