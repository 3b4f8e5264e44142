/*
 * Test base that drives the example game's UI step by step. Every action goes through narrate,
 * which prints newly added result lines, each new dialog's visible text once, and the latest toast
 * when the toast count grows. The told list and the two counters make sure each item is printed
 * once. until idles the main looper in a polling loop capped at 30 s, so SDK work posted to the
 * main thread gets to run between checks.
 */
package com.example.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mellevia.sdk.moduel.UiTestSupport;
import com.xy.group.XyTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Plays the example game as a player would, under Robolectric against the stand-in server: starts MainActivity,
 * taps its buttons and the SDK's screens, and prints each result and each dialog's text as it appears.
 */
public abstract class ExampleGamePlayer extends XyTestSupport {
    /**
     * Set by startAndLogIn; press and result need it, and narrate skips result lines while it is
     * null.
     */
    protected MainActivity game;
    /**
     * Dialogs already printed, matched by reference because Dialog does not override equals.
     */
    private final List<Dialog> told = new ArrayList<>();
    /**
     * Number of toasts already printed, compared against ShadowToast.shownToastCount.
     */
    private int toastsTold;
    /**
     * Index of the next result line to print.
     */
    private int linesTold;

    /** Starts the game with a config (null: the one in assets) and plays up to the logged-in state. */
    protected void startAndLogIn(String config) throws Exception {
        // Granting these before start lets permission checks see them as already granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Intent start = new Intent(app, MainActivity.class);
        if (config != null) {
            start.putExtra(MainActivity.CONFIG, config);
        }
        say("启动示例游戏 " + (config == null ? "xy_config.json" : config));
        // setup runs the activity through create, start and resume.
        game = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        // Two possible paths: a first-run flow that opens dialogs, or a start with no dialog; the
        // wait ends on whichever shows first.
        until(() -> screenHas("初始化") || find("xy_btn_warm_confirm") != null);
        if (find("xy_btn_warm_confirm") != null) {
            tap("xy_btn_warm_confirm");
            // Each dialog is waited for before it is tapped, because it appears only after the
            // looper runs.
            until(() -> find("ch_dialog_bound_btn_ok") != null);
            tap("ch_dialog_bound_btn_ok");
            until(() -> find("fjd_login_account") != null);
            type("fjd_login_account", "demo001");
            type("fjd_login_password", "123456");
            tap("fjd_login_btn");
        }
        // Both paths must end with the login success text in the result view.
        until(() -> screenHas("登录成功"));
    }

    /** Taps one of the game's buttons by its text, after the 500 ms a player's taps are apart. */
    protected void press(String text) throws Exception {
        // 600 ms keeps a 100 ms margin over the 500 ms gap.
        Thread.sleep(600);
        ViewGroup buttons = (ViewGroup) game.findViewById(android.R.id.content);
        // Depth-first search for a Button whose text equals text exactly.
        TextView button = findButton(buttons, text);
        say("点击 " + text);
        button.performClick();
        // Prints only what the click produced at once; effects posted to the looper appear during
        // a later until.
        narrate();
    }

    protected boolean screenHas(String text) {
        return result().contains(text);
    }

    /**
     * The result text is the first non-Button TextView found depth-first; screenHas and narrate
     * both read it.
     */
    protected String result() {
        return ((TextView) findButton((ViewGroup) game.findViewById(android.R.id.content), null)).getText().toString();
    }

    /** Idles the main looper, telling what appears, until the condition holds. */
    protected void until(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms for up to 30 s of wall time; each pass runs everything queued on the
        // main looper, prints, then checks.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            narrate();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // After the deadline the condition is checked once more, and the failure message shows the
        // screen text.
        assertTrue("timed out; on screen: " + result(), condition.call());
    }

    protected void tap(String id) {
        View view = find(id);
        say("点击 " + id);
        view.performClick();
        narrate();
    }

    /**
     * Sets the text directly, without key events or an input method.
     */
    protected void type(String id, String text) {
        ((TextView) find(id)).setText(text);
    }

    /** A view with that id in the dialogs now showing, newest first. */
    protected View find(String id) {
        // null when no showing dialog holds the id, which the until conditions rely on.
        Dialog dialog = UiTestSupport.showing(id);
        return dialog == null ? null : UiTestSupport.view(dialog, id);
    }

    private void narrate() {
        if (game != null) {
            String[] lines = result().split("\n");
            // Stops at the first empty line as well as at the end, and linesTold only grows.
            // Example: with "a\nb" and linesTold 0, it prints a and b and leaves linesTold at 2. A
            // result that is replaced by shorter text prints nothing until it grows past
            // linesTold.
            for (; linesTold < lines.length && !lines[linesTold].isEmpty(); linesTold++) {
                say("[结果] " + lines[linesTold]);
            }
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && !told.contains(dialog)) {
                told.add(dialog);
                StringBuilder texts = new StringBuilder();
                // Walks the decor view, so the title, body and buttons are all collected.
                collectTexts(dialog.getWindow().getDecorView(), texts);
                say("[对话框] " + texts);
            }
        }
        // Only the latest toast is printed; if two appeared between calls, the earlier one is
        // counted but not shown.
        if (toastsTold < ShadowToast.shownToastCount()) {
            toastsTold = ShadowToast.shownToastCount();
            say("[提示] " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void collectTexts(View view, StringBuilder into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().length() > 0) {
            // Texts are joined with " | ", e.g. a title and an OK button give "Title | OK".
            into.append(into.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** The button with that text, or with null the result text (the first TextView that is no button). */
    private static TextView findButton(ViewGroup group, String text) {
        // Nested groups are searched before later siblings. With null text the first non-Button
        // TextView wins; otherwise a Button's text must match exactly.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                TextView found = findButton((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            } else if (child instanceof TextView && (text == null ? !(child instanceof Button)
                    : child instanceof Button && text.contentEquals(((Button) child).getText()))) {
                return (TextView) child;
            }
        }
        return null;
    }

    /**
     * Plain stdout, so the narration appears in the test output.
     */
    protected static void say(String line) {
        System.out.println(line);
    }
}
