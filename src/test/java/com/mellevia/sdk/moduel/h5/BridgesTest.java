/*
 * Drives the password-recovery JavaScript bridges directly, by calling their Java methods instead
 * of running page script. openPage must run first in every test: it logs in, seeds security data
 * for the current account through FjdUiStubRoutes, opens findpwd.html in ProxyWebActivity and
 * keeps the started page and its WebView in fields. Each test then fetches a bridge by the name it
 * was registered under on the WebView and passes it a JSON string. It checks the outcome through
 * the WebView's last loaded URL, toasts, the page's finishing state or what the stub routes
 * recorded.
 */
package com.mellevia.sdk.moduel.h5;

import static com.mellevia.sdk.moduel.UiTestSupport.awaitToast;
import static com.mellevia.sdk.moduel.UiTestSupport.loggedIn;
import static com.mellevia.sdk.moduel.UiTestSupport.waitFor;
import static com.mellevia.sdk.moduel.web.ProxyWebActivityTest.startedPage;
import static com.mellevia.sdk.moduel.web.ProxyWebActivityTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.example.stub.FjdUiStubRoutes;
import com.mellevia.sdk.local.LocalConfig;
import com.mellevia.sdk.moduel.web.ProxyWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The password-recovery bridges, called through their JavaScript-interface methods on a page. */
@RunWith(RobolectricTestRunner.class)
public class BridgesTest {
    private ProxyWebActivity page;
    private WebView web;
    private String account;

    /**
     * The account read after loggedIn is reused in every JSON payload and in the seeded email
     * address. Of the seeded values, the first is what the gateway callback later carries, and the
     * second is the answer verifyQuestion accepts.
     */
    private void openPage() throws Exception {
        Activity host = loggedIn();
        account = LocalConfig.getInstance().getAccount();
        FjdUiStubRoutes.setSecurity(account, "我的小学", "实验小学", account + "@mail.example");
        ProxyWebActivity.open(host, "http://127.0.0.1/findpwd.html", null);
        page = startedPage(host);
        web = webView(page);
    }

    @Test
    public void gatewayHandsTheAccountsRecoveryWaysToThePage() throws Exception {
        openPage();
        // An empty JSON object carries no username, so the bridge must not call back: the last
        // loaded URL stays the page address.
        GatewayBridge gateway = (GatewayBridge) shadowOf(web).getJavascriptInterface("fjdGateway");
        gateway.gateWay("{}");
        assertEquals("http://127.0.0.1/findpwd.html", shadowOf(web).getLastLoadedUrl());

        // With a username, the reply arrives asynchronously as a javascript:gateWayCallback(...)
        // URL load. waitFor polls until it appears, and the payload must contain the seeded
        // question text.
        gateway.gateWay("{\"username\":\"" + account + "\"}");
        waitFor("page callback", () -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:gateWayCallback("));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("我的小学"));
    }

    @Test
    public void verifyQuestionResetsThePasswordOnlyForTheRightAnswer() throws Exception {
        openPage();
        VerifyQuestionBridge bridge = (VerifyQuestionBridge) shadowOf(web).getJavascriptInterface("fjdVerifyQuestion");
        // A wrong answer only toasts. The right answer with the same new password then shows the
        // success toast and finishes the page.
        bridge.verifyQuestion("{\"username\":\"" + account + "\",\"question_answer\":\"二小\",\"passwd\":\"found123\"}");
        awaitToast("密保答案错误");

        bridge.verifyQuestion("{\"username\":\"" + account + "\",\"question_answer\":\"实验小学\",\"passwd\":\"found123\"}");
        awaitToast("密码重置成功");
        assertTrue(page.isFinishing());
    }

    @Test
    public void emailCodeGoesOnlyToTheAccountsAddressAndNeedsTheNetwork() throws Exception {
        openPage();
        EmailCodeBridge bridge = (EmailCodeBridge) shadowOf(web).getJavascriptInterface("fjdEmailCode");
        // An address other than the seeded one is refused, and sentCode staying null proves no
        // code was issued. The matching address then gets a code.
        bridge.mbEmailCode("{\"username\":\"" + account + "\",\"email\":\"other@mail.example\"}");
        awaitToast("邮件发送失败:邮箱与账号不匹配");
        assertNull(FjdUiStubRoutes.sentCode(account));
        bridge.mbEmailCode("{\"username\":\"" + account + "\",\"email\":\"" + account + "@mail.example\"}");
        awaitToast("邮件发送成功");
        assertNotNull(FjdUiStubRoutes.sentCode(account));

        // Clearing the active network info makes the third request fail with the connectivity
        // toast, even though its address matches.
        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        bridge.mbEmailCode("{\"username\":\"" + account + "\",\"email\":\"" + account + "@mail.example\"}");
        awaitToast("网络连接不可用，请检查网络后重试");
    }

    @Test
    public void storageIsSharedByThePagesBridges() throws Exception {
        openPage();
        StorageBridge storage = (StorageBridge) shadowOf(web).getJavascriptInterface("fjdStorage");
        // The second call's non-JSON input must neither throw nor overwrite "step". Reading the
        // value back through the gateway bridge shows that both bridges on the page share one
        // store.
        storage.setStorage("{\"key\":\"step\",\"value\":\"2\"}");
        storage.setStorage("not json");
        assertEquals("2", ((GatewayBridge) shadowOf(web).getJavascriptInterface("fjdGateway")).getStorage("step"));
    }
}
