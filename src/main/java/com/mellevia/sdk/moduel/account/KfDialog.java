/*
 * Shows contact channels (a QQ number, a QQ group and a WeChat account) filled from the cached
 * user profile, and reacts to a tap on each. The QQ row tries AccountHelper.openQqChat and copies
 * the number to the clipboard only when that call returns false. The group row does the same with
 * openQqGroup, while the WeChat row always copies and then calls openWxApp. Labels keep their
 * layout text when there is no profile or a field is empty.
 */
package com.mellevia.sdk.moduel.account;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mellevia.sdk.base.DialogController;
import com.mellevia.sdk.local.LocalConfig;
import com.mellevia.sdk.moduel.login.UserProfile;

public class KfDialog extends DialogController {
    /**
     * This is the value handed to openQqGroup, separate from the displayed group text; it stays
     * null when there is no profile.
     */
    private String qqNumber;
    private TextView qqNumberView;
    private TextView qqGroupView;
    private TextView wxView;

    public KfDialog(Activity activity) {
        super(activity);
    }

    @Override
    public String getLayoutName() {
        return "ch_dialog_kf";
    }

    @Override
    public void initViews() {
        this.findView("ch_dialog_kf_close").setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                KfDialog.this.dismiss();
            }
        });
        this.findView("ch_dialog_kf_item_qq").setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // The label is read at tap time, so what gets opened or copied is the profile text
                // set below, or the layout's default when the profile gave none.
                String qq =  KfDialog.this.qqNumberView.getText().toString();
                // The string "clipboard" is the value of Context.CLIPBOARD_SERVICE.
                if(!AccountHelper.openQqChat(KfDialog.this.activity, qq)){
                    ((ClipboardManager)KfDialog.this.activity.getSystemService("clipboard"))
                            .setPrimaryClip(ClipData.newPlainText("text", qq));
                    Toast.makeText(KfDialog.this.activity, "\u5df2\u590d\u5236QQ\u53f7", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.findView("ch_dialog_kf_item_qq_club").setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // The check short-circuits: with an empty qqNumber, openQqGroup is never called
                // and the displayed group text is copied instead.
                if (TextUtils.isEmpty(KfDialog.this.qqNumber) || !AccountHelper.openQqGroup(KfDialog.this.activity, KfDialog.this.qqNumber)) {
                    final String qqGroup = KfDialog.this.qqGroupView.getText().toString();
                    ((ClipboardManager)KfDialog.this.activity.getSystemService("clipboard"))
                            .setPrimaryClip(ClipData.newPlainText("text", qqGroup));
                    Toast.makeText(KfDialog.this.activity, "\u5df2\u590d\u5236QQ\u7fa4\u53f7", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.findView("ch_dialog_kf_item_wx").setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // Copying happens before openWxApp, so the account is already on the clipboard
                // when the other app opens.
                final String wx = KfDialog.this.wxView.getText().toString();
                ((ClipboardManager)KfDialog.this.activity.getSystemService("clipboard"))
                        .setPrimaryClip(ClipData.newPlainText("text", wx));
                Toast.makeText(KfDialog.this.activity, "已复制微信公众号", Toast.LENGTH_SHORT).show();
                AccountHelper.openWxApp(KfDialog.this.activity);
            }
        });
        // These lookups come after the listeners are attached, which works because the listeners
        // only read these fields when tapped.
        this.qqNumberView = (TextView) this.findView("ch_dialog_kf_qq");
        this.qqGroupView = (TextView) this.findView("ch_dialog_kf_qq_club");
        this.wxView = (TextView) this.findView("ch_dialog_kf_wx");
        final UserProfile userProfile = LocalConfig.getInstance().getUserProfile();
        if (userProfile != null) {
            if (!TextUtils.isEmpty(userProfile.qqNumberText)) {
                this.qqNumberView.setText(userProfile.qqNumberText);
            }
            if (!TextUtils.isEmpty(userProfile.wxText)) {
                this.wxView.setText(userProfile.wxText);
            }
            if (!TextUtils.isEmpty(userProfile.qqGroupText)) {
                this.qqGroupView.setText(userProfile.qqGroupText);
            }
            // This is assigned even when empty, and an empty value makes the group row fall back
            // to copying.
            this.qqNumber = userProfile.qqNumber;
        }
    }
}
