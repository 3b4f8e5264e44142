/*
 * Walks the account and security screens reached from the float menu on a freshly registered,
 * logged-in account: change of phone binding, change and reset of password, and the my-info form.
 * Each test opens the screens by taps through the menu, then tries invalid input first and checks
 * its toast. It then completes the flow with codes read from the stub. Success is confirmed both
 * in LocalConfig or AccountStore and in which dialog is left showing.
 */
package com.mellevia.sdk.moduel.account;

import static com.mellevia.sdk.moduel.UiTestSupport.await;
import static com.mellevia.sdk.moduel.UiTestSupport.awaitCountdown;
import static com.mellevia.sdk.moduel.UiTestSupport.awaitToast;
import static com.mellevia.sdk.moduel.UiTestSupport.bindPhone;
import static com.mellevia.sdk.moduel.UiTestSupport.logInAgain;
import static com.mellevia.sdk.moduel.UiTestSupport.loggedIn;
import static com.mellevia.sdk.moduel.UiTestSupport.newMobile;
import static com.mellevia.sdk.moduel.UiTestSupport.openMenu;
import static com.mellevia.sdk.moduel.UiTestSupport.tap;
import static com.mellevia.sdk.moduel.UiTestSupport.text;
import static com.mellevia.sdk.moduel.UiTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;

