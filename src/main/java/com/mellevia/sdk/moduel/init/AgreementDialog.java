/*
 * Shows the agreement dialog that must be accepted before use. Its text holds three bracketed
 * document titles, and each becomes a highlighted link. initViews takes the buttons and text view
 * from the named layout, wires the buttons, then builds the spans and sets them on the text view.
 * Tapping a link with a configured URL hides the dialog and opens ProxyWebActivity with a runnable
 * that shows the same dialog again. Accepting records the choice and runs onAgree, while refusing
 * kills the app's process.
 */
package com.mellevia.sdk.moduel.init;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Process;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mellevia.sdk.base.DialogController;
import com.mellevia.sdk.local.AgreementUtils;
import com.mellevia.sdk.local.LocalConfig;
import com.mellevia.sdk.moduel.web.ProxyWebActivity;

public class AgreementDialog extends DialogController {
    private Context context;
    public Button confirmButton;
    public Button cancelButton;
    public TextView contentView;
    public Runnable onAgree;
    /**
     * The three titles searched for in initViews must appear here verbatim; if one is missing,
     * indexOf gives -1 and setSpan rejects the negative range.
     */
    private String text = "感谢您使用本产品，您使用本产品前应当阅读并同意《用户协议》、《隐私政策》、《第三方SDK收集使用信息说明》。当您点击接受并开始使用产品服务时，即表示您已理解并同意该条款内容，该条款将对您产生法律约束力。如您拒绝，将无法进入该游戏。";

    /**
     * Field initializers run in declaration order, so text has to be declared above this line or
     * the builder would get a null source.
     */
    public SpannableStringBuilder spannable = new SpannableStringBuilder(text);
    public ForegroundColorSpan highlightSpan = new ForegroundColorSpan(Color.parseColor("#89dce5"));

    public AgreementDialog(Activity activity, Runnable onAgree) {
        super(activity);
        this.context = activity;
        this.onAgree = onAgree;
    }

    @Override
    public String getLayoutName() {
        return "fjd_dialog_agreenment";
    }

    @Override
    public void initViews() {
        cancelButton = (Button) findView("ch_dialog_bound_btn_cancel");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Ends the whole process instead of closing the dialog, so the app cannot continue
                // without accepting.
                Process.killProcess(Process.myPid());
            }
        });
        confirmButton = (Button) findView("ch_dialog_bound_btn_ok");
        contentView = (TextView) findView("fjd_dialog_agreenment_content");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Acceptance is stored first, then onAgree runs, then the dialog is dismissed;
                // onAgree must not be null.
                AgreementUtils.setAgreementAccepted(context);
                onAgree.run();
                dialog.dismiss();
            }
        });
        // A transparent highlight stops LinkMovementMethod from painting a colored block over a
        // pressed link.
        contentView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        int spanUserAgreeStart = text.indexOf("《用户协议》");
        // The end is exclusive: the start plus the title's length, which is six characters for
        // this title, brackets included.
        int spanUserAgreeEnd = text.indexOf("《用户协议》") + "《用户协议》".length();
        int spanPrivacyStart = text.indexOf("《隐私政策》");
        int spanPrivacyEnd = text.indexOf("《隐私政策》") + "《隐私政策》".length();
        int spanSdkStart = text.indexOf("《第三方SDK收集使用信息说明》");
        // This title is 16 characters long, brackets included, so its span ends 16 past its start.
        int spanSdkEnd = text.indexOf("《第三方SDK收集使用信息说明》") + "《第三方SDK收集使用信息说明》".length();
        spannable.setSpan(highlightSpan, spanUserAgreeStart, spanUserAgreeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // One span object can be attached to a Spannable only once, and setting it again just
        // moves it. The second and third ranges therefore get wrapped copies of the same color.
        spannable.setSpan(CharacterStyle.wrap(highlightSpan), spanPrivacyStart, spanPrivacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(CharacterStyle.wrap(highlightSpan), spanSdkStart, spanSdkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //《用户协议》
        Runnable onCloseWeb = new Runnable() {
            @Override
            public void run() {
                // Runs through the callback handed to ProxyWebActivity.open.
                dialog.show();
            }

        };
        ClickableSpan clickUserAgree = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = LocalConfig.getInstance().getUserAgreementUrl();
                if (!TextUtils.isEmpty(url)) {
                    ProxyWebActivity.open(activity, url, onCloseWeb);
                    // Hidden rather than dismissed, so onCloseWeb can show this same instance
                    // again. With no URL configured, the dialog stays up and only a toast appears.
                    dialog.hide();
                } else {
                    Toast.makeText(activity, "还未配置用户协议", Toast.LENGTH_SHORT).show();
                }
            }
        };

        //《隐私政策》
        ClickableSpan clickPrivicy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = LocalConfig.getInstance().getPrivacyPolicyUrl();
                if (!TextUtils.isEmpty(url)) {
                    ProxyWebActivity.open(activity, url, onCloseWeb);
                    dialog.hide();
                } else {
                    Toast.makeText(activity, "还未配置隐私政策", Toast.LENGTH_SHORT).show();
                }
            }
        };

        //《第三方SDK收集使用信息说明》
        ClickableSpan clickSdk = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = LocalConfig.getInstance().getSdkInfoUrl();
                if (!TextUtils.isEmpty(url)) {
                    ProxyWebActivity.open(activity, url, onCloseWeb);
                    dialog.hide();
                } else {
                    Toast.makeText(activity, "还未配置该文件", Toast.LENGTH_SHORT).show();
                }

            }
        };

        spannable.setSpan(clickUserAgree, spanUserAgreeStart, spanUserAgreeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(clickPrivicy, spanPrivacyStart, spanPrivacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(clickSdk, spanSdkStart, spanSdkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the ClickableSpans set above would not receive taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(spannable);
    }
}
