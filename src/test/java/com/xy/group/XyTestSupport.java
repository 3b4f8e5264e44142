/*
 * Gives every SDK test the same starting state and the helpers that drive XYGameSDK the way a game
 * does. Before each test, resetSdk starts the stub server and nulls the singleton field of four
 * classes by reflection so their getInstance builds new ones. It also stops the shared timer,
 * clears cached login data and the channel's call log, and builds a fresh activity. init, login
 * and channelLogin then make the SDK's calls in host order and use waitFor to idle the main looper
 * until a Result has answered. Result keeps the last answer and counts answers, so a test can
 * check that one came exactly once.
 */
package com.xy.group;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.stub.StubServer;
import com.mellevia.sdk.local.AgreementUtils;
import com.mellevia.sdk.local.LocalConfig;
import com.mellevia.sdk.moduel.login.LoginDialog;
import com.xy.group.util.ResUtil;
import com.xy.gytap.GYTapSDKHelper;
import com.xy.group.data.BaseCache;
import com.xy.group.util.TimerNewUtils;
import com.xy.group.xysdk.callback.XYResultListener;
import com.xy.group.xysdk.model.init.MSDKInitManager;
import com.xy.standalone.StandaloneChannel;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Shared start for the aggregator's tests: a fresh XYGameSDK, the stand-in server, a config chosen by name. */
public abstract class XyTestSupport {
    /**
     * Config asset names passed to getMultiConfig: standalone mode or channel mode.
     */
    protected static final String STANDALONE = "xy_config_standalone.json";
    protected static final String CHANNEL = "xy_config.json";
    protected static final String APP_KEY = "7ce35f5d42d2941c";

    protected Application app;
    protected Activity activity;
    protected XYGameSDK sdk;
    protected Result initResult;

    /** Records what a listener was told. */
    protected static class Result implements XYResultListener {
        public Bundle bundle;
        public Integer code;
        public String msg;
        /**
         * Counts both kinds of answer, so tests can tell a listener was called exactly once.
         */
        public int answers;

        @Override
        public void onSuccess(Bundle bundle) {
            this.bundle = bundle;
            answers++;
        }

        @Override
        public void onFail(int code, String msg) {
            this.code = code;
            this.msg = msg;
            answers++;
        }
    }

    @Before
    public void resetSdk() throws Exception {
        StubServer.start();
        // Each class keeps its singleton in a static field named instance; nulling it makes the
        // next getInstance build a new one, and a class without that field fails every test here.
        for (Class<?> c : new Class<?>[]{XYGameSDK.class, MSDKInitManager.class, GYTapSDKHelper.class, LocalConfig.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // The timer is shared across tests, so one started by an earlier test is stopped first.
        TimerNewUtils.getInstance().stop();
        BaseCache.CACHE.removePREloginDef();
        StandaloneChannel.calls.clear();
        app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = XYGameSDK.getInstance();
    }

    /** Idles the main looper until the condition holds (HTTP answers come from worker threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls for up to 20 s: each round runs the main looper's pending tasks, then sleeps 10 ms
        // so worker threads can post their answers.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        // One last check after the deadline, so a condition met at the very end still passes;
        // otherwise fails with "timed out".
        assertTrue("timed out", condition.call());
    }

    /** initApp with the named config, then initSDK as a game calls them; waits for the init answer. */
    protected Result init(String config) throws Exception {
        MSDKInitManager.getInstance().getMultiConfig(app, config);
        sdk.initApp(app);
        final Result result = new Result();
        sdk.initSDK(activity, APP_KEY, result);
        waitFor(() -> result.answers > 0);
        return result;
    }

    protected static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    protected static View view(Dialog dialog, String id) {
        // Finds a view by its id name through ResUtil, so tests reach a dialog's views by name.
        return dialog.findViewById(ResUtil.getIdResId(dialog.getContext(), id));
    }

    /**
     * Channel mode as a host runs it: initApp, initSDK, and login from init's success. Unless asked to walk
     * them, the consents (ours and the channel SDK's) are already given and the permissions granted.
     * Then the channel SDK's login screen takes demo001; returns what the game's login listener got.
     */
    protected Result channelLogin(Step walkConsents) throws Exception {
        // Without walkConsents the consent flow is skipped: the isFirstUse flag is cleared, the
        // channel SDK's agreement is marked accepted and both permissions are granted up front.
        if (walkConsents == null) {
            app.getSharedPreferences("isFirstUse", 0).edit().putBoolean("isFirstUse", false).commit();
            AgreementUtils.setAgreementAccepted(app);
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        }
        MSDKInitManager.getInstance().getMultiConfig(app, CHANNEL);
        sdk.initApp(app);
        final Result login = new Result();
        // Login is started only from init's success, as a host does, so a failed init never logs
        // in.
        initResult = new Result() {
            @Override
            public void onSuccess(Bundle bundle) {
                super.onSuccess(bundle);
                sdk.login(activity, login);
            }
        };
        sdk.initSDK(activity, APP_KEY, initResult);
        // walkConsents runs after initSDK, so it can act on whatever initSDK has shown.
        if (walkConsents != null) {
            walkConsents.run();
        }
        // The login dialog only appears once init has succeeded; its account and password fields
        // are filled and its button pressed.
        waitFor(() -> latest() instanceof LoginDialog);
        ((TextView) view(latest(), "fjd_login_account")).setText("demo001");
        ((TextView) view(latest(), "fjd_login_password")).setText("123456");
        view(latest(), "fjd_login_btn").performClick();
        waitFor(() -> login.answers > 0);
        return login;
    }

    protected interface Step {
        void run() throws Exception;
    }

    /** Logs in and waits for the answer; the quick-click gate is passed first. */
    protected Result login() throws Exception {
        // Zeroed so that a login right after another is not refused as a quick click.
        sdk.clickTime = 0;
        final Result result = new Result();
        sdk.login(activity, result);
        waitFor(() -> result.answers > 0);
        return result;
    }
}
