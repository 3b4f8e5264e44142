/*
 * Drives the SDK's UI as a player would, for the float-menu, account and web tests. fresh() resets
 * process-wide SDK state and builds a host activity. loggedIn() and bindPhone() then walk the real
 * dialogs to put the account into a known state. Taps reset the click throttle and drain the main
 * looper. waitFor polls the looper because HTTP answers come back on worker threads and post their
 * results to it. Dialogs are found by resource-id name through ResourceUtils, newest first.
 */
package com.mellevia.sdk.moduel;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.stub.FjdUiStubRoutes;
import com.example.stub.StubServer;
import com.mellevia.sdk.api.FjdSdk;
import com.mellevia.sdk.api.LoginCallBack;
import com.mellevia.sdk.local.LocalConfig;
import com.mellevia.sdk.moduel.floatview.FloatViewManager;
import com.mellevia.sdk.moduel.floatview.PhoneBindDialog;
import com.mellevia.sdk.utils.ResourceUtils;
import com.mellevia.sdk.utils.ThrottleUtils;
import com.mellevia.sdk.widget.LoadingDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Shared by the float-menu, account and web tests: a host activity with a logged-in player, dialogs, taps, waits. */
public final class UiTestSupport {
    /**
     * Shared counter appended to generated names and numbers, so two calls in the same nanosecond
     * window still differ.
     */
    private static final AtomicInteger NEXT = new AtomicInteger();

    private UiTestSupport() {
    }

    /** A fresh SDK state (init's first step) on a new host activity. */
    public static Activity fresh() throws Exception {
        // The stub server is started before any request can go out; the LocalConfig singleton is
        // nulled so LocalConfig.init below builds a new one instead of reusing an earlier test's
        // session.
        StubServer.start();
        setStatic(LocalConfig.class, "instance", null);
        // Loading dialog and float ball are static leftovers from an earlier test; they are
        // removed before the new activity exists.
        LoadingDialog.dismiss();
        FloatViewManager.hide();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocalConfig.init(activity, 1);
        return activity;
    }

    /** fresh(), then a new account registered and logged in through FjdSdk as a game does. */
    public static Activity loggedIn() throws Exception {
        Activity activity = fresh();
        // FjdSdk.login puts up its dialog through the main looper, hence the idle before
        // getLatestDialog.
        String[] got = login(activity, false);
        ShadowLooper.idleMainLooper();
        Dialog login = ShadowDialog.getLatestDialog();
        // Unique account name: nanoTime 1234567890123 gives 67890123 after % 100000000, and
        // counter 5 appends "5", giving "ui678901235".
        String name = "ui" + System.nanoTime() % 100000000 + NEXT.incrementAndGet();
        ((TextView) view(login, "fjd_login_account")).setText(name);
        ((TextView) view(login, "fjd_login_password")).setText("pass123");
        // The register button creates the account and logs it in, so every loggedIn() account is
        // new, with password "pass123".
        tap(login, "fjd_login_register");
        waitFor("login", () -> got[0] != null);
        return activity;
    }

    /** Logs in again with the saved token, as a game's automatic login does; the server's answer fills the session. */
    public static void logInAgain(Activity activity) throws Exception {
        String[] got = login(activity, true);
        waitFor("login again", () -> got[0] != null);
    }

    /** Starts FjdSdk.login as a game does; the array gets the uid on success. */
    private static String[] login(Activity activity, boolean autoLogin) {
        // One-element array as a mutable slot the anonymous callback can write; it stays null
        // until success, which waitFor polls for.
        final String[] got = new String[1];
        FjdSdk.login(activity, new LoginCallBack() {
            @Override
            public void success(String username, String uid, String regName) {
                got[0] = uid;
            }

            @Override
            public void failed(String message) {
            }

            @Override
            public void exit() {
            }
        }, autoLogin);
        return got;
    }

