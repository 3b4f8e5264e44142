/*
 * Hosts one WebView page per launch. The static open methods store the close callback in a static
 * field and pass the url and a scan flag in the Intent. onCreate then builds the WebView with
 * JavaScript, DOM storage and four script bridges, and finish hands the stored callback over at
 * most once. Links that are not http or https go to whichever app handles them. Because the
 * callback lives in one static field, starting a second page before the first closes replaces the
 * first page's callback.
 */
package com.mellevia.sdk.moduel.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.mellevia.sdk.local.LocalConfig;
import com.mellevia.sdk.moduel.h5.EmailCodeBridge;
import com.mellevia.sdk.moduel.h5.GatewayBridge;
import com.mellevia.sdk.moduel.h5.StorageBridge;
import com.mellevia.sdk.moduel.h5.VerifyQuestionBridge;
import com.mellevia.sdk.utils.LogUtil;
import com.mellevia.sdk.utils.ResourceUtils;

/**
 * 网页（协议、支付、客服、找回密码）：WebView 注册 H5 桥接，页面关闭时执行关闭回调
 */
public class ProxyWebActivity extends Activity {
    private static final String TAG = "ProxyWebActivity";
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_SCAN = "scan";

    /**
     * Runnable 不能放进 Intent，所以由静态字段带到页面，页面关闭时执行一次
     */
    private static Runnable onClose;

    private WebView webView;

    public static void open(Activity activity, String url, Runnable onCloseCallback) {
        start(activity, url, false, onCloseCallback);
    }

    /**
     * 扫码支付页：整页缩放显示二维码
     */
    public static void openScanPay(Activity activity, String url, Runnable onCloseCallback) {
        start(activity, url, true, onCloseCallback);
    }

    /**
     * 内置页面：kefu 为 true 时打开 init 保存的在线客服页
     */
    public static void open(Activity activity, boolean kefu) {
        // When kefu is false the url stays null, so the toast shows and no page opens; the same
        // happens when init saved no support url.
        String url = kefu ? LocalConfig.getInstance().getKefuUrl() : null;
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(activity, "暂未分配客服", Toast.LENGTH_SHORT).show();
            return;
        }
        open(activity, url, null);
    }

    public static void open(Activity activity, String url) {
        open(activity, url, null);
    }

    private static void start(Activity activity, String url, boolean scan, Runnable onCloseCallback) {
        // Set before startActivity so the callback is in place by the time the page can close.
        onClose = onCloseCallback;
        Intent intent = new Intent(activity, ProxyWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_SCAN, scan);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "fjd_activity_web"));
        findViewById(ResourceUtils.getId(this, "fjd_web_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        webView = (WebView) findViewById(ResourceUtils.getId(this, "fjd_web_view"));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Scan pages use the wide viewport with overview mode, so the whole page fits the screen
        // zoomed out.
        if (getIntent().getBooleanExtra(EXTRA_SCAN, false)) {
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
        }
        // Page scripts reach each bridge by the name given here; every bridge gets this activity
        // and the WebView.
        webView.addJavascriptInterface(new StorageBridge(this, webView), "fjdStorage");
        webView.addJavascriptInterface(new GatewayBridge(this, webView), "fjdGateway");
        webView.addJavascriptInterface(new VerifyQuestionBridge(this, webView), "fjdVerifyQuestion");
        webView.addJavascriptInterface(new EmailCodeBridge(this, webView), "fjdEmailCode");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The prefix covers both http and https; returning false lets the WebView load the
                // link itself.
                if (url.startsWith("http")) {
                    return false;
                }
                // 支付宝/微信等应用的链接交给对应应用
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    LogUtil.debug(TAG, "no app for " + url);
                }
                // Returning true stops the WebView from loading a scheme it cannot show, whether
                // or not an app took the link.
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void finish() {
        super.finish();
        // The field is cleared before the callback runs. A second finish call therefore does not
        // run it again, and a callback that opens another page keeps that page's new callback.
        Runnable callback = onClose;
        onClose = null;
        if (callback != null) {
            callback.run();
        }
    }
}
