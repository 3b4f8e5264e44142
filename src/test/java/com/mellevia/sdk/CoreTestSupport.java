/*
 * Test helpers for the core SDK tests, layered on UiTestSupport. freshActivity clears process-wide
 * SDK statics and then builds a new host activity. login drives FjdSdk.login through its dialog
 * and waits on a Calls recorder. Calls turns every SDK callback into a string event, so a test
 * polls with has() inside waitFor instead of blocking.
 */
package com.mellevia.sdk;

import static com.mellevia.sdk.moduel.UiTestSupport.setStatic;
import static com.mellevia.sdk.moduel.UiTestSupport.view;
import static com.mellevia.sdk.moduel.UiTestSupport.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.mellevia.sdk.api.EnterGameCallBack;
import com.mellevia.sdk.api.ExitCallBack;
import com.mellevia.sdk.api.FjdSdk;
import com.mellevia.sdk.api.LoginCallBack;
import com.mellevia.sdk.api.SwitchAccountCallBack;
import com.mellevia.sdk.api.UpdateRoleCallBack;
import com.mellevia.sdk.local.LocalConfig;
import com.mellevia.sdk.moduel.UiTestSupport;
import com.mellevia.sdk.moduel.game.HeartbeatScheduler;
import com.mellevia.sdk.moduel.game.TokenRefresher;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Shared by the core tests: a fresh SDK state, a host activity, bounded waits, one recorder for every callback. */
final class CoreTestSupport {
    private CoreTestSupport() {
    }

    /**
     * Starts the stand-in server, drops what an earlier test left in the SDK's process-wide state, and
     * takes init's first step (app id and key from the manifest) on a new host activity.
     */
    static Activity freshActivity() throws Exception {
        // These statics outlive a single test in the same JVM, so each is reset before the new
        // activity is built; a leftover refresh time or heartbeat receiver would leak into the
        // next test's assertions.
        setStatic(TokenRefresher.class, "lastRefreshTime", 0L);
        // After the release, a test that later asserts a receiver exists proves its own call
        // created one.
        HeartbeatScheduler.HeartbeatReceiver.releaseInstance();
        return UiTestSupport.fresh();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Types into the login dialog and taps one of its buttons. */
    static void submitLogin(Dialog dialog, String account, String password, String button) {
        UiTestSupport.<TextView>view(dialog, "fjd_login_account").setText(account);
        UiTestSupport.<TextView>view(dialog, "fjd_login_password").setText(password);
        view(dialog, button).performClick();
    }

    /** Logs in through FjdSdk.login and the login dialog; returns the uid the game got. */
    static String login(Activity activity, String account, String password) throws Exception {
        Calls calls = new Calls();
        FjdSdk.login(activity, calls, false);
        // Runs the main-looper work that puts up the login dialog, so latestDialog() returns it
        // rather than an older dialog.
        ShadowLooper.idleMainLooper();
        submitLogin(latestDialog(), account, password, "fjd_login_btn");
        // Matches the event by prefix: account "demo001" matches "login:demo001,<uid>" whatever
        // uid the server gave.
        waitFor("login", () -> calls.has("login:" + account));
        // The uid is read from the session the SDK filled in, not from the callback's arguments.
        return LocalConfig.getInstance().getUid();
    }

    /** Records every callback the SDK makes, in order. */
    static final class Calls implements LoginCallBack, ExitCallBack, EnterGameCallBack, UpdateRoleCallBack,
            SwitchAccountCallBack, Runnable {
        /**
         * Callbacks may be added from another thread while has() iterates on the test thread; a
         * copy-on-write list lets the two overlap without a ConcurrentModificationException.
         */
        final List<String> events = new CopyOnWriteArrayList<>();

        /**
         * Linear scan for any event starting with the prefix; on an empty list it returns false,
         * so waitFor keeps polling.
         */
        boolean has(String prefix) {
            for (String event : events) {
                if (event.startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void success(String username, String uid, String regName) {
            // Event format "login:<username>,<uid>", which the tests compare whole or by prefix.
            events.add("login:" + username + "," + uid);
        }

        @Override
        public void failed(String message) {
            events.add("failed:" + message);
        }

        @Override
        public void exit() {
            events.add("exit");
        }

        @Override
        public void success() {
            // Every no-argument success() records the same bare "success", so a test tells which
            // job succeeded only by which call it made.
            events.add("success");
        }

        @Override
        public void finish() {
            events.add("finish");
        }

        @Override
        public void run() {
            // run() is the callback that FjdSdk.init takes, recorded as "init".
            events.add("init");
        }
    }
}
