/*
 * Runs a repeating heartbeat made of one-shot AlarmManager broadcasts, which a dynamically
 * registered singleton receiver handles. startHeartbeat first tears down any existing receiver,
 * registers a new one for the heart action and sets an alarm with zero delay. Each broadcast asks
 * TokenRefresher for a token refresh when LocalConfig says no one is logged in but a uid is
 * stored, then sets the next alarm five minutes ahead. stopHeartbeat unregisters the receiver and
 * releases the singleton so the next start builds a fresh one.
 */
package com.mellevia.sdk.moduel.game;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.mellevia.sdk.http.ResultListener;
import com.mellevia.sdk.local.LocalConfig;
import com.mellevia.sdk.moduel.account.ExitDialog;
import com.mellevia.sdk.utils.LogUtil;

import java.util.Map;

/**
 * 心跳定时器,含延时广播接收类
 */
public class HeartbeatScheduler {

    private static final String TAG = "HeartbeatScheduler";

    /**
     * The same action string is used by the registered IntentFilter and the alarm's Intent; they
     * must match for the receiver to be called.
     */
    private static final String HEART_ACTION = "ch_game_heart";

    // 延时定时器ID
    private static final int REQUEST_CODE = 0x16;
    // 第一次心跳广播的延时，为0表示立即发送心跳
    private static final int NOW_DELAY_MINUTES = 0;
    // 后续心跳广播之间的时间间隔
    private static final int INTERVAL_MINUTES = 5;
    // 接收到心跳广播之后多长时间后进行下次定时（单位分钟）
    private static final int RESCHEDULE_MINUTES = 5;

    public static String getTag() {
        return TAG;
    }

    /**
     * 停止心跳。
     * @param context 上下文
     */
    public static void stopHeartbeat(Context context) {
        // getInstance(false) never creates a receiver, so null means no heartbeat has started
        // since the last release.
        HeartbeatReceiver receiver = HeartbeatReceiver.getInstance(false);
        if (receiver == null) {
            // 心跳未开启，直接返回
            return;
        }
        try {
            context.unregisterReceiver(receiver);   // 可能未注册
        } catch (IllegalArgumentException e) {
            LogUtil.debug(TAG, "unregisterReceiver_err_" + e.getMessage());
        }
        // Clearing the singleton after unregistering lets the next startHeartbeat create and
        // register a new receiver.
        HeartbeatReceiver.releaseInstance();
    }

    /**
     * 定时广播。
     * @param context 上下文
     * @param minutes 分钟
     */
    public static void scheduleAlarm(Context context, int minutes) {
        setAlarm(context, minutes);
    }

    /**
     * 开启心跳。
     * @param context 上下文
     */
    public static void startHeartbeat(Context context) {
        // Stopping first means repeated starts, such as one after each successful enterGame, leave
        // at most one receiver registered.
        stopHeartbeat(context);

        context.registerReceiver(HeartbeatReceiver.getInstance(true), new IntentFilter(HEART_ACTION));

        // 开始心跳流程
        setAlarm(context, NOW_DELAY_MINUTES);
    }

    /**
     * 设置广播。
     * @param context 上下文
     * @param minutes 分钟
     */
    private static void setAlarm(Context context, int minutes) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The fixed request code with FLAG_CANCEL_CURRENT replaces any earlier pending intent for
        // this action. Alarms set through the old intent no longer deliver, so only the latest
        // schedule counts.
        PendingIntent intent = PendingIntent.getBroadcast(context, REQUEST_CODE, new Intent(HeartbeatScheduler.HEART_ACTION),
                PendingIntent.FLAG_CANCEL_CURRENT);
        // set() is one-shot, so the receiver has to reschedule itself. Minutes are turned into
        // milliseconds with long arithmetic: 5 gives now + 300000 ms, and 0 fires at once.
        // RTC_WAKEUP uses wall-clock time and may wake the device.
        manager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + minutes * 60 * 1000L, intent);
    }

    /**
     * 延时广播接收器。
     */
    public static class HeartbeatReceiver extends BroadcastReceiver {
        private static HeartbeatReceiver instance;

        private HeartbeatReceiver() {

        }

        /**
         * Synchronized with releaseInstance; with newInstance false it only reads the current
         * instance.
         */
        public synchronized static HeartbeatReceiver getInstance(boolean newInstance) {
            if (instance == null && newInstance) {
                instance = new HeartbeatReceiver();
            }

            return instance;
        }

        @Override
        public void onReceive(final Context context, Intent intent) {
            // A null intent or an empty action returns before the reschedule below, so no further
            // alarm is set from that call.
            if (intent == null) {
                return;
            }

            String action = intent.getAction();

            if (TextUtils.isEmpty(action)) {
                return;
            }

            LogUtil.info(TAG, "onReceive_");

            // 刷新Token.
            if (!LocalConfig.getInstance().isLoggedIn() && !TextUtils.isEmpty(LocalConfig.getInstance().getUid())) {
                // Refreshes only when LocalConfig reports not logged in while a uid is still
                // stored.
                refreshToken(context, true);
            }

            // 重新设置定时器
            scheduleAlarm(context, RESCHEDULE_MINUTES);
        }

        public synchronized static void releaseInstance() {
            if (instance != null) {
                instance = null;
            }
        }

        private void refreshToken(final Context context, boolean showDialog) {
            // With showDialog false nothing is requested; onReceive, the only caller, passes true.
            if (!showDialog) {
                return;
            }
            TokenRefresher.refreshToken(new ResultListener<Map<String, String>>() {

                @Override
                public void onSuccess(Map<String, String> result) {

                }

                @Override
                public void onFailure(int code, String desc) {
                    // A failed refresh, including the no-network case where desc is null, opens an
                    // ExitDialog. A call stopped by the 10-second throttle never reaches the
                    // listener, so no dialog appears then.
                    new ExitDialog(context, desc)
                            .show();
                }
            });
        }
    }
}
