/*
 * Shows one agreement page in a WebView, with a back button that closes the Activity. Both the
 * title and the page come from static fields in PrivatyUtil, so those must be set before the
 * Activity starts.
 */
package com.xy.group.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.xy.group.util.ResUtil;
import com.xy.group.util.ToastUtils;

/**
 * 用户协议 / 隐私政策页面：标题与地址取自 PrivatyUtil（配置中未给地址时为 "0" 或 ""，不加载）
 */
public class PrivacyPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResUtil.getLayoutResId(this, "xy_activity_privacy"));
        ((TextView) findViewById(ResUtil.getIdResId(this, "xy_tv_privacy_title"))).setText(PrivatyUtil.titleText);
        findViewById(ResUtil.getIdResId(this, "xy_btn_privacy_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(ResUtil.getIdResId(this, "xy_web_privacy"));
        // Without a WebViewClient, a link tapped in the page would open outside the app; with one,
        // navigation stays in this WebView.
        webView.setWebViewClient(new WebViewClient());
        if (TextUtils.isEmpty(PrivatyUtil.openUrl) || "0".equals(PrivatyUtil.openUrl)) {
            ToastUtils.show(this, "暂无" + PrivatyUtil.titleText + "内容");
        } else {
            webView.loadUrl(PrivatyUtil.openUrl);
        }
    }
}
