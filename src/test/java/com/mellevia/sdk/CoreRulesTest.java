/*
 * Each test starts from freshActivity and drives FjdSdk, HttpHelper or a dialog against
 * FjdStubRoutes. It collects callback names in Calls and uses waitFor to poll until an expected
 * one arrives. setStatic resets the private static state in TokenRefresher, so a throttle left by
 * an earlier step does not block a later one.
 */
package com.mellevia.sdk;

import static com.mellevia.sdk.CoreTestSupport.freshActivity;
import static com.mellevia.sdk.CoreTestSupport.latestDialog;
import static com.mellevia.sdk.CoreTestSupport.login;
import static com.mellevia.sdk.moduel.UiTestSupport.setStatic;
import static com.mellevia.sdk.moduel.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.example.stub.FjdStubRoutes;
import com.mellevia.sdk.CoreTestSupport.Calls;
import com.mellevia.sdk.api.FjdSdk;
import com.mellevia.sdk.http.HttpHelper;
import com.mellevia.sdk.http.HttpRequest;
import com.mellevia.sdk.http.HttpResponse;
import com.mellevia.sdk.local.AgreementUtils;
import com.mellevia.sdk.local.LocalConfig;
import com.mellevia.sdk.moduel.game.RoleInfo;
import com.mellevia.sdk.moduel.game.TokenRefresher;
import com.mellevia.sdk.moduel.init.AgreementDialog;
import com.mellevia.sdk.moduel.login.LoginDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The rules the jobs rest on: signing, token expiry and refresh, the refresh throttle, auto login, the agreement gate. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void requestsAreSignedOverTheSortedNonEmptyParamsWithTheAppKey() throws Exception {
        freshActivity();
        HttpRequest request = new HttpRequest();
        request.setPath("kefu");
        // A null value is dropped at addParam, so mm never enters the map. The empty aa stays in
        // the map but, as the test name says, is left out of the signature.
        request.addParam("zz", "last");
        request.addParam("aa", "");
        request.addParam("mm", null);
        assertFalse(request.getParams().containsKey("mm"));
        assertTrue(HttpHelper.requestSync(request).isSuccess());

        // Only the app key changes and the same request is resent, so the 403 签名错误 shows the key
        // takes part in the signature.
        LocalConfig.getInstance().setAppKey("another_key");
        HttpResponse<JSONObject> refused = HttpHelper.requestSync(request);
        assertEquals(403, refused.code);
        assertEquals("签名错误", refused.message);
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheRequestSentAgain() throws Exception {
        Activity activity = freshActivity();
        String uid = login(activity, "demo001", "123456");
        String token = LocalConfig.getInstance().getToken();
        // Reports for this uid before the test, so the later counts show each report landed
        // exactly once.
        int before = FjdStubRoutes.roleReports(uid);
        RoleInfo role = new RoleInfo();
        role.roleLevel = "3";
        Calls calls = new Calls();

        // With sessions expired, the report still succeeds after the kid/check step, and the token
        // is left unchanged.
        FjdStubRoutes.expireSessions();
        FjdSdk.updateLevel(role, calls);
        waitFor("role report after kid/check", () -> calls.has("success"));
        assertEquals(before + 1, FjdStubRoutes.roleReports(uid));
        assertEquals(token, LocalConfig.getInstance().getToken());

        // A blocking request refreshes through sdk/refreshToken, which gives a new token.
        setStatic(TokenRefresher.class, "lastRefreshTime", 0L);
        FjdStubRoutes.expireSessions();
        HttpRequest request = new HttpRequest();
        request.setPath("role/report");
        assertTrue(HttpHelper.requestSync(request).isSuccess());
        // The blocking path must replace the token and resend once: the count grows by one, not
        // two.
        assertNotEquals(token, LocalConfig.getInstance().getToken());
        assertEquals(before + 2, FjdStubRoutes.roleReports(uid));
    }

    @Test
    public void aTokenRefreshWithinTenSecondsOfTheLastIsSkipped() throws Exception {
        Activity activity = freshActivity();
        login(activity, "demo001", "123456");

        assertTrue(TokenRefresher.tryRefreshToken());
        // The second call comes immediately after the first, inside the ten-second window, so it
        // returns false.
        assertFalse(TokenRefresher.tryRefreshToken());
    }

    @Test
    public void autoLoginUsesTheSavedTokenOnlyWhileTheServerAcceptsIt() throws Exception {
        Activity activity = freshActivity();
        login(activity, "demo001", "123456");
        // Dialog count before auto login, so the next check can tell whether a new login dialog
        // appeared.
        int dialogs = ShadowDialog.getShownDialogs().size();
        Calls auto = new Calls();
        FjdSdk.login(activity, auto, true);
        waitFor("auto login", () -> auto.has("login:demo001,"));
        // Auto login with a valid saved token must finish without showing a new LoginDialog.
        assertFalse(latestDialog() instanceof LoginDialog && ShadowDialog.getShownDialogs().size() > dialogs);

        Calls exit = new Calls();
        FjdSdk.handleBackAction(activity, exit);
        // The back action must log out and report exit.
        waitFor("logout", () -> exit.has("exit"));
        Calls again = new Calls();
        FjdSdk.login(activity, again, true);
        waitFor("login dialog", () -> latestDialog() instanceof LoginDialog && latestDialog().isShowing());
        // With the session gone, auto login shows the dialog and sends no callback until the
        // player acts.
        assertTrue(again.events.isEmpty());
    }

    @Test
    public void theAgreementGate() throws Exception {
        Activity activity = freshActivity();
        Calls calls = new Calls();
        AgreementDialog dialog = new AgreementDialog(activity, calls);
        dialog.show();
        TextView content = dialog.findView("fjd_dialog_agreenment_content");
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
        // With no user agreement configured, tapping the first link only shows a toast and starts
        // no activity.
        assertEquals("还未配置用户协议", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        dialog.cancelButton.performClick();
        // Cancelling kills the process, records no consent and sends no callbacks; Robolectric
        // records the kill instead of performing it.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(AgreementUtils.isAgreementAccepted(activity));
        assertTrue(calls.events.isEmpty());

        // Once consent is recorded and the first init is done, init neither asks again nor checks permissions.
        AgreementUtils.setAgreementAccepted(activity);
        AgreementUtils.markInitialized(activity);
        FjdSdk.init(activity, 1, calls);
        waitFor("init callback", () -> calls.has("init"));
        // The only dialog shown in this test is the agreement dialog above, so init added none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
