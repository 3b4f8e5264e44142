package com.mellevia.sdk;

import static com.mellevia.sdk.CoreTestSupport.freshActivity;
import static com.mellevia.sdk.CoreTestSupport.latestDialog;
import static com.mellevia.sdk.CoreTestSupport.login;
import static com.mellevia.sdk.CoreTestSupport.submitLogin;
import static com.mellevia.sdk.moduel.UiTestSupport.view;
import static com.mellevia.sdk.moduel.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.example.stub.FjdStubRoutes;
import com.mellevia.sdk.CoreTestSupport.Calls;
import com.mellevia.sdk.api.FjdSdk;
import com.mellevia.sdk.local.AccountStore;
import com.mellevia.sdk.local.AgreementUtils;
import com.mellevia.sdk.local.LocalConfig;
import com.mellevia.sdk.moduel.game.GameEntry;
import com.mellevia.sdk.moduel.game.HeartbeatScheduler;
import com.mellevia.sdk.moduel.game.RoleInfo;
import com.mellevia.sdk.moduel.login.AccountRecord;
import com.mellevia.sdk.moduel.login.LoginDialog;
import com.mellevia.sdk.moduel.logout.LogoutHelper;
import com.mellevia.sdk.moduel.web.CWRequestPermisionActivity;
import com.mellevia.sdk.moduel.web.ProxyWebActivity;
import com.mellevia.sdk.widget.MessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The channel SDK's jobs, each run from its start through FjdSdk as a game calls it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FjdSdkJobsTest {

    @Test
    public void applicationStartLoadsTheSavedAccount() throws Exception {
        freshActivity();
        Application app = RuntimeEnvironment.getApplication();
        AccountRecord saved = new AccountRecord();
        saved.account = "saved01";
        // The account is saved before onApplicationCreate, which must read it back from the store
        // into LocalConfig for the assertion to hold.
        AccountStore.saveAccount(app, saved);

        FjdSdk.onApplicationCreate(app);

        assertEquals("saved01", LocalConfig.getInstance().getAccount());
    }

    @Test
    public void initAsksConsentThenPermissionsThenRunsTheInitTask() throws Exception {
        Activity activity = freshActivity();
        Calls calls = new Calls();
        FjdSdk.init(activity, 1, calls);
        // The agreement dialog shows after init's asynchronous work, so the test waits instead of
        // reading it at once.
        waitFor("agreement dialog", () -> latestDialog() != null && latestDialog().isShowing());
        Dialog agreement = latestDialog();
        TextView content = view(agreement, "fjd_dialog_agreenment_content");
        // The agreement text carries its links as ClickableSpans; the test expects exactly three,
        // and clicking the second must start ProxyWebActivity.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(3, links.length);
        links[1].onClick(content);
        // getNextStartedActivity consumes the started-intent queue, so the later call returns the
        // permission activity, not this web page again.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProxyWebActivity.class.getName(), page.getComponent().getClassName());

        view(agreement, "ch_dialog_bound_btn_ok").performClick();
        assertTrue(AgreementUtils.isAgreementAccepted(activity));
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(CWRequestPermisionActivity.class.getName(), ask.getComponent().getClassName());
        // Robolectric only records the started intent, so the test builds the permission activity
        // from that intent to run it.
        CWRequestPermisionActivity permissions = Robolectric.buildActivity(CWRequestPermisionActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(permissions).getLastRequestedPermission();
        // Both requested permissions are answered -1 (PackageManager.PERMISSION_DENIED); init must
        // still finish and call run() even when the player refuses.
        permissions.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});

        waitFor("init callback", () -> calls.has("init"));
        LocalConfig config = LocalConfig.getInstance();
        // App id, channel, device number, customer-service QQ and privacy URL must all be set once
        // the init callback has fired.
        assertEquals(10023, config.getAppId());
        assertEquals("1", AgreementUtils.getChannelId(activity));
        assertNotNull(config.getDeviceNo());
        assertEquals("800012345", config.getKefuQq());
        assertTrue(config.getPrivacyPolicyUrl().endsWith("doc/private.html"));
    }

    @Test
    public void loginChecksFieldsAndPasswordThenSavesTheAccount() throws Exception {
        Activity activity = freshActivity();
        Calls calls = new Calls();
        FjdSdk.login(activity, calls, true);
        waitFor("login dialog", () -> latestDialog() instanceof LoginDialog);
        Dialog dialog = latestDialog();

        // An empty account is refused with a toast.
        submitLogin(dialog, "", "123456", "fjd_login_btn");
        waitFor("empty account refused", () -> "请输入账号".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password is refused with the server's message, and the dialog stays open so the
        // player can retry.
        submitLogin(dialog, "demo001", "wrong1", "fjd_login_btn");
        waitFor("server's refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());

        submitLogin(dialog, "demo001", "123456", "fjd_login_btn");
        waitFor("login success", () -> calls.has("login:"));
        String uid = LocalConfig.getInstance().getUid();
        // The login event is the first recorded event, which shows the two refusals produced no
        // callback to the game.
        assertEquals("login:demo001," + uid, calls.events.get(0));
        assertFalse(dialog.isShowing());
        assertTrue(LocalConfig.getInstance().isLoggedIn());
        // A successful login stores the account together with an access token for a later
        // automatic login.
        assertNotNull(AccountStore.getAccount(activity, "demo001").accessToken);
    }

    @Test
    public void enterGameStartsTheHeartbeatAndAFailureOffersRetry() throws Exception {
        Activity activity = freshActivity();
        String uid = login(activity, "demo001", "123456");
        Calls calls = new Calls();
        FjdSdk.enterGame(activity, "1", "一区", "r1", "勇者", 10, calls);
        waitFor("enter game", () -> calls.has("success"));
        // getInstance(false) returning non-null shows that entering the game started the
        // heartbeat.
        assertNotNull(HeartbeatScheduler.HeartbeatReceiver.getInstance(false));
        assertEquals("勇者", LocalConfig.getInstance().getRoleInfo().roleName);
        // The stored role id equals the account's uid, not the "r1" passed to enterGame.
        assertEquals(uid, LocalConfig.getInstance().getRoleInfo().roleId);

        // With the session cleared, a direct GameEntry.enterGame fails at the server; the retry
        // MessageDialog shows that message, and no heartbeat receiver remains.
        LogoutHelper.clear();
        GameEntry.enterGame(activity, calls, true);
        waitFor("retry dialog", () -> latestDialog() instanceof MessageDialog);
        TextView message = view(latestDialog(), "fjd_message_content");
        assertEquals("获取数据失败:请先登录", message.getText().toString());
        assertNull(HeartbeatScheduler.HeartbeatReceiver.getInstance(false));
    }

    @Test
    public void roleReportReachesTheServer() throws Exception {
        Activity activity = freshActivity();
        String uid = login(activity, "demo001", "123456");
        // The stub's counter persists across tests for the same uid, so the test compares with a
        // count taken before the report.
        int before = FjdStubRoutes.roleReports(uid);
        RoleInfo role = new RoleInfo();
        role.roleId = "r1";
        role.roleLevel = "12";
        Calls calls = new Calls();

        FjdSdk.updateLevel(role, calls);

        waitFor("role report", () -> calls.has("success"));
        assertEquals(before + 1, FjdStubRoutes.roleReports(uid));
    }

    @Test
    public void switchAccountLogsOutAndCallsTheListener() throws Exception {
        Activity activity = freshActivity();
        login(activity, "demo001", "123456");
        // The token is read before switching because the switch clears it; the saved value is what
        // the stub is then asked about.
        String token = LocalConfig.getInstance().getToken();
        Calls calls = new Calls();
        FjdSdk.setSwichAccountListener(calls);

        FjdSdk.switchAccount(activity);

        waitFor("switch listener", () -> calls.has("finish"));
        waitFor("logout at the server", () -> !FjdStubRoutes.hasSession(token));
        assertFalse(LocalConfig.getInstance().isLoggedIn());
        assertNull(LocalConfig.getInstance().getToken());
        // Logging out keeps the account in the saved account list.
        assertEquals("demo001", LocalConfig.getInstance().getAccountList().get(0).account);
    }

    @Test
    public void exitCallsBackAfterLogoutWhetherItSucceededOrNot() throws Exception {
        Activity activity = freshActivity();
        Calls refused = new Calls();
        // No one is logged in, so the logout step fails; exit() must be called anyway.
        FjdSdk.handleBackAction(activity, refused);
        waitFor("exit after a refused logout", () -> refused.has("exit"));

        login(activity, "demo001", "123456");
        Calls calls = new Calls();
        FjdSdk.handleBackAction(activity, calls);
        waitFor("exit after logout", () -> calls.has("exit"));
        assertFalse(LocalConfig.getInstance().isLoggedIn());
        // After exit's logout the session ends, but the account name stays in LocalConfig.
        assertEquals("demo001", LocalConfig.getInstance().getAccount());
    }
}
