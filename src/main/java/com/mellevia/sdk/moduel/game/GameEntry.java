/*
 * Runs the enter-game flow on top of GameApi. enterGame can show a loading dialog, calls
 * GameApi.enterGame and, on success, logs a GDTAction event when bit 0x20 of the SDK config flags
 * is set, then notifies the EnterGameCallBack. If a failure happens while the loading dialog is in
 * use, a retry dialog appears. Its retry button calls enterGame again with loading on, and its
 * cancel button goes through FjdSdk.handleBackAction before calling callBack.exit. updateRole
 * turns GameApi.reportRole results into UpdateRoleCallBack calls.
 */
package com.mellevia.sdk.moduel.game;

import android.app.Activity;
import android.view.View;

import com.mellevia.sdk.api.EnterGameCallBack;
import com.mellevia.sdk.api.ExitCallBack;
import com.mellevia.sdk.api.FjdSdk;
import com.mellevia.sdk.api.UpdateRoleCallBack;
import com.mellevia.sdk.http.ResultListener;
import com.mellevia.sdk.local.LocalConfig;
import com.mellevia.sdk.widget.LoadingDialog;
import com.mellevia.sdk.widget.MessageDialog;
import com.qq.gdt.action.GDTAction;

public class GameEntry {
    /**
     * 进入游戏发生错误
     * @param desc 错误描述
     */
    public static void showEnterError(Activity activity, EnterGameCallBack callBack, int code, String desc) {
        // The code is passed along, but the retry dialog puts only desc into its message.
        showRetryDialog(activity, callBack, code, desc);
    }

    private static void showRetryDialog(final Activity activity, final EnterGameCallBack callBack, final int code, final String desc) {
        final MessageDialog dialog = new MessageDialog(activity);
        dialog.show();
        dialog.setTitle("提示");
        dialog.setMessage("获取数据失败:" + desc);
        dialog.setPositiveButton("重试", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Retry always passes loading as true, so a failed retry shows this dialog again,
                // and the user can keep retrying until success or cancel.
                enterGame(activity, callBack, true);
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed and callBack.exit is called only if handleBackAction
                // invokes exit(); otherwise the dialog stays open.
                FjdSdk.handleBackAction(activity, new ExitCallBack() {
                    @Override
                    public void exit() {
                        dialog.dismiss();
                        if (callBack != null) {
                            callBack.exit();
                        }
                    }
                });
            }
        });
    }

    /**
     * 请求进入游戏
     * @param activity 上下文
     * @param loading 是否显示加载框
     */
    public static void enterGame(final Activity activity, final EnterGameCallBack callBack, final boolean loading) {
        if (loading) {
            LoadingDialog.show(activity);
        }

        GameApi.enterGame(activity, new ResultListener<String>() {
            @Override
            public void onSuccess(String result) {
                if (loading) {
                    LoadingDialog.dismiss();
                }

                // GDT enter game
                if ((LocalConfig.getInstance().getSdkConfig().getFlags() & 0x20) == 32) {
                    GDTAction.logAction("ENTER_GAME");
                }

                if (callBack != null) {
                    callBack.success();
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                // Only the loading path reports a failure; with loading false, a failure reaches
                // neither a dialog nor callBack.
                if (loading) {
                    LoadingDialog.dismiss();
                    showEnterError(activity, callBack, code, desc);
                }
            }
        });
    }

    /**
     * 数据上报
     * @param callBack 回调
     */
    public static void updateRole(final UpdateRoleCallBack callBack) {
        // reportRole succeeds with a null result, so callBack.success gets no data; on failure
        // only desc is passed on and the code is dropped.
        GameApi.reportRole(new ResultListener<String>() {
            @Override
            public void onSuccess(String result) {
                if (callBack != null) {
                    callBack.success();
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                if (callBack != null) {
                    callBack.failed(desc);
                }
            }
        });
    }
}
