/*
 * Keeps a one-minute play-time report running for anti-addiction. start() schedules a
 * self-reposting tick on the main thread, each tick posts 60 seconds of play with the login token,
 * and a 200 answer goes to XYGameSDK.realNameNotify. stop() clears the flag and removes the
 * pending tick. The running flag is shared between the tick and both answer callbacks.
 */
package com.xy.group.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xy.group.XYGameSDK;
import com.xy.group.http.api.HttpManager;
import com.xy.group.http.api.ResponseData;
import com.xy.group.http.client.OpenCallBack;
import com.xy.group.xysdk.login.LoginDataConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 防沉迷游戏计时：运行时每分钟向服务器上报一分钟游戏时长，应答的实名/防沉迷信息交给 realNameNotify
 */
public class TimerNewUtils {
    private static final long TICK = 60 * 1000;
    private static TimerNewUtils instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            Activity activity = XYGameSDK.getInstance().reference.get();
            // Returning here skips the repost below, so the ticks end. Because running stays true,
            // a later start() schedules nothing unless stop() is called first.
            if (!running || activity == null) {
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("access_token", LoginDataConfig.getLoginToken(activity));
            // TICK / 1000 gives 60, so each report adds 60 seconds.
            params.put("duration", String.valueOf(TICK / 1000));
            new HttpManager(activity).post("xy/user/realname", params, new OpenCallBack() {
                @Override
                public void onSuccess(ResponseData data) {
                    // running is checked again because stop() may be called while the request is
                    // out; answers arriving after stop are dropped.
                    if (running && data.getCode() == 200) {
                        try {
                            XYGameSDK.getInstance().realNameNotify(true, new JSONObject(data.getData()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    LogUtils.e("TimerNewUtils ---> 上报时长失败: " + msg);
                }
            });
            // The next tick is scheduled whatever the answer, so a failed report is not retried;
            // the next minute simply follows.
            handler.postDelayed(this, TICK);
        }
    };

    public static synchronized TimerNewUtils getInstance() {
        if (instance == null) {
            instance = new TimerNewUtils();
        }
        return instance;
    }

    public void start() {
        if (!running) {
            running = true;
            // The first report comes one full minute after start, not at once.
            handler.postDelayed(tick, TICK);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
