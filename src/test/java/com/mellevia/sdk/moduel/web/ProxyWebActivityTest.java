/*
 * Tests ProxyWebActivity, the WebView host that SDK flows open for pay, recovery and
 * customer-service pages. The two public static helpers are shared with other tests. startedPage
 * turns the intent recorded by the last open(...) into a running activity, and webView finds its
 * WebView by resource name. Tests check the loaded URL, JavaScript settings, the four bridge
 * names, the close callback firing once, and the scan-pay and built-in customer-service variants.
 */
package com.mellevia.sdk.moduel.web;

import static com.mellevia.sdk.moduel.UiTestSupport.awaitToast;
import static com.mellevia.sdk.moduel.UiTestSupport.fresh;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.mellevia.sdk.local.LocalConfig;
import com.mellevia.sdk.moduel.h5.EmailCodeBridge;
import com.mellevia.sdk.moduel.h5.GatewayBridge;
import com.mellevia.sdk.moduel.h5.StorageBridge;
import com.mellevia.sdk.moduel.h5.VerifyQuestionBridge;
import com.mellevia.sdk.moduel.init.InitRequests;
import com.mellevia.sdk.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web page host: the open forms its callers use, the bridges, the close callback. */
@RunWith(RobolectricTestRunner.class)
public class ProxyWebActivityTest {

    /** Starts the page the last open(...) asked for, as the system would. */
    public static ProxyWebActivity startedPage(Activity host) {
        // getNextStartedActivity consumes the recorded intent, so each open(...) call pairs with
        // exactly one startedPage call. A null there would throw on getComponent.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ProxyWebActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ProxyWebActivity.class, intent).setup().get();
    }

    public static WebView webView(ProxyWebActivity page) {
        return page.findViewById(ResourceUtils.getId(page, "fjd_web_view"));
    }

    @Test
    public void openLoadsThePageWithTheBridgesAndRunsTheCallbackOnceWhenItCloses() throws Exception {
        Activity host = fresh();
        // A one-element array lets the anonymous Runnable count calls.
        final int[] closed = new int[1];
        ProxyWebActivity.open(host, "http://127.0.0.1/pay.html", new Runnable() {
            @Override
            public void run() {
                closed[0]++;
            }
        });
        ProxyWebActivity page = startedPage(host);
        WebView web = webView(page);
        assertEquals("http://127.0.0.1/pay.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(web).getJavascriptInterface("fjdStorage") instanceof StorageBridge);
        assertTrue(shadowOf(web).getJavascriptInterface("fjdGateway") instanceof GatewayBridge);
        assertTrue(shadowOf(web).getJavascriptInterface("fjdVerifyQuestion") instanceof VerifyQuestionBridge);
        assertTrue(shadowOf(web).getJavascriptInterface("fjdEmailCode") instanceof EmailCodeBridge);

        // The close button finishes the page and runs the callback once. A later finish() must not
        // run it again, so the count stays 1.
        page.findViewById(ResourceUtils.getId(page, "fjd_web_close")).performClick();
        assertTrue(page.isFinishing());
        assertEquals(1, closed[0]);
        page.finish();
        assertEquals(1, closed[0]);
    }

    @Test
    public void scanPayFitsThePageAndTheBuiltInPageIsTheKefuLink() throws Exception {
        Activity host = fresh();
        ProxyWebActivity.openScanPay(host, "http://127.0.0.1/qr.html", null);
        // Scan pay turns on the wide viewport so the page fits the screen.
        assertTrue(webView(startedPage(host)).getSettings().getUseWideViewPort());

        // The built-in page depends on a customer-service URL. Before fetchServiceContacts there
        // is none, so it only toasts and starts nothing; afterwards it loads getKefuUrl().
        ProxyWebActivity.open(host, true);
        awaitToast("暂未分配客服");
        assertNull(shadowOf(host).getNextStartedActivity());
        InitRequests.fetchServiceContacts();
        ProxyWebActivity.open(host, true);
        assertEquals(LocalConfig.getInstance().getKefuUrl(), shadowOf(webView(startedPage(host))).getLastLoadedUrl());
    }
}
