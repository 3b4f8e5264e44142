/*
 * A non-cancellable prompt shown over the agreement dialog. Confirm closes only this prompt and
 * returns to the agreement, while cancel closes both dialogs and finishes the Activity.
 */
package com.xy.group.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.xy.group.util.ResUtil;

/**
 * 不同意协议时的温馨提示：可返回再看协议，或退出游戏
 */
public class WarmPromptDialog extends Dialog {

    public WarmPromptDialog(final Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResUtil.getLayoutResId(context, "xy_dialog_warm_prompt"));
        setCancelable(false);
        findViewById(ResUtil.getIdResId(context, "xy_btn_warm_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(ResUtil.getIdResId(context, "xy_btn_warm_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Requires PrivatyUtil.agreeDialog to be set and context to be an Activity;
                // otherwise this listener throws.
                PrivatyUtil.agreeDialog.dismiss();
                ((Activity) context).finish();
            }
        });
    }
}
