/*
 * Covers the float ball and its menu on a freshly registered, logged-in account. Tests reach each
 * screen by real taps: opening the menu, hiding the ball, switching account, binding a phone,
 * starting real-name verification and reaching customer service. Each checks which dialog replaces
 * which, and what LocalConfig holds afterwards. SMS codes come from FjdUiStubRoutes, and waits use
 * the helpers in UiTestSupport.
 */
package com.mellevia.sdk.moduel.floatview;

import static com.mellevia.sdk.moduel.UiTestSupport.await;
import static com.mellevia.sdk.moduel.UiTestSupport.awaitToast;
import static com.mellevia.sdk.moduel.UiTestSupport.loggedIn;
import static com.mellevia.sdk.moduel.UiTestSupport.newMobile;
import static com.mellevia.sdk.moduel.UiTestSupport.openMenu;
import static com.mellevia.sdk.moduel.UiTestSupport.showing;
import static com.mellevia.sdk.moduel.UiTestSupport.tap;
import static com.mellevia.sdk.moduel.UiTestSupport.text;
import static com.mellevia.sdk.moduel.UiTestSupport.type;
import static com.mellevia.sdk.moduel.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.example.stub.FjdUiStubRoutes;
import com.mellevia.sdk.api.FjdSdk;
import com.mellevia.sdk.api.SwitchAccountCallBack;
import com.mellevia.sdk.local.LocalConfig;
import com.mellevia.sdk.moduel.init.InitRequests;
import com.mellevia.sdk.moduel.web.ProxyWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The float ball and its menu after login: ball, menu entries, phone binding, real name, customer service. */
@RunWith(RobolectricTestRunner.class)
public class FloatMenuTest {

    @Test
    public void ballShowsAfterLoginOpensTheMenuAndHidesOnConfirmOrSwitch() throws Exception {
        Activity activity = loggedIn();
        assertTrue(FloatViewManager.isShowing());
        Dialog menu = openMenu(activity);
        assertEquals(LocalConfig.getInstance().getAccount(), text(menu, "fjd_floatmain_account"));
        // A new account starts with no phone bound and no real-name check, which the menu labels
        // show.
        assertEquals("绑定手机", text(menu, "fjd_floatmain_phone"));
        assertEquals("未实名认证", text(menu, "fjd_floatmain_identify"));

        // The bare host activity's content view holds only the ball, so a child count of one after
        // an orientation change shows the ball was not added twice.
        FjdSdk.orientationChanged(activity);
        assertTrue(FloatViewManager.isShowing());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());

        tap(menu, "fjd_floatmain_settingLayout");
        Dialog setting = await("fjd_setting_hide_layout");
        // Opening settings dismisses the menu.
        assertFalse(menu.isShowing());
        tap(setting, "fjd_setting_hide_layout");
        // Cancelling the hide confirmation keeps the ball; confirming it removes the ball and
        // closes both the settings dialog and the menu.
        tap(await("ch_dialog_bound_btn_cancel"), "ch_dialog_bound_btn_cancel");
        assertTrue(FloatViewManager.isShowing());
        tap(setting, "fjd_setting_hide_layout");
        tap(await("ch_dialog_bound_btn_cancel"), "ch_dialog_bound_btn_ok");
        assertFalse(FloatViewManager.isShowing());
        assertNull(showing("fjd_setting_hide_layout"));
        assertNull(showing("fjd_floatmain_account"));

