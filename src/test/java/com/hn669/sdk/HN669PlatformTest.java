/*
 * Each test starts from the same @Before state: an activity, then HN669Platform.init with one V2
 * listener that records every callback as a string in events, then HN669SDK.onCreate, then a
 * login. The main looper is idled after each step so callbacks posted there run. Tests then call
 * one platform method, idle, and inspect events or the values the listener captured.
 */
package com.hn669.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.hn669.sdk.platform.HN669ExitListener;
import com.hn669.sdk.platform.HN669InitV2Listener;
import com.hn669.sdk.platform.HN669Platform;
import com.hn669.sdk.verify.HN669Token;
import com.hn669.sdk.verify.HN669Verify;
import com.jhtools.sdk.platform.JHToolsPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The HN669 facade as a game calls it, over the JHTools stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HN669PlatformTest {
    /**
     * Callbacks in arrival order as "name code", e.g. "init 0".
     */
    private final List<String> events = new ArrayList<>();
    private HN669Token loginToken;
    private List<HN669ProductQueryResult> products;
    private HN669Verify verify;
    private Activity activity;

    /**
     * Stores each payload a test inspects, along with the event string.
     */
    private final HN669InitV2Listener listener = new HN669InitV2Listener() {
        @Override
        public void onPreventAddictionResult(HN669Verify v) {
            verify = v;
            events.add("addiction");
        }

        @Override
        public void onInitResult(int errorCode, String message) {
            events.add("init " + errorCode);
        }

        @Override
        public void onLoginResult(int errorCode, HN669Token token) {
            loginToken = token;
            events.add("login " + errorCode);
        }

        @Override
        public void onSwitchAccount(HN669Token token) {
            events.add("switch");
        }

        @Override
        public void onLogout() {
            events.add("logout");
        }

        @Override
        public void onPayResult(int errorCode, String message) {
            events.add("pay " + errorCode);
        }

        @Override
        public void onProductQueryResult(List<HN669ProductQueryResult> list) {
            products = list;
            events.add("products");
        }
    };

    /**
     * Runs tasks queued on the main looper; without it, callbacks posted there would not have run
     * when the assertions check.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void initAndLogin() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        HN669Platform.getInstance().init(activity, listener);
        HN669SDK.getInstance().onCreate();
        idle();
        HN669Platform.getInstance().login(activity);
        idle();
    }

    @Test
    public void initAndLoginGiveTheAccountsToken() {
        // Exactly init then login, both with code 0; no other callback arrives during setup.
        assertEquals("[init 0, login 0]", events.toString());
        assertTrue(loginToken.isSuccess());
        HN669Token current = HN669SDK.getInstance().getHN669Token();
        // The SDK's current token must be the one passed to onLoginResult.
        assertEquals(loginToken.getToken(), current.getToken());
        assertEquals(loginToken.getUserId(), HN669SDK.getInstance().getSDKUserID());
        // Login must also record a last login time.
        assertNotNull(current.getLastLoginTime());
        assertEquals(activity, HN669SDK.getInstance().getContext());
        assertEquals(20031, HN669SDK.getInstance().getAppID());
    }

    @Test
    public void payIsUnpaidUnlessMarkedPaid() {
        HN669Platform.getInstance().pay(activity, new HN669PayParams());
        idle();
        // Without this the next payment reports code 1; with it, code 0.
        JHToolsPlatform.markNextPayPaid();
        HN669Platform.getInstance().pay(activity, new HN669PayParams());
        idle();
        // subList(2, 4) skips the init and login events from setup.
        assertEquals("[pay 1, pay 0]", events.subList(2, 4).toString());
    }

    @Test
    public void productsArriveWrappedInOrder() {
        HN669Platform.getInstance().queryProducts(activity);
        idle();
        // Products arrive in a fixed order, and prices come back as strings such as "6.00".
        assertEquals(2, products.size());
        assertEquals("gold_60", products.get(0).getProductID());
        assertEquals("6.00", products.get(0).getPrice());
    }

    @Test
    public void preventAddictionReachesTheV2Listener() {
        HN669Platform.getInstance().queryPreventAddictionInfo();
        idle();
        // The query result reaches onPreventAddictionResult, and its verify object reports
        // prevention as on.
        assertTrue(verify.isOpenPreventAddiction());
    }

    @Test
    public void logoutCallsBackOnlyWhenAsked() {
        // logout(false) must not call onLogout.
        HN669Platform.getInstance().logout(false);
        idle();
        assertFalse(events.contains("logout"));
        // Logs in again before the no-argument logout, which must call back and leave getSDKUserID
        // null.
        HN669Platform.getInstance().login(activity);
        idle();
        HN669Platform.getInstance().logout();
        idle();
        assertTrue(events.contains("logout"));
        assertNull(HN669SDK.getInstance().getSDKUserID());
    }

    @Test
    public void exitReachesTheExitListener() {
        // A one-element array, because a local captured by the anonymous class must be effectively
        // final, though its contents may change.
        final boolean[] exited = {false};
        HN669Platform.getInstance().exitGame(new HN669ExitListener() {
            @Override
            public void onExit() {
                exited[0] = true;
            }
        });
        // Idles first, since the exit callback may be posted to the looper.
        idle();
        assertTrue(exited[0]);
    }
}
