/*
 * Shows the given restriction text in a dialog that back and outside taps cannot close. Its single
 * exit button tells XYGameSDK to exit with code 0 and then finishes the Activity.
 */
package com.xy.group.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.xy.group.XYGameSDK;
import com.xy.group.util.ResUtil;

/**
 * 防沉迷提示：不允许继续游戏时显示限制原因，只能退出游戏
 */
public class AntiDialog extends Dialog {

    public AntiDialog(final Activity activity, String noticeMsg) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResUtil.getLayoutResId(activity, "xy_dialog_anti"));
        setCancelable(false);
        ((TextView) findViewById(ResUtil.getIdResId(activity, "xy_tv_anti_notice"))).setText(noticeMsg);
        findViewById(ResUtil.getIdResId(activity, "xy_btn_anti_exit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before finish keeps the Activity from closing with the dialog window
                // still attached.
                dismiss();
                XYGameSDK.getInstance().exitGame(0);
                activity.finish();
            }
        });
    }
}
