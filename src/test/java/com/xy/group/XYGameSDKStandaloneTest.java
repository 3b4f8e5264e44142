/*
 * Runs XYGameSDK end to end in standalone mode against StandaloneChannel and the stub server that
 * resetSdk starts: init, login variants, pay, account switch and exit, ads, real name and
 * lifecycle forwarding. StandaloneChannel.calls records each channel call in order, and many tests
 * assert positions in that list, which rest on init having added initApplication and init first.
 * The payInfo and pay helpers build one fixed order and run pay past the quick-click gate. pay
 * waits either for an answer or for the anti-addiction dialog, since a blocked pay never answers.
 */
package com.xy.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.xy.group.http.api.httpUtils;
import com.xy.group.view.AntiPayDialog;
import com.xy.group.view.DownApkDialog;
import com.xy.group.xysdk.callback.XYAdResultListener;
import com.xy.group.xysdk.login.LoginDataConfig;
import com.xy.group.xysdk.model.init.SDKDataConfig;
import com.xy.group.xysdk.pay.MPayInfo;
import com.xy.standalone.StandaloneChannel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/** XYGameSDK in standalone mode (usesdk 100) over the platform's account/pay stand-in and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class XYGameSDKStandaloneTest extends XyTestSupport {

    /**
     * Only the amount varies between tests, so the amount alone decides the outcome: 648 is
     * blocked by anti-addiction, 6 is not.
     */
    private MPayInfo payInfo(float money) {
        MPayInfo info = new MPayInfo();
        info.setDmoney(money);
        info.setProductId("gold60");
        info.setProductName("60金币");
        info.setProductDesc("60金币");
        info.setDext("role-7");
        return info;
    }

    private Result pay(MPayInfo info) throws Exception {
        // Zeroing clickTime lets back-to-back pays through the 500 ms gate.
        sdk.clickTime = 0;
        final Result result = new Result();
        sdk.pay(activity, info, result);
        // A pay refused by anti-addiction shows AntiPayDialog and never calls the listener, so
        // waiting for an answer alone would run into the 20 s timeout.
        waitFor(() -> result.answers > 0 || sdk.isPay && ShadowDialog.getLatestDialog() instanceof AntiPayDialog);
        return result;
    }

    @Test
    public void initAppAndInitSdkReachTheChannelAndCheckForAnUpdate() throws Exception {
        Result init = init(STANDALONE);

        // Init answers with a bundle after the channel's initApplication and init calls, and the
        // app id and channel id are stored from the standalone config.
        assertNotNull(init.bundle);
        assertEquals(Arrays.asList("initApplication", "init"), StandaloneChannel.calls);
        assertEquals("1001", SDKDataConfig.getAppID(app));
        assertEquals("100", SDKDataConfig.getCCHID(app));
        // The update check opens DownApkDialog, and init still answers only once.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DownApkDialog);
        assertEquals(1, init.answers);
    }

    @Test
    public void loginGoesByLoginTypeAndSilentLogin() throws Exception {
        init(STANDALONE);
        Result first = login();
        // With the default login type the token handed to the game is the stored one, and a log
        // line reports that the real-time module is not linked.
        assertEquals(LoginDataConfig.getLoginToken(app), first.bundle.getString("token"));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(item -> item.msg.startsWith("ReflectEvent ---> 实时管家模块未接入")));

        // Login type 3 goes through the channel's quickAccount call and gives a user name with the
        // quick-account prefix.
        sdk.initParams.setLoginType(3);
        Result quick = login();
        assertTrue(quick.bundle.getString("user_name").startsWith("快速账号"));

        // Silent login goes through alignLogin and comes back with the quick account's uid.
        sdk.initParams.setSilentLogin(1);
        Result silent = login();
        assertEquals(quick.bundle.getString("uid"), silent.bundle.getString("uid"));
        assertEquals(Arrays.asList("initApplication", "init", "login", "quickAccount", "alignLogin"), StandaloneChannel.calls);
    }

    @Test
    public void payOrdersSignsAndTheChannelAnswersUnpaidUnlessMarkedPaid() throws Exception {
        init(STANDALONE);
        sdk.pay(activity, payInfo(6f), new Result());
        assertEquals("请在登录成功后再发起支付", ShadowToast.getTextOfLatestToast());

        login();
        // By default the channel reports the order unpaid, so the listener gets fail 203 with the
        // unfinished-payment message.
        Result unpaid = pay(payInfo(6f));
        assertEquals(Integer.valueOf(203), unpaid.code);
        assertEquals("支付未完成", unpaid.msg);

        // After markNextPayPaid the following pay answers success with a bundle.
        StandaloneChannel.markNextPayPaid();
        Result paid = pay(payInfo(6f));
        assertNotNull(paid.bundle);
    }

    @Test
    public void payPlatformSignsEveryOtherFieldWithTimeInSeconds() throws Exception {
        init(STANDALONE);
        login();
        pay(payInfo(6f));

        // lastOrder holds the JSON of the last order sent; every field is read as a string so the
        // sign can be recomputed.
        JSONObject order = new JSONObject(StandaloneChannel.lastOrder);
        HashMap<String, String> fields = new HashMap<>();
        for (Iterator<String> keys = order.keys(); keys.hasNext(); ) {
            String key = keys.next();
            fields.put(key, order.getString(key));
        }
        // The sign covers all other fields, so it is taken out before httpUtils.getKey recomputes
        // it from the same map.
        String sign = fields.remove("sign");
        assertEquals(httpUtils.getKey(fields, app), sign);
        // tm is in seconds: currentTimeMillis / 1000 must be within 60 of it, e.g. 12,345,678 ms
        // gives 12,345.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(fields.get("tm"))) < 60);
        assertEquals(LoginDataConfig.getLoginToken(app), fields.get("access_token"));
        // The float 6f is sent in its string form "6.0".
        assertEquals("6.0", fields.get("order_amt"));
        assertEquals("xy_cashier", fields.get("payment"));
        assertTrue(fields.get("m_order_no").startsWith("XY"));
    }

    @Test
    public void payRefusedByAntiAddictionShowsTheDialogAndOtherRefusalsFail() throws Exception {
        init(STANDALONE);
        login();
        // A 648 order is refused by anti-addiction: AntiPayDialog opens and the listener gets no
        // answer.
        Result blocked = pay(payInfo(648f));
        assertTrue(ShadowDialog.getLatestDialog() instanceof AntiPayDialog);
        assertEquals(0, blocked.answers);

        // An unknown token makes the server refuse the pay: fail 203 with a message that is also
        // toasted, and isPay stays true afterwards.
        LoginDataConfig.setLoginToken(app, "expired");
        Result refused = pay(payInfo(6f));
        assertEquals(Integer.valueOf(203), refused.code);
        assertEquals("登录已失效，请重新登录", refused.msg);
        assertEquals(refused.msg, ShadowToast.getTextOfLatestToast());
        assertTrue(sdk.isPay);
    }

    @Test
    public void loginNotify203ReachesOnFail() throws Exception {
        init(STANDALONE);
        Result result = login();
        // The listener of the earlier login answers again, this time through onFail, with the code
        // and the msg field.
        sdk.loginNotify(203, new JSONObject().put("msg", "用户取消登录"));
        assertEquals(Integer.valueOf(203), result.code);
        assertEquals("用户取消登录", result.msg);
    }

    @Test
    public void changeAccountBackToLoginAndExit() throws Exception {
        init(STANDALONE);
        login();
        Result switched = new Result();
        // changeAccount is gated by the quick-click check as well.
        sdk.clickTime = 0;
        sdk.changeAccount(activity, switched);
        assertNotNull(switched.bundle);

        Result back = new Result();
        sdk.setBackToLoginListener(back);
        // backToLoginCallback answers the listener registered through setBackToLoginListener.
        sdk.backToLoginCallback();
        assertNotNull(back.bundle);

        Result exit = new Result();
        sdk.exit(activity, exit);
        assertNotNull(exit.bundle);
        assertEquals("", LoginDataConfig.getLoginToken(app));
        // Calls 0 to 2 are initApplication, init and login, so switchAccount, hideFloatView and
        // exit sit at 3 to 5.
        assertEquals(Arrays.asList("switchAccount", "hideFloatView", "exit"), StandaloneChannel.calls.subList(3, 6));
    }

    @Test
    public void advertisingNeedsLoginThenReachesTheAdModule() throws Exception {
        init(STANDALONE);
        final List<String> events = new ArrayList<>();
        XYAdResultListener listener = new XYAdResultListener() {
            public void onAdClicked(int id) { events.add("clicked"); }
            public void onAdClose(int id) { events.add("close " + id); }
            public void onAdFail(int id) { events.add("fail"); }
            public void onAdLeave(int id) { events.add("leave"); }
            public void onAdLoadFail(int id) { events.add("loadFail"); }
            public void onAdLoadSuccess(int id) { events.add("load " + id); }
            public void onAdShow(int id) { events.add("show " + id); }
            public void onFail(int id, String msg) { events.add("error " + msg); }
            public void onRewarded() { events.add("rewarded"); }
        };
        // Without a login the ad request only shows a toast.
        sdk.Advertising(activity, "video", "2001", "", listener);
        assertEquals("请登录之后再请求广告", ShadowToast.getTextOfLatestToast());

        login();
        sdk.Advertising(activity, "video", "2001", "", listener);
        // The ad module answers asynchronously with four events (load, show, reward, close); those
        // that take an id carry 2001.
        waitFor(() -> events.size() == 4);
        assertEquals(Arrays.asList("load 2001", "show 2001", "rewarded", "close 2001"), events);
    }

    @Test
    public void realNameReachesTheGameThroughTheChannel() throws Exception {
        init(STANDALONE);
        login();
        final String[] auth = new String[1];
        sdk.setRealNameCallback(authInfo -> auth[0] = authInfo);
        // realName goes to the channel's showRealName, at index 3 after initApplication, init and
        // login, and auth "0" comes back through the real-name callback.
        sdk.realName(activity, null);
        waitFor(() -> auth[0] != null);
        assertEquals("0", auth[0]);
        assertEquals("showRealName", StandaloneChannel.calls.get(3));
    }

    @Test
    public void lifecycleReachesTheChannel() throws Exception {
        init(STANDALONE);
        // Cleared after init so the list holds only the lifecycle calls, in the order they are
        // made.
        StandaloneChannel.calls.clear();
        sdk.onStart();
        sdk.onRestart();
        sdk.onResume();
        sdk.onPause();
        sdk.onStop();
        sdk.onDestroy();
        sdk.onActivityResult(1, 0, null);
        sdk.onNewIntent(new Intent());
        assertEquals(Arrays.asList("onStart", "onRestart", "onResume", "onPause", "onStop", "onDestroy",
                "onActivityResult", "onNewIntent"), StandaloneChannel.calls);
    }
}
