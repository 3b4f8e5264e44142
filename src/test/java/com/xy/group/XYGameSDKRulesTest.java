/*
 * Checks single rules of XYGameSDK and InitParams under Robolectric, each test starting from the
 * fresh SDK that resetSdk builds. The rules covered are the defaults and number parsing of
 * InitParams.inflactBean, the 500 ms quick-click gate, and how often the permission request
 * repeats in force and non-force mode. The rest cover what the real-name result callback passes on
 * or blocks, and the dialog shown when there is no network. Tests that must change a setting
 * before initSDK repeat init's first steps by hand instead of calling the shared init helper.
 */
package com.xy.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.xy.group.view.AntiDialog;
import com.xy.group.xysdk.login.LoginDataConfig;
import com.xy.group.xysdk.model.init.InitParams;
import com.xy.group.xysdk.model.init.MSDKInitManager;
import com.xy.group.xysdk.model.init.SDKDataConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The rules the aggregator's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class XYGameSDKRulesTest extends XyTestSupport {

    @Test
    public void inflactBeanFillsDefaultsAndRejectsNonNumbers() {
        // An empty map gives a bean with defaults for absent keys, and gameName has none so it
        // stays null; a null map gives no bean at all.
        InitParams params = InitParams.inflactBean(app, new HashMap<String, String>());
        assertEquals(100, params.getUsesdk());
        assertEquals("", params.getAppid());
        assertEquals(1, params.getIsFixed());
        assertEquals(1, params.getIsSplashShow());
        assertEquals(1, params.getLoginType());
        assertEquals("0", params.getIsForce());
        assertEquals("0", params.getPrivacyUrl());
        assertEquals("1", params.getDataAppId());
        assertNull(params.getGameName());
        assertNull(InitParams.inflactBean(app, null));

        HashMap<String, String> bad = new HashMap<>();
        // The leading space is not trimmed, so inflactBean must throw NumberFormatException here
        // rather than fall back to a default.
        bad.put("isPrivacy", " 1");
        try {
            InitParams.inflactBean(app, bad);
            // Reached only when no exception came; it fails the test.
            assertTrue("parsed", false);
        } catch (NumberFormatException expected) {
            // a number with a space is refused
        }
    }

    @Test
    public void quickClicksWithin500msAreRefused() {
        // On a fresh SDK the first tap is let through.
        assertFalse(sdk.isQuickClick());
        // a last tap that the clock has not reached yet: no delay on a loaded machine takes it past 500 ms
        sdk.clickTime = System.currentTimeMillis() + 60000;
        assertTrue(sdk.isQuickClick());
        // A tap 501 ms ago is just outside the 500 ms window, so the next tap counts as new.
        sdk.clickTime = System.currentTimeMillis() - 501;
        assertFalse(sdk.isQuickClick());
    }

    @Test
    public void forceModeAsksFourTimesMoreNonForceModeOnlyAfterAnHour() throws Exception {
        // Same steps as init() but without waiting, so isForce can be set after initApp and before
        // initSDK.
        MSDKInitManager.getInstance().getMultiConfig(app, STANDALONE);
        sdk.initApp(app);
        sdk.initParams.setIsForce("1");
        Result init = new Result();
        sdk.initSDK(activity, APP_KEY, init);
        ShadowActivity.PermissionsRequest request = null;
        // The first request comes from initSDK, and each of the first four denials (-1 for all
        // three permissions) makes a new one, checked at the top of the next round; the fifth
        // denial makes none, leaving the retry count at 4.
        for (int denial = 0; denial < 5; denial++) {
            assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
            request = shadowOf(activity).getLastRequestedPermission();
            sdk.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1, -1});
        }
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        assertEquals(4, sdk.permissionRetryCount);
        // Even after the retries run out, init answers the game exactly once.
        waitFor(() -> init.answers == 1);

        // In non-force mode applyPermission asks again only when the stored permission time is
        // over an hour old, so an immediate call asks nothing.
        sdk.initParams.setIsForce("0");
        sdk.applyPermission();
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        // Back-dating the stored time by 2 h (7,200,000 ms) passes the one-hour check, so the next
        // call requests again.
        SDKDataConfig.putPermissionTM(activity, System.currentTimeMillis() - 2 * 60 * 60 * 1000);
        sdk.applyPermission();
        assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void realResultCallbackStopsPlayWhenEnterGameIsFalse() throws Exception {
        init(STANDALONE);
        List<String> auth = new ArrayList<>();
        sdk.setRealNameCallback(auth::add);
        // The same allowed answer is sent with the first flag true and then false; only the true
        // call reaches the real-name callback, and neither opens an AntiDialog.
        JSONObject allowed = new JSONObject().put("auth_info", "1").put("fatigue_info", "{\"enter_game\":true}");
        sdk.realResultCallback(true, allowed, null);
        sdk.realResultCallback(false, allowed, null);
        assertEquals(1, auth.size());
        assertFalse(latest() instanceof AntiDialog);

        // After a login, an answer with enter_game false still passes auth_info "0" to the game,
        // then opens AntiDialog with notice_msg; its exit button clears the token and finishes the
        // activity.
        login();
        JSONObject refused = new JSONObject().put("auth_info", "0")
                .put("fatigue_info", "{\"enter_game\":false,\"notice_msg\":\"今日游戏时间已用完\"}");
        sdk.realResultCallback(true, refused, null);
        assertEquals("0", auth.get(1));
        assertEquals("今日游戏时间已用完", ((android.widget.TextView) view(latest(), "xy_tv_anti_notice")).getText().toString());
        view(latest(), "xy_btn_anti_exit").performClick();
        assertEquals("", LoginDataConfig.getLoginToken(app));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noNetworkOffersTheSettings() throws Exception {
        // With no active network, initSDK shows the network-settings dialog and never answers
        // init.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MSDKInitManager.getInstance().getMultiConfig(app, STANDALONE);
        sdk.initApp(app);
        Result init = new Result();
        sdk.initSDK(activity, APP_KEY, init);
        // Runs the posted work so the dialog exists before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("开启网络服务", shadowOf(dialog).getTitle().toString());
        assertEquals(0, init.answers);
    }
}
