/*
 * Shows a lighter consent prompt using the same layout as the agreement dialog, with two document
 * links instead of three. Tapping a link with a configured URL hides the prompt and opens
 * ProxyWebActivity with a runnable that shows it again. An unconfigured URL only shows a toast.
 * Unlike the agreement dialog, cancelling just dismisses the prompt, and accepting runs onAgree
 * without storing anything.
 */
package com.mellevia.sdk.moduel.init;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import com.mellevia.sdk.local.LocalConfig;
import com.mellevia.sdk.moduel.web.ProxyWebActivity;

public class PrivacyPromptDialog extends DialogController {
    private Context context;
    public Button confirmButton;
    public Button cancelButton;
    public TextView contentView;
    public Runnable onAgree;
    /**
     * 《用户协议》 starts at index 27 and ends at 33, and 《隐私政策》 spans 34 to 40, the end of the text.
     * Each title must stay in the text, or indexOf gives -1 and setSpan fails.
     */
    private String text = "为了更好地保障您的合法权益，进入下一步前，请阅读并同意《用户协议》和《隐私政策》";

    /**
     * Built from text, so text must be declared above it, because initializers run in declaration
     * order.
     */
    public SpannableStringBuilder spannable = new SpannableStringBuilder(text);
    public ForegroundColorSpan highlightSpan = new ForegroundColorSpan(Color.parseColor("#89dce5"));

    public PrivacyPromptDialog(Activity activity, Runnable onAgree) {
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
                // Only closes the prompt; onAgree is not run, so the caller's next step does not
                // happen.
                dismiss();
            }
        });
        confirmButton = (Button) findView("ch_dialog_bound_btn_ok");
        contentView = (TextView) findView("fjd_dialog_agreenment_content");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // onAgree must be non-null; it runs before the dialog closes.
                onAgree.run();
                dialog.dismiss();
            }
        });
        // Transparent, so a pressed link shows no highlight block.
        contentView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        int spanUserAgreeStart = text.indexOf("《用户协议》");
        int spanUserAgreeEnd = text.indexOf("《用户协议》") + "《用户协议》".length();
        int spanPrivacyStart = text.indexOf("《隐私政策》");
        int spanPrivacyEnd = text.indexOf("《隐私政策》") + "《隐私政策》".length();
        spannable.setSpan(highlightSpan, spanUserAgreeStart, spanUserAgreeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Wrapped because the same span instance set twice would just move to the second range.
        spannable.setSpan(CharacterStyle.wrap(highlightSpan), spanPrivacyStart, spanPrivacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //《用户协议》
        Runnable onCloseWeb = new Runnable() {
            @Override
            public void run() {
                // Reached through ProxyWebActivity.open; it brings back the prompt that the link
                // click hid.
                dialog.show();
            }

        };
        ClickableSpan clickUserAgree = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = LocalConfig.getInstance().getUserAgreementUrl();
                if (!TextUtils.isEmpty(url)) {
                    ProxyWebActivity.open(activity, url, onCloseWeb);
                    // hide() keeps this instance so onCloseWeb can show it again, whereas
                    // dismiss() would end it.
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

        spannable.setSpan(clickUserAgree, spanUserAgreeStart, spanUserAgreeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(clickPrivicy, spanPrivacyStart, spanPrivacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Needed for the ClickableSpans to receive taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(spannable);
    }
}
