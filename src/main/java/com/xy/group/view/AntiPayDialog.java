/*
 * Shows a message with one OK button that just dismisses; PlatformSDK.pay uses it for the server
 * text when an order is refused with -999.
 */
package com.xy.group.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.xy.group.util.ResUtil;

/**
 * 防沉迷限制消费提示
 */
public class AntiPayDialog extends Dialog {

    public AntiPayDialog(Context context, String msg) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Unlike AntiDialog it stays cancellable, so back also closes it, and no payment callback
        // is tied to it.
        setContentView(ResUtil.getLayoutResId(context, "xy_dialog_anti_pay"));
        ((TextView) findViewById(ResUtil.getIdResId(context, "xy_tv_anti_pay_msg"))).setText(msg);
        findViewById(ResUtil.getIdResId(context, "xy_btn_anti_pay_ok")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
