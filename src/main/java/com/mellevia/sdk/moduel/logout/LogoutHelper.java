/*
 * Logout entry points. logout starts the server request asynchronously. clear ends the local
 * session at once: the heartbeat stops, LocalConfig's login state is cleared and the float ball is
 * removed. LogoutTask builds its request when it is created, so calling logout before clear still
 * sends the old session.
 */
package com.mellevia.sdk.moduel.logout;

import android.app.Activity;

import com.mellevia.sdk.http.ResultListener;
import com.mellevia.sdk.local.LocalConfig;
import com.mellevia.sdk.moduel.floatview.FloatViewManager;
import com.mellevia.sdk.moduel.game.HeartbeatScheduler;

public final class LogoutHelper {

    /**
     * Sends the logout request; listener may be null.
     */
    public static void logout(Activity activity, ResultListener<String> listener) {
        new LogoutTask(activity, listener).execute();
    }

    /**
     * Ends the session here: the heartbeat stops and the login state is dropped.
     */
    public static void clear() {
        HeartbeatScheduler.stopHeartbeat(LocalConfig.getInstance().getContext());
        LocalConfig.getInstance().clearLogin();
        FloatViewManager.hide();
    }
}
