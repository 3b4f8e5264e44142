/*
 * Shows customer-service contact details taken from LocalConfig, copies the QQ value to the
 * clipboard and opens the service URL in ProxyWebActivity. It can be opened from a general parent
 * dialog or from the login dialog. Each constructor fills only one of the two back targets, and
 * the back button returns to whichever one is set.
 */
package com.mellevia.sdk.moduel.floatview;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mellevia.sdk.base.DialogController;
import com.mellevia.sdk.local.LocalConfig;
import com.mellevia.sdk.moduel.login.LoginDialog;
import com.mellevia.sdk.moduel.web.ProxyWebActivity;

public class KefuContactDialog extends DialogController {
    /**
     * Per instance only one of parentDialog and loginDialog is set and the other stays null, which
     * is why back checks both.
     */
    public DialogController parentDialog;
    public LoginDialog loginDialog;
    public KefuContactDialog(Activity activity, DialogController parent) {
        super(activity);
        parentDialog = parent;
    }
    @Override
    public String getLayoutName() {
        return "fjd_dialog_kefu_contact";
    }

    @Override
    public void initViews() {
        TextView qqTextView = (TextView) findView("fjd_kefu_qq");
        TextView gzhTextView = (TextView) findView("fjd_kefu_gzh");
        // Both texts are read once when the views are built.
        qqTextView.setText(LocalConfig.getInstance().getKefuQq());
        gzhTextView.setText(LocalConfig.getInstance().getKefuGzh());
        findView("ch_dialog_info_goback").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (parentDialog!=null) {
                    parentDialog.show();
                }
                if (loginDialog!=null) {
                    loginDialog.showAgain();
                }
            }
        });
        findView("fjd_kefu_qq_copy").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the value read from LocalConfig at tap time, not the text on screen.
                ClipData mClipData = ClipData.newPlainText("text", LocalConfig.getInstance().getKefuQq());
                cm.setPrimaryClip(mClipData);
                Toast.makeText(activity, "复制成功", Toast.LENGTH_SHORT).show();
            }
        });
        findView("fjd_kefu_gzh_copy").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = LocalConfig.getInstance().getKefuUrl();
                // Despite the button id, this opens a web page: the URL must be non-empty and
                // start with http, which also admits https, while an empty value or an ftp link
                // shows the not-assigned toast.
                if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
                    Toast.makeText(activity, "暂未分配客服", Toast.LENGTH_SHORT).show();
                    return;
                }
                ProxyWebActivity.open(activity, url);
            }
        });
    }

    /**
     * Used from the login flow, where back calls loginDialog.showAgain instead of showing a
     * parent.
     */
    public KefuContactDialog(Activity activity, LoginDialog login) {
        super(activity);
        loginDialog = login;
    }
}
