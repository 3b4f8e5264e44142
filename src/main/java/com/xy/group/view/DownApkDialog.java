/*
 * Offers a new game version. Update hands the address to the system DownloadManager, which shows a
 * notification once the download finishes, and closes the dialog; cancel only closes it. The
 * dialog stays cancellable by back as well.
 */
package com.xy.group.view;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.xy.group.util.ResUtil;
import com.xy.group.util.ToastUtils;

/**
 * 新版本提示：更新时由系统下载管理器下载安装包，下载完成后点通知安装
 */
public class DownApkDialog extends Dialog {

    public DownApkDialog(final Context context, String updateDesc, final String downUrl) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResUtil.getLayoutResId(context, "xy_dialog_down_apk"));
        ((TextView) findViewById(ResUtil.getIdResId(context, "xy_tv_down_desc"))).setText(updateDesc);
        findViewById(ResUtil.getIdResId(context, "xy_btn_down_update")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DownloadManager.Request accepts only http and https addresses and throws
                // otherwise, so downUrl must use one of them.
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downUrl));
                request.setTitle("游戏更新");
                // The package mime type lets tapping the completion notification open the
                // installer.
                request.setMimeType("application/vnd.android.package-archive");
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // The app-specific external Downloads folder needs no storage permission; every
                // update is saved under the same name, update.apk.
                request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "update.apk");
                ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                ToastUtils.show(context, "正在下载新版本，完成后点击通知安装");
                dismiss();
            }
        });
        // Cancel only closes the dialog, so the update is optional and nothing is downloaded.
        findViewById(ResUtil.getIdResId(context, "xy_btn_down_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
