/*
 * Exercises payment the way a game calls FjdSdk, against the UiTestSupport helpers and the
 * FjdPayStubRoutes server routes. Every PayCallBack comes from recorder and appends "prefix +
 * success|failed:message" to the shared results list. Assertions compare that list, so the order
 * and count of callbacks matter. payThroughCashier walks one payment end to end: amount dialog,
 * method tap, cashier page intent, optional marking of the trade as paid on the server, closing
 * the page, waiting for the result. Other tests cover the real-name form and task, the coupon
 * dialog's two tabs, and PayResultDispatcher's mode rules.
 */
package com.mellevia.sdk.moduel.pay;

import static com.mellevia.sdk.moduel.UiTestSupport.await;
import static com.mellevia.sdk.moduel.UiTestSupport.fresh;
import static com.mellevia.sdk.moduel.UiTestSupport.loggedIn;
import static com.mellevia.sdk.moduel.UiTestSupport.showing;
import static com.mellevia.sdk.moduel.UiTestSupport.tap;
import static com.mellevia.sdk.moduel.UiTestSupport.view;
import static com.mellevia.sdk.moduel.UiTestSupport.waitFor;
import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.stub.FjdPayStubRoutes;
import com.mellevia.sdk.api.FjdSdk;
import com.mellevia.sdk.api.PayCallBack;
import com.mellevia.sdk.local.LocalConfig;
import com.mellevia.sdk.moduel.UiTestSupport;
import com.mellevia.sdk.moduel.web.ProxyWebActivity;
import com.mellevia.sdk.utils.ResourceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Paying through FjdSdk as a game does, the real-name gate, the coupon picker and the result dispatcher. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private Activity activity;
    /**
     * A concurrent-safe list is used because waitFor polls it while recorder callbacks append to
     * it.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Tests that need a session replace this with loggedIn().
        activity = fresh();
    }

    @Test
    public void payEndsWithTheTradeIdOnlyWhenTheTradeIsPaid() throws Exception {
        activity = loggedIn();
        // The first trade is marked paid, so success carries the trade id. The second is left
        // unpaid, so the callback carries the server's status text instead.
        String tradeId = payThroughCashier("pay_wechat_layout", true);
        assertEquals(singletonList("success:" + tradeId), results);

        results.clear();
        payThroughCashier("pay_alipay_code_layout", false);
        assertEquals(singletonList("failed:payStatuc=0"), results);
    }

    @Test
    public void closingThePayDialogCancels() throws Exception {
        activity = loggedIn();
        FjdSdk.pay(activity, money(), recorder(""));
        // The cancel report is asserted right after the click without waiting, so it must be
        // delivered synchronously, and the dialog must close.
        Dialog pay = await("fjd_pay_amount");
        view(pay, "ch_dialog_info_goback").performClick();
        assertEquals(singletonList("failed:支付取消"), results);
        assertFalse(pay.isShowing());
    }

    @Test
    public void realNameGateRefusesAnEmptyFieldThenVerifiesAndGoesOnToPay() throws Exception {
        // The real-name requirement is switched on only for this login and reset in finally, so a
        // throwing login cannot leave it on for later tests.
        FjdPayStubRoutes.requireRealName(true);
        try {
            activity = loggedIn();
        } finally {
            FjdPayStubRoutes.requireRealName(false);
        }
        FjdSdk.onlinePay(activity, money(), recorder(""));
        Dialog realName = await("fjd_realname_confirm");
        // Confirming with empty fields only toasts; the form stays open.
        tap(realName, "fjd_realname_confirm");
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        assertTrue(realName.isShowing());

        UiTestSupport.<TextView>view(realName, "fjd_realname_name").setText("张三");
        UiTestSupport.<TextView>view(realName, "fjd_realname_idcard").setText("11010519491231002X");
        tap(realName, "fjd_realname_confirm");
        // Valid entries close the form and lead straight to the pay dialog. results stays empty
        // because no payment has finished yet.
        await("fjd_pay_amount");
        assertTrue(LocalConfig.getInstance().isRealNameVerified());
        assertFalse(realName.isShowing());
        assertTrue(results.isEmpty());

        // The verified flag must survive a second login.
        UiTestSupport.logInAgain(activity);
        assertTrue(LocalConfig.getInstance().isRealNameVerified());
    }

    @Test
    public void checkTaskOpensTheFormUntilTheServerKnowsTheUserVerified() throws Exception {
        activity = loggedIn();
        RealNameCallBack callBack = new RealNameCallBack() {
            @Override
            public void success() {
                results.add("success");
            }

            @Override
            public void onCancel() {
                results.add("cancel");
            }
        };
        // Three runs are traced here. The first ID number is refused by the server, giving
        // "cancel" plus a toast. The second, ending in X, succeeds. Then the local flag is
        // cleared, and the third run must succeed without a form because the server already knows
        // the user.
        new RealNameCheckTask(activity, callBack).execute();
        Dialog form = await("fjd_realname_confirm");
        UiTestSupport.<TextView>view(form, "fjd_realname_name").setText("李四");
        UiTestSupport.<TextView>view(form, "fjd_realname_idcard").setText("110105194912310021");
        tap(form, "fjd_realname_confirm");
        waitFor("result", () -> !results.isEmpty());
        assertEquals(asList("cancel"), results);
        assertEquals("身份证号校验失败", ShadowToast.getTextOfLatestToast());

        results.clear();
        new RealNameCheckTask(activity, callBack).execute();
        form = await("fjd_realname_confirm");
        UiTestSupport.<TextView>view(form, "fjd_realname_name").setText("李四");
        UiTestSupport.<TextView>view(form, "fjd_realname_idcard").setText("11010519491231002X");
        tap(form, "fjd_realname_confirm");
        waitFor("result", () -> !results.isEmpty());

        LocalConfig.getInstance().setRealNameVerified(false);
        new RealNameCheckTask(activity, callBack).execute();
        // Because results was cleared before the second run, its size reaching 2 means the second
        // and third runs each reported once.
        waitFor("second result", () -> results.size() == 2);
        assertEquals(asList("success", "success"), results);
        assertTrue(LocalConfig.getInstance().isIdentified());
        assertEquals(null, showing("fjd_realname_confirm"));
    }

    @Test
    public void couponPickerSelectsOnlyAvailableCoupons() {
        CouponGroup group = LocalConfig.getInstance().getCouponGroup();
        // Two valid coupons and one used coupon, so the tab labels must show counts 2 and 1.
        group.setValidCoupons(asList(new CouponModel("5", 2, "满50减5", 0, "2030-01-01"),
                new CouponModel("8", 1, "八折券", 0, "2030-01-01")));
        group.setUsedCoupons(singletonList(new CouponModel("3", 2, "新手券", 1, "2024-01-01")));
        List<Integer> picked = new ArrayList<>();
        View root = new CouponDialog(activity, picked::add).getRootView();
        TextView available = root.findViewById(id("ch_layout_coupon_tv_available"));
        TextView unavailable = root.findViewById(id("ch_layout_coupon_tv_unavailable"));
        assertEquals("可使用(2)", available.getText().toString());
        assertEquals("不可使用(1)", unavailable.getText().toString());

        ListView list = root.findViewById(id("ch_layout_pay_coupon_item_list"));
        // The callback receives the clicked position, 1. Only that row's checkbox is visible; row
        // 0's stays invisible.
        list.performItemClick(null, 1, 1);
        assertEquals(singletonList(1), picked);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, row.findViewById(id("ch_dialog_coupon_list_item_cbox")).getVisibility());
        assertEquals(View.INVISIBLE, list.getAdapter().getView(0, null, list)
                .findViewById(id("ch_dialog_coupon_list_item_cbox")).getVisibility());

        // Switching tabs swaps the two labels' text colours and refills the same ListView id with
        // the used coupons.
        unavailable.performClick();
        assertEquals(0xFF303030, unavailable.getCurrentTextColor());
        assertEquals(0xFFB4B4B4, available.getCurrentTextColor());
        ListView used = root.findViewById(id("ch_layout_pay_coupon_item_list"));
        // The toast is posted to the main looper, so it is idled before checking. Tapping a used
        // coupon adds nothing to picked.
        used.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("该券已使用", ShadowToast.getTextOfLatestToast());
        assertEquals(singletonList(1), picked);
    }

    @Test
    public void withoutCouponsBothPagesShowTheEmptyImageAndATapPicksNothing() {
        // With no valid coupons, both tabs show an ImageView as their first child instead of
        // coupon rows.
        LocalConfig.getInstance().getCouponGroup().setValidCoupons(new ArrayList<CouponModel>());
        List<Integer> picked = new ArrayList<>();
        View root = new CouponDialog(activity, picked::add).getRootView();
        ListView first = root.findViewById(id("ch_layout_pay_coupon_item_list"));
        // Without measure and layout the ListView creates no children, and getChildAt(0) would be
        // null.
        layout(first);
        first.performItemClick(first.getChildAt(0), 0, 0);
        assertTrue(picked.isEmpty());

        root.findViewById(id("ch_layout_coupon_tv_unavailable")).performClick();
        ListView second = root.findViewById(id("ch_layout_pay_coupon_item_list"));
        layout(second);
        assertTrue(first.getChildAt(0) instanceof ImageView);
        assertTrue(second.getChildAt(0) instanceof ImageView);
    }

    @Test
    public void dispatcherCallsEachCallbackOnceAndOnlyInItsMode() {
        // Trace: in main mode, T1 reaches the main callback and "again" is dropped, since each
        // callback fires once. In second mode, "declined" reaches the second callback, although a
        // new main callback was just set, and "again" is dropped. Mode 2 matches neither, so
        // "nobody" is lost. Back in main mode, the callback set in second mode is still unused and
        // receives T2.
        PayResultDispatcher.setMode(PayResultDispatcher.TYPE_MAIN);
        PayResultDispatcher.setPayCallback(recorder("main "));
        PayResultDispatcher.setSecondPayCallback(recorder("second "));
        PayResultDispatcher.dispatch("T1", true);
        PayResultDispatcher.dispatch("again", false);
        assertEquals(singletonList("main success:T1"), results);

        PayResultDispatcher.setMode(PayResultDispatcher.TYPE_SECOND);
        PayResultDispatcher.setPayCallback(recorder("main "));
        PayResultDispatcher.dispatch("declined", false);
        PayResultDispatcher.dispatch("again", true);
        assertEquals(asList("main success:T1", "second failed:declined"), results);

        PayResultDispatcher.setMode(2);
        PayResultDispatcher.dispatch("nobody", true);
        PayResultDispatcher.setMode(PayResultDispatcher.TYPE_MAIN);
        PayResultDispatcher.dispatch("T2", false);
        assertEquals(asList("main success:T1", "second failed:declined", "main failed:T2"), results);
    }

    /** Picks a method, closes the cashier page (marking the trade paid first when asked) and waits for the result. */
    private String payThroughCashier(String method, boolean markPaid) throws Exception {
        // The 600 in money() must show as "6.00", so the amount field is in hundredths.
        FjdSdk.pay(activity, money(), recorder(""));
        Dialog pay = await("fjd_pay_amount");
        assertEquals("6.00", UiTestSupport.<TextView>view(pay, "fjd_pay_amount").getText().toString());
        assertEquals("60钻石", UiTestSupport.<TextView>view(pay, "fjd_pay_product").getText().toString());
        assertEquals("UID：" + LocalConfig.getInstance().getUid(), UiTestSupport.<TextView>view(pay, "fjd_pay_uid").getText().toString());
        view(pay, method).performClick();
        waitFor("cashier page", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        String url = null;
        // The extra's key is not assumed; whichever extra value contains "trade_id=" is taken as
        // the cashier URL.
        for (String key : page.getExtras().keySet()) {
            if (String.valueOf(page.getExtras().get(key)).contains("trade_id=")) {
                url = String.valueOf(page.getExtras().get(key));
            }
        }
        String tradeId = Uri.parse(url).getQueryParameter("trade_id");
        if (markPaid) {
            assertTrue(FjdPayStubRoutes.markPaid(tradeId));
        }
        // Building a ProxyWebActivity from that intent and finishing it acts as the user closing
        // the cashier. That close is what triggers the status query and the callback.
        Robolectric.buildActivity(ProxyWebActivity.class, page).setup().get().finish();
        waitFor("result", () -> !results.isEmpty());
        assertTrue(shadowOf(pay).hasBeenDismissed());
        return tradeId;
    }


    /**
     * money = 600 is shown as "6.00" in the pay dialog, and productName must appear unchanged as
     * the product text.
     */
    private static GameMoneyInfo money() {
        GameMoneyInfo info = new GameMoneyInfo();
        info.money = 600;
        info.productName = "60钻石";
        info.productId = "diamond60";
        info.gameOrderNo = "G-1";
        info.roleId = "r1";
        return info;
    }

    /**
     * The prefix tells callbacks apart in results, e.g. "main success:T1" versus "second
     * failed:declined".
     */
    private PayCallBack recorder(final String name) {
        return new PayCallBack() {
            @Override
            public void success(String message) {
                results.add(name + "success:" + message);
            }

            @Override
            public void failed(String message) {
                results.add(name + "failed:" + message);
            }
        };
    }


    /**
     * Fixed 480x800 exact specs give the ListView a size, so it builds its child views.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }




    /**
     * Views are resolved by resource name through ResourceUtils against the current activity.
     */
    private int id(String name) {
        return ResourceUtils.getId(activity, name);
    }


}
