/*
 * Runs XYGameSDK end to end in channel mode, layering XY, GYTapSDKHelper and FjdSdk's real
 * screens. The fields and helpers it uses without declaring them (sdk, app, activity,
 * channelLogin, view, latest, waitFor, Result) come from XyTestSupport. Result records how often a
 * callback answered and the bundle, code or message it got. Most tests start with channelLogin,
 * which returns the login Result and runs an optional action during the consent and permission
 * steps. Each test then drives one XYGameSDK call (init, pay, account switching, exit, role
 * reports, real name, ads, lifecycle) and checks what reached the game, the channel, the servers
 * or the logs.
 */
package com.xy.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.example.stub.FjdStubRoutes;
import com.example.stub.XyStubRoutes;
import com.mellevia.sdk.api.FjdSdk;
import com.mellevia.sdk.local.AccountStore;
import com.mellevia.sdk.local.LocalConfig;
import com.mellevia.sdk.moduel.login.AccountRecord;
import com.mellevia.sdk.moduel.web.CWRequestPermisionActivity;
import com.xy.group.platform.PlatformSDK;
import com.xy.group.privacy.AgreementDialog;
import com.xy.group.privacy.PrivacyPolicyActivity;
import com.xy.group.privacy.PrivatyUtil;
import com.xy.group.privacy.WarmPromptDialog;
import com.xy.group.xysdk.callback.XYAdResultListener;
import com.xy.group.xysdk.login.LoginDataConfig;
import com.xy.group.xysdk.model.init.SDKDataConfig;
import com.xy.group.xysdk.pay.MPayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** XYGameSDK in channel mode: XY over GYTapSDKHelper over FjdSdk's real screens, with the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class XYGameSDKChannelTest extends XyTestSupport {

    @Test
    public void initAppReadsTheConfigAndReachesTheChannelApplication() throws Exception {
        // An account saved before initApp must become the current account in LocalConfig once init
        // runs.
        AccountRecord saved = new AccountRecord();
        saved.account = "saved01";
        AccountStore.saveAccount(app, saved);
        sdk.initApp(app);
        assertEquals(1, sdk.initParams.getUsesdk());
        assertEquals("1001", sdk.initParams.getAppid());
        assertEquals("examplegames", sdk.initEvent.get("channel"));
        assertEquals("saved01", LocalConfig.getInstance().getAccount());
    }

    @Test
    public void initSdkAsksConsentAndPermissionsThenInitsOnceAndStartsTheChannel() throws Exception {
        // The lambda drives the screens met during login: agreement, warm prompt, bound dialog and
        // permission request.
        channelLogin(() -> {
            AgreementDialog agreement = PrivatyUtil.agreeDialog;
            TextView content = (TextView) view(agreement, "xy_tv_agreement_content");
            ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[1].onClick(content);
            assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // Cancelling shows a WarmPromptDialog. Confirming that prompt returns to the
            // agreement, whose confirm button then accepts it.
            view(agreement, "xy_btn_warm_cancel").performClick();
            assertTrue(latest() instanceof WarmPromptDialog);
            view(latest(), "xy_btn_warm_confirm").performClick();
            view(agreement, "xy_btn_warm_confirm").performClick();
            // Accepting must persist isFirstUse as false.
            assertFalse(app.getSharedPreferences("isFirstUse", 0).getBoolean("isFirstUse", true));
            waitFor(() -> latest() != agreement && view(latest(), "ch_dialog_bound_btn_ok") != null);
            view(latest(), "ch_dialog_bound_btn_ok").performClick();
            Intent ask = shadowOf(activity).getNextStartedActivity();
            assertEquals(CWRequestPermisionActivity.class.getName(), ask.getComponent().getClassName());
            CWRequestPermisionActivity permissions = Robolectric.buildActivity(CWRequestPermisionActivity.class, ask).setup().get();
            ShadowActivity.PermissionsRequest request = shadowOf(permissions).getLastRequestedPermission();
            // Both permissions are answered with -1, Android's PERMISSION_DENIED. Init must still
            // answer the game exactly once with a bundle.
            permissions.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        });
        assertEquals(1, initResult.answers);
        assertNotNull(initResult.bundle);
        assertEquals("", SDKDataConfig.getOIAD(app));
    }

    @Test
    public void loginThroughTheChannelScreenHandsTheGameTheUser() throws Exception {
        Result login = channelLogin(null);
        // The token handed to the game must equal the one LoginDataConfig stored.
        assertEquals(LoginDataConfig.getLoginToken(app), login.bundle.getString("token"));
        assertNotNull(login.bundle.getString("uid"));
    }

    @Test
    public void payGetsAnOrderAndTheChannelsUnpaidAnswerFails() throws Exception {
        channelLogin(null);
        MPayInfo info = new MPayInfo();
        info.setDmoney(6f);
        info.setProductId("gold60");
        info.setProductName("60金币");
        Result pay = new Result();
        sdk.clickTime = 0;
        sdk.pay(activity, info, pay);
        waitFor(() -> view(latest(), "fjd_pay_amount") != null);
        assertEquals("6.00", ((TextView) view(latest(), "fjd_pay_amount")).getText().toString());
        assertEquals("60金币", ((TextView) view(latest(), "fjd_pay_product")).getText().toString());
        view(latest(), "ch_dialog_info_goback").performClick();
        waitFor(() -> pay.answers > 0);
        // Closing the FjdSdk pay dialog must come back to the game as code 203.
        assertEquals(Integer.valueOf(203), pay.code);

        // Without a product id the channel's order lacks a key: the game is told, and no pay screen opens.
        Dialog payScreen = latest();
        info.setProductId(null);
        Result incomplete = new Result();
        sdk.clickTime = 0;
        sdk.pay(activity, info, incomplete);
        waitFor(() -> incomplete.answers > 0);
        assertEquals("支付失败", incomplete.msg);
        // assertSame shows that the latest dialog is still the earlier pay screen, so no new one
        // opened for the incomplete order.
        assertSame(payScreen, latest());
    }

    @Test
    public void theChannelsSwitchAndChangeAccountReachTheBackToLoginListener() throws Exception {
        Result back = new Result();
        sdk.setBackToLoginListener(back);
        channelLogin(null);
        String token = LocalConfig.getInstance().getToken();
        FjdSdk.switchAccount(activity);
        // Switching accounts through FjdSdk must both reach the back-to-login listener and end the
        // old token's server session.
        waitFor(() -> back.answers > 0 && !FjdStubRoutes.hasSession(token));

        Result change = new Result();
        sdk.clickTime = 0;
        // changeAccount answers with a bundle. The back-to-login listener must still have been
        // called only once, by the earlier switch.
        sdk.changeAccount(activity, change);
        waitFor(() -> change.answers > 0);
        assertNotNull(change.bundle);
        assertEquals(1, back.answers);
    }

    @Test
    public void exitGoesThroughTheChannel() throws Exception {
        channelLogin(null);
        Result exit = new Result();
        sdk.exit(activity, exit);
        waitFor(() -> exit.answers > 0);
        assertNotNull(exit.bundle);
        // Exiting through the channel must also log the user out locally.
        assertFalse(LocalConfig.getInstance().isLoggedIn());
    }

    @Test
    public void roleReportsReachTheServerAndLevelUpReachesTheChannel() throws Exception {
        String uid = channelLogin(null).bundle.getString("uid");
        String channelUid = LocalConfig.getInstance().getUid();
        int before = FjdStubRoutes.roleReports(channelUid);
        HashMap<String, String> role = new HashMap<>();
        role.put("roleId", "r1");
        role.put("roleName", "勇者");
        role.put("roleLevel", "12");
        role.put("serverId", "1");
        role.put("serverName", "一区");
        role.put("balance", "0");
        // Each of the four role calls reports to the XY server, giving a total of 4. The channel
        // server gets one more report, and the role name is kept in LocalConfig.
        sdk.createRoleInfo(role);
        sdk.enterGameInfo(role);
        sdk.fixRoleNameInfo(role);
        sdk.upgradeRoleInfo(role);
        waitFor(() -> XyStubRoutes.roleReports(uid) == 4 && FjdStubRoutes.roleReports(channelUid) == before + 1);
        assertEquals("勇者", LocalConfig.getInstance().getRoleInfo().roleName);
    }

    @Test
    public void realNameAndThePlayTimerReportTheRealNameState() throws Exception {
        List<String> auth = new ArrayList<>();
        sdk.setRealNameCallback(auth::add);
        channelLogin(null);
        // The first real-name report is "0". After startGame, advancing the main looper by 60
        // seconds must produce a second report.
        sdk.realName(activity, null);
        waitFor(() -> auth.size() == 1);
        assertEquals("0", auth.get(0));

        sdk.startGame();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor(() -> auth.size() == 2);
    }

    @Test
    public void advertisingHandsThePlatformAForwarder() throws Exception {
        channelLogin(null);
        XYAdResultListener listener = new Ads();
        sdk.Advertising(activity, "video", "2001", "", listener);
        // The listener sits in a private field, so reflection reads it to check that PlatformSDK
        // holds the very same object.
        java.lang.reflect.Field field = PlatformSDK.class.getDeclaredField("xyAdResultListener");
        field.setAccessible(true);
        assertSame(listener, field.get(sdk.platformSDK));
    }

    @Test
    public void lifecycleReachesThePlatformAndTheChannel() throws Exception {
        channelLogin(null);
        // Logs are cleared so that only output from these lifecycle calls is searched. Each
        // expected message must appear as a whole log line, hence the trailing newline in the
        // search.
        ShadowLog.clear();
        sdk.onStart();
        sdk.onRestart();
        sdk.onResume();
        sdk.onPause();
        sdk.onStop();
        sdk.onDestroy();
        sdk.onActivityResult(1, 0, null);
        sdk.onNewIntent(new Intent());
        sdk.onRequestPermissionsResult(7, new String[0], new int[0]);
        StringBuilder logs = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            logs.append(item.msg).append('\n');
        }
        for (String line : new String[]{"PlatformSDK ---> onStart", "onActivityStart", "onActivityRestart", "PlatformSDK ---> onResume",
                "PlatformSDK ---> onPause", "onActivityStop", "onActivityDestroy", "onActivityResult", "onNewIntent",
                "PlatformSDK ---> onRequestPermissionsResult: 7"}) {
            assertTrue(line, logs.indexOf(line + "\n") >= 0);
        }
    }

    /**
     * No-op listener: only its identity matters to the advertising test.
     */
    private static class Ads implements XYAdResultListener {
        public void onAdClicked(int id) { }
        public void onAdClose(int id) { }
        public void onAdFail(int id) { }
        public void onAdLeave(int id) { }
        public void onAdLoadFail(int id) { }
        public void onAdLoadSuccess(int id) { }
        public void onAdShow(int id) { }
        public void onFail(int id, String msg) { }
        public void onRewarded() { }
    }
}
