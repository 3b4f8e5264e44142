/*
 * Two scripted sessions share startAndLogIn and playRoleAndServices, then differ. Channel mode
 * pays through a cashier page that is closed unpaid, runs the HN669 calls, switches account and
 * logs in again through the form. Standalone mode's payment fails directly and its login needs no
 * form. Both end by exiting through the confirm dialog.
 */
package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.mellevia.sdk.moduel.web.ProxyWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (see README): plays the example game in each mode, tapping every button in the order a player
 * would, and prints each result and each dialog's text. Run it with
 * mvn -B test -Dtest=PlayExampleGame -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class PlayExampleGame extends ExampleGamePlayer {

    @Test
    public void channelMode() throws Exception {
        startAndLogIn(null);
        playRoleAndServices();
        press("支付");
        until(() -> find("pay_alipay_code_layout") != null);
        tap("pay_alipay_code_layout");
        // Robolectric records a started activity instead of launching it, so the cashier intent is
        // taken from that queue and built by hand.
        until(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent cashier = shadowOf(game).getNextStartedActivity();
        say("收银台页面打开，玩家未付款就关闭了页面");
        // Finishing the page right after setup is the player closing it unpaid, which must lead to
        // 支付失败.
        Robolectric.buildActivity(ProxyWebActivity.class, cashier).setup().get().finish();
        until(() -> screenHas("支付失败"));
        playHn669();
        press("切换账号");
        until(() -> screenHas("切换账号成功"));
        press("登录");
        until(() -> find("fjd_login_account") != null);
        type("fjd_login_account", "demo001");
        type("fjd_login_password", "123456");
        tap("fjd_login_btn");
        // split drops trailing empty strings, so the length exceeds 2 only if 登录成功 appears twice
        // with some text after the second: "a登录成功b登录成功c" gives three parts, "a登录成功b登录成功" only two.
        until(() -> result().split("登录成功").length > 2);
        exit();
    }

    @Test
    public void standaloneMode() throws Exception {
        startAndLogIn(STANDALONE);
        playRoleAndServices();
        press("支付");
        // No cashier step here; the failure comes straight after pressing.
        until(() -> screenHas("支付失败"));
        press("切换账号");
        until(() -> screenHas("切换账号成功"));
        press("登录");
        // Same two-occurrence check as in channel mode, here reached without the login form.
        until(() -> result().split("登录成功").length > 2);
        exit();
    }

    private void playRoleAndServices() throws Exception {
        press("开始游戏");
        press("创建角色");
        press("进入游戏");
        press("角色升级");
        press("角色改名");
        press("实名认证");
        // Waits for the real-name result before moving on to the ad.
        until(() -> screenHas("实名"));
        press("广告");
    }

    private void playHn669() throws Exception {
        press("HN669 初始化");
        until(() -> screenHas("HN669 初始化"));
        press("HN669 登录");
        until(() -> screenHas("HN669 登录"));
        press("HN669 提交角色");
        press("HN669 查询商品");
        until(() -> screenHas("HN669 商品"));
        press("HN669 支付");
        until(() -> screenHas("HN669 支付"));
        press("HN669 防沉迷");
        until(() -> screenHas("HN669 防沉迷"));
        press("HN669 注销");
        until(() -> screenHas("HN669 注销"));
        press("HN669 退出");
        // Exit asks for confirmation before any exit result is reported.
        confirm();
        until(() -> screenHas("HN669 退出"));
    }

    private void exit() throws Exception {
        press("退出");
        confirm();
        until(() -> screenHas("退出成功"));
    }

    private void confirm() {
        // Assumes the newest dialog is an AlertDialog and presses its positive button.
        say("确认退出");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