import com.example.stub.FjdUiStubRoutes;
import com.mellevia.sdk.local.AccountStore;
import com.mellevia.sdk.local.LocalConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Account and security screens opened from the float menu: change binding, passwords, my info. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {

    /** Ball → menu → 客服中心 → 账号安全. */
    static Dialog openAccountSafe(Activity activity) throws Exception {
        // The customer-service dialog is awaited by one of its ids; its account entry opens the
        // security dialog, recognized by kefu_notice_layout.
        tap(openMenu(activity), "fjd_floatmain_kefuLayout");
        tap(await("kefu_gift_layout"), "kefu_account_layout");
        return await("kefu_notice_layout");
    }

    static Dialog openMyInfo(Activity activity) throws Exception {
        tap(openMenu(activity), "fjd_floatmain_settingLayout");
        tap(await("fjd_setting_info_layout"), "fjd_setting_info_layout");
        return await("ch_dialog_my_info_nick");
    }

    @Test
    public void changeBindingNeedsABoundPhoneAndBothCodes() throws Exception {
        Activity activity = loggedIn();
        Dialog safe = openAccountSafe(activity);
        // The security dialog reuses this id for its change-binding entry; with no phone bound it
        // only shows a toast and opens no dialog.
        tap(safe, "kefu_account_layout");
        awaitToast("您还未绑定手机");

        String old = bindPhone(activity);
        tap(safe, "kefu_account_layout");
        // The change-binding dialog is the one with a second send button, for the new number.
        Dialog change = await("ch_dialog_bound_btn_send2");
        assertEquals("当前手机号：" + old, text(change, "fjd_pwd_account"));
        tap(change, "ch_dialog_bound_btn_send");
        String fresh = newMobile();
        type(change, "fjd_dialog_findpwd_psdnew", fresh);
        tap(change, "ch_dialog_bound_btn_send2");
        // Both codes have been sent once both buttons are counting down; only then can the stub
        // return them.
        awaitCountdown(change, "ch_dialog_bound_btn_send", "ch_dialog_bound_btn_send2");

        // A wrong old-phone code is refused even when the new-phone code is right.
        type(change, "fjd_dialog_findpwd_psdold", "000000");
        type(change, "fjd_dialog_findpwd_psdconfirm", FjdUiStubRoutes.sentCode(fresh));
        tap(change, "fjd_dialog_certification_confirm");
        awaitToast("原手机验证码错误");

        type(change, "fjd_dialog_findpwd_psdold", FjdUiStubRoutes.sentCode(old));
        tap(change, "fjd_dialog_certification_confirm");
        awaitToast("操作成功");
        assertEquals(fresh, LocalConfig.getInstance().getUserProfile().mobile);
        // After the change the security dialog is still on screen.
        assertTrue(safe.isShowing());
    }

    @Test
    public void changePasswordChecksTheOldPasswordAtTheServer() throws Exception {
        Activity activity = loggedIn();
        // In the security dialog kefu_notice_layout opens change password when no phone is bound;
        // the next test shows it opens SMS verification once one is.
        tap(openAccountSafe(activity), "kefu_notice_layout");
        Dialog pwd = await("fjd_dialog_findpwd_pwdold_show");
        type(pwd, "fjd_dialog_findpwd_psdold", "wrong12");
        type(pwd, "fjd_dialog_findpwd_psdnew", "newpass1");
        // The old password is wrong and the two new ones differ; the mismatch toast comes first,
        // so that check runs before the old password is judged.
        type(pwd, "fjd_dialog_findpwd_psdconfirm", "newpass2");
        tap(pwd, "fjd_dialog_certification_confirm");
        awaitToast("两次新密码不一致");
        type(pwd, "fjd_dialog_findpwd_psdconfirm", "newpass1");
        tap(pwd, "fjd_dialog_certification_confirm");
        awaitToast("原密码错误");

        // "pass123" is the password loggedIn() registered with.
        type(pwd, "fjd_dialog_findpwd_psdold", "pass123");
        tap(pwd, "fjd_dialog_certification_confirm");
        awaitToast("操作成功");
        String account = LocalConfig.getInstance().getAccount();
        // The new password is also saved in the local account store.
        assertEquals("newpass1", AccountStore.getAccount(activity, account).password);
        assertTrue(await("kefu_notice_layout").isShowing());
    }

    @Test
    public void forgetPasswordSendsTheSmsCodeAndResetsWithIt() throws Exception {
        Activity activity = loggedIn();
        String mobile = bindPhone(activity);
        tap(openAccountSafe(activity), "kefu_notice_layout");
        Dialog verify = await("fjd_dialog_certification_account");
        // Masking keeps the first three and last four digits: "13712345678" becomes "137****5678".
        assertEquals("验证码已发送至：" + AccountHelper.maskPhone(mobile), text(verify, "fjd_dialog_certification_account"));
        assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7), AccountHelper.maskPhone(mobile));
        tap(verify, "ch_dialog_bound_btn_ok");
        awaitToast("验证码不能为空");

        // Any non-empty code moves on to the new-password step; a wrong code surfaces only when
        // the reset is submitted.
        type(verify, "ch_dialog_bound_edit_code", "000000");
        tap(verify, "ch_dialog_bound_btn_ok");
        Dialog find = await("fjd_dialog_findpwd_newpsd");
        type(find, "fjd_dialog_findpwd_newpsd", "reset123");
        type(find, "fjd_dialog_findpwd_confirmPwd", "reset124");
        tap(find, "fjd_dialog_certification_confirm");
        awaitToast("两次密码不一致");
        type(find, "fjd_dialog_findpwd_confirmPwd", "reset123");
        tap(find, "fjd_dialog_certification_confirm");
        awaitToast("验证码错误");
        // Going back from the reset dialog returns to the verification dialog, where a new code
        // can be typed.
        tap(find, "ch_dialog_info_goback");
        assertTrue(verify.isShowing());

        type(verify, "ch_dialog_bound_edit_code", FjdUiStubRoutes.sentCode(mobile));
        tap(verify, "ch_dialog_bound_btn_ok");
        find = await("fjd_dialog_findpwd_newpsd");
        type(find, "fjd_dialog_findpwd_newpsd", "reset123");
        type(find, "fjd_dialog_findpwd_confirmPwd", "reset123");
        tap(find, "fjd_dialog_certification_confirm");
        awaitToast("操作成功");
        assertEquals("reset123", AccountStore.getAccount(activity, LocalConfig.getInstance().getAccount()).password);
        // A successful reset closes the reset dialog.
        assertFalse(find.isShowing());
    }

    @Test
    public void myInfoSavesNicknameAndGenderAndShowsTheChangedPhone() throws Exception {
        Activity activity = loggedIn();
        String old = bindPhone(activity);
        Dialog info = openMyInfo(activity);
        // With a phone bound, the my-info state field shows the number, and real-name state reads
        // as not yet verified.
        assertEquals(old, text(info, "ch_dialog_my_info_state"));
        assertEquals("未认证", text(info, "ch_dialog_my_sfz_state"));
        type(info, "ch_dialog_my_info_nick", "");
        tap(info, "ch_dialog_my_info_commit");
        awaitToast("昵称不能为空");

        type(info, "ch_dialog_my_info_nick", "小明");
        // Tapping the female label checks the female checkbox; after saving, the profile reports
        // gender 2.
        tap(info, "ch_dialog_my_info_female_des");
        assertTrue(((CheckBox) info.findViewById(info.getContext().getResources().getIdentifier(
                "ch_dialog_my_info_female", "id", info.getContext().getPackageName()))).isChecked());
        tap(info, "ch_dialog_my_info_commit");
        awaitToast("修改成功");
        assertEquals("小明", LocalConfig.getInstance().getUserProfile().nickname);
        assertEquals(2, LocalConfig.getInstance().getUserProfile().getGender());
        // Saving the form goes back to the settings dialog.
        Dialog setting = await("fjd_setting_info_layout");

        tap(setting, "fjd_setting_info_layout");
        info = await("ch_dialog_my_info_nick");
        assertEquals("立即解绑", text(info, "ch_dialog_my_info_bound"));
        tap(info, "ch_dialog_my_info_bound");
        Dialog change = await("ch_dialog_bound_btn_send2");
        tap(change, "ch_dialog_bound_btn_send");
        String fresh = newMobile();
        type(change, "fjd_dialog_findpwd_psdnew", fresh);
        tap(change, "ch_dialog_bound_btn_send2");
        awaitCountdown(change, "ch_dialog_bound_btn_send", "ch_dialog_bound_btn_send2");
        type(change, "fjd_dialog_findpwd_psdold", FjdUiStubRoutes.sentCode(old));
        type(change, "fjd_dialog_findpwd_psdconfirm", FjdUiStubRoutes.sentCode(fresh));
        tap(change, "fjd_dialog_certification_confirm");
        awaitToast("操作成功");
        // The my-info dialog stays open and shows the new number as soon as the binding changes.
        assertTrue(info.isShowing());
        assertEquals(fresh, text(info, "ch_dialog_my_info_state"));

        // A new automatic login fills the session from the server, so nickname, gender and mobile
        // are shown to be stored at the server.
        logInAgain(activity);
        assertEquals("小明", LocalConfig.getInstance().getUserProfile().nickname);
        assertEquals(2, LocalConfig.getInstance().getUserProfile().getGender());
        assertEquals(fresh, LocalConfig.getInstance().getUserProfile().mobile);
    }
}
