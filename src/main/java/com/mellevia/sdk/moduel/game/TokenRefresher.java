/*
 * Allows at most one token refresh per 10-second window, tracked by the shared lastRefreshTime.
 * refreshToken goes through the asynchronous GameApi.refreshToken, and tryRefreshToken through the
 * synchronous GameApi.refreshSessionToken. Both check the network first, then test and update the
 * timestamp while holding the TokenRefresher class lock, so callers of either method share one
 * window. The heartbeat receiver and GameApi.reportHeartbeat both call refreshToken.
 */
package com.mellevia.sdk.moduel.game;

import com.mellevia.sdk.http.ResultListener;
import com.mellevia.sdk.local.LocalConfig;
import com.mellevia.sdk.utils.LogUtil;
import com.mellevia.sdk.utils.NetworkUtil;

import java.util.Map;

/**
 * Token刷新类。
 */
public class TokenRefresher {
    private static final String TAG = "TokenRefresher";

    /**
     * 上次Token刷新时间。
     */
    private static long lastRefreshTime = 0;

    /**
     * Synchronous variant. It checks and sets the shared lastRefreshTime under the same lock as
     * refreshToken, but sends the request outside it. Returns false with no network or inside the
     * 10 s window.
     */
    public static boolean tryRefreshToken() {
        // 判断有没有网络
        if (!NetworkUtil.isNetworkAvailable(LocalConfig.getInstance().getContext())) {
            LogUtil.debug(TAG, "refresh token: no network");
            return false;
        }

        LogUtil.debug(TAG, "refresh token");

        synchronized (TokenRefresher.class) {
            // 如果修改了系统时间，会出现负数，此时重置时间
            if (System.currentTimeMillis() - lastRefreshTime < 0) {
                // If the clock was set back, for example last = 1000000 and now = 900000, the
                // difference is negative; the time is reset and the refresh still goes ahead.
                lastRefreshTime = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - lastRefreshTime > 10000) {
                // 10秒以前的请求才可以刷新，防止重复刷新
                lastRefreshTime = System.currentTimeMillis();
            } else if ((System.currentTimeMillis() - lastRefreshTime) < 10000) {
                LogUtil.debug(TAG, "refresh token 10s interval");
                return false;
            }
        }
        // The blocking request runs after the lock is released, so a slow response does not hold
        // up callers waiting on the class lock.
        return GameApi.refreshSessionToken();
    }
    /**
     * 刷新Token。
     * @param listener 回调接口
     */
    public static synchronized void refreshToken(final ResultListener<Map<String, String>> listener) {
        // 判断有没有网络
        if (!NetworkUtil.isNetworkAvailable(LocalConfig.getInstance().getContext())) {
            LogUtil.debug(TAG, "refresh token: no network");

            if (listener != null) {
                // With no network the listener gets code 0 and a null description.
                listener.onFailure(0, null);
            }

            return;
        }

        LogUtil.debug(TAG, "refresh token");

        // 如果修改了系统时间，会出现负数，此时重置时间
        if (System.currentTimeMillis() - lastRefreshTime < 0) {
            lastRefreshTime = System.currentTimeMillis();
        } else if (System.currentTimeMillis() - lastRefreshTime > 10000) {
            // 10秒以前的请求才可以刷新，防止重复刷新
            lastRefreshTime = System.currentTimeMillis();
        } else if ((System.currentTimeMillis() - lastRefreshTime) < 10000) {
            LogUtil.debug(TAG, "refresh token 10s interval");
            // A throttled call returns without calling the listener at all.
            return;
        }

        // Unlike tryRefreshToken, this request is made while the class lock is still held.
        GameApi.refreshToken(listener);
    }
}