        // The ball is shown again by hand, because the switch entry is reached through it.
        FloatViewManager.show(activity);
        final boolean[] switched = new boolean[1];
        FjdSdk.setSwichAccountListener(new SwitchAccountCallBack() {
            @Override
            public void finish() {
                switched[0] = true;
            }
        });
        tap(openMenu(activity), "fjd_floatmain_swichLayout");
        // The ball is hidden and the session ended right after the tap; the switch listener is
        // called later, hence the wait.
        assertFalse(FloatViewManager.isShowing());
        assertFalse(LocalConfig.getInstance().isLoggedIn());
        waitFor("switch listener", () -> switched[0]);
    }

    @Test
    public void bindPhoneFromTheMenuChecksTheFieldsAndTheSmsCode() throws Exception {
        Activity activity = loggedIn();
        tap(openMenu(activity), "fjd_floatmain_phone");
        Dialog bind = await("ch_dialog_bound_edit_code");
        // Submitting with no number is refused with a toast before any request.
        tap(bind, "ch_dialog_bound_btn_ok");
        awaitToast("手机号不能为空");

        String mobile = newMobile();
        type(bind, "ch_dialog_bound_edit_phone", mobile);
        tap(bind, "ch_dialog_bound_btn_send");
        awaitToast("发送成功");
        // After a successful send the send button shows a countdown whose text ends in "s".
        assertTrue(text(bind, "ch_dialog_bound_btn_send").endsWith("s"));

        type(bind, "ch_dialog_bound_edit_code", "000000");
        tap(bind, "ch_dialog_bound_btn_ok");
        // A wrong code leaves the phone unbound and the dialog open for another try.
        awaitToast("绑定失败:验证码错误");
        assertFalse(LocalConfig.getInstance().isPhoneBound());

        type(bind, "ch_dialog_bound_edit_code", FjdUiStubRoutes.sentCode(mobile));
        tap(bind, "ch_dialog_bound_btn_ok");
        awaitToast("绑定成功");
        assertTrue(LocalConfig.getInstance().isPhoneBound());
        assertEquals(mobile, LocalConfig.getInstance().getUserProfile().mobile);
        assertFalse(bind.isShowing());
        // After binding, the bind dialog closes and the menu shows again.
        assertNotNull(showing("fjd_floatmain_account"));
    }

    @Test
    public void realNameEntryStartsTheCheckAndComesBackToTheMenu() throws Exception {
        Activity activity = loggedIn();
        Dialog menu = openMenu(activity);
        tap(menu, "fjd_floatmain_identify");
        Dialog realName = await("fjd_realname_idcard");
        // The real-name dialog replaces the menu, and going back brings the menu back.
        assertFalse(menu.isShowing());
        tap(realName, "ch_dialog_info_goback");
        assertTrue(menu.isShowing());

        // Once LocalConfig says verified, the entry opens no dialog and the menu stays up.
        LocalConfig.getInstance().setRealNameVerified(true);
        tap(menu, "fjd_floatmain_identify");
        assertTrue(menu.isShowing());
    }

    @Test
    public void customerServiceShowsInitContactsCopiesQqAndOpensTheLink() throws Exception {
        Activity activity = loggedIn();
        // loggedIn() runs only init's first step, so the contacts the dialog shows are fetched
        // here.
        InitRequests.fetchServiceContacts();
        tap(openMenu(activity), "fjd_floatmain_kefuLayout");
        Dialog kefu = await("kefu_gift_layout");
        // The gift entry hides the customer-service dialog until its page is left with goback.
        tap(kefu, "kefu_gift_layout");
        assertFalse(kefu.isShowing());
        tap(await("ch_dialog_info_goback"), "ch_dialog_info_goback");
        assertTrue(kefu.isShowing());

        tap(kefu, "ch_dialog_bound_btn_ok");
        Dialog contact = await("fjd_kefu_qq");
        // The QQ shown is the one the stub's init answer gives, and the copy button puts it on the
        // clipboard.
        assertEquals("800012345", text(contact, "fjd_kefu_qq"));
        assertEquals(LocalConfig.getInstance().getKefuGzh(), text(contact, "fjd_kefu_gzh"));
        tap(contact, "fjd_kefu_qq_copy");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("800012345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The tap on fjd_kefu_gzh_copy starts ProxyWebActivity with the customer-service URL as
        // its "url" extra.
        tap(contact, "fjd_kefu_gzh_copy");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProxyWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(LocalConfig.getInstance().getKefuUrl(), page.getStringExtra("url"));
        tap(contact, "ch_dialog_info_goback");
        // Leaving the contact dialog returns to the customer-service dialog.
        assertTrue(kefu.isShowing());
    }
}
