/*
 * Builds a dialog that shows agreement text built by the caller, keeps the clickable spans in that
 * text tappable, and leaves both buttons to one listener.
 */
package com.xy.group.privacy;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.xy.group.util.ResUtil;

/**
 * 服务条款和隐私政策弹窗：正文中的协议链接可点击，同意与取消按钮交给 setOnClickListener 设置的监听
 */
public class AgreementDialog extends Dialog {
    private final Context mContext;

    public AgreementDialog(Context context, CharSequence content, String confirmText, String title) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResUtil.getLayoutResId(context, "xy_dialog_agreement"));
        // Back and outside taps cannot close it, so the user must press one of the two buttons.
        setCancelable(false);
        ((TextView) findViewById(ResUtil.getIdResId(context, "xy_tv_agreement_title"))).setText(title);
        TextView contentView = findViewById(ResUtil.getIdResId(context, "xy_tv_agreement_content"));
        contentView.setText(content);
        // Without LinkMovementMethod, ClickableSpans in the text would draw but not react to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // Keeps a tapped link from getting the default selection highlight behind it.
        contentView.setHighlightColor(Color.TRANSPARENT);
        // A null confirmText keeps the label from the layout.
        if (confirmText != null) {
            ((Button) findViewById(ResUtil.getIdResId(context, "xy_btn_warm_confirm"))).setText(confirmText);
        }
    }

    /**
     * One listener serves both buttons, so it has to tell them apart by view id. Returning this
     * allows chaining after the constructor, and mContext is kept because the lookup here needs
     * it.
     */
    public AgreementDialog setOnClickListener(View.OnClickListener listener) {
        findViewById(ResUtil.getIdResId(mContext, "xy_btn_warm_confirm")).setOnClickListener(listener);
        findViewById(ResUtil.getIdResId(mContext, "xy_btn_warm_cancel")).setOnClickListener(listener);
        return this;
    }
}