    public static String newMobile() {
        // "137" plus eight zero-padded digits: nanoTime/1000 = 5000000123 plus counter 1 gives
        // 5000000124, % 100000000 = 124, so the number is "13700000124".
        return "137" + String.format("%08d", (System.nanoTime() / 1000 + NEXT.incrementAndGet()) % 100000000);
    }

    /** Binds a new phone number to the logged-in account through the bind dialog; returns it. */
    public static String bindPhone(Activity activity) throws Exception {
        new PhoneBindDialog(activity, null).show();
        Dialog bind = await("ch_dialog_bound_edit_code");
        String mobile = newMobile();
        type(bind, "ch_dialog_bound_edit_phone", mobile);
        tap(bind, "ch_dialog_bound_btn_send");
        // The code is read from the stub only after the send answer arrived, which the countdown
        // shows; reading earlier could find no code.
        awaitCountdown(bind, "ch_dialog_bound_btn_send");
        type(bind, "ch_dialog_bound_edit_code", FjdUiStubRoutes.sentCode(mobile));
        tap(bind, "ch_dialog_bound_btn_ok");
        waitFor("bound", () -> LocalConfig.getInstance().isPhoneBound());
        return mobile;
    }

    public static <T extends View> T view(Dialog dialog, String name) {
        // Looks up the id by resource name at run time; findViewById returns null if the dialog
        // has no such view.
        return dialog.findViewById(ResourceUtils.getId(dialog.getContext(), name));
    }

    /** The newest dialog on screen that holds a view with this id. */
    public static Dialog showing(String idName) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Scans newest first, so when several dialogs share an id the one shown last wins;
        // isShowing skips entries no longer on screen.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && dialog.getWindow().getDecorView().findViewById(
                    ResourceUtils.getId(dialog.getContext(), idName)) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** A tap at a person's pace (past the shared double-tap interval). */
    public static void tap(Dialog dialog, String name) throws Exception {
        View view = view(dialog, name);
        assertNotNull(name, view);
        tap(view);
    }

    static void tap(View view) throws Exception {
        // ThrottleUtils drops clicks that come too soon after the last one; zeroing its timestamp
        // makes every test tap count.
        setStatic(ThrottleUtils.class, "lastClickTime", 0L);
        view.performClick();
        // Runs what the click posted, such as a new dialog, before the test looks for it.
        ShadowLooper.idleMainLooper();
    }

    /** Opens the float menu as a player does: a tap on the ball. */
    public static Dialog openMenu(Activity activity) throws Exception {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The float ball is taken to be the last child added to the content view.
        tap(content.getChildAt(content.getChildCount() - 1));
        return await("fjd_floatmain_account");
    }

    public static void type(Dialog dialog, String name, String text) {
        ((TextView) view(dialog, name)).setText(text);
    }

    public static String text(Dialog dialog, String name) {
        return ((TextView) view(dialog, name)).getText().toString();
    }

    /** Waits for the dialog holding this id to be on screen, and returns it. */
    public static Dialog await(String idName) throws InterruptedException {
        waitFor(idName, () -> showing(idName) != null);
        return showing(idName);
    }

    /** Waits until each send button counts down: the answer to its send, and its toast, have arrived. */
    public static void awaitCountdown(Dialog dialog, String... sendButtons) throws InterruptedException {
        // The condition holds only when every named button is disabled; a single enabled one keeps
        // waiting.
        waitFor("send countdown", () -> {
            for (String button : sendButtons) {
                if (view(dialog, button).isEnabled()) {
                    return false;
                }
            }
            return true;
        });
    }

    public static void awaitToast(String text) throws InterruptedException {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Writes a static field by reflection, private ones included, so process-wide SDK state can be
     * reset between tests.
     */
    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive from worker threads). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 10 seconds, draining the main looper each round and sleeping 20 ms
        // between rounds; on timeout it fails with the given description.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for " + what, false);
    }
}
