/*
 * Runs one runtime-permission round for an Activity. requestPermissions asks only for what is
 * still missing, and the Activity must pass its onRequestPermissionsResult into
 * requestPermissionsResult for the callback to fire.
 */
package com.xy.group.xypermission;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.example.game.util.PermissionUtil;
import com.xy.group.util.LogUtils;
import com.xy.group.xypermission.callback.PermissionInterface;

/**
 * 权限申请：只申请未授予的权限；结果全部授予时 requestPermissionsSuccess，否则 requestPermissionsFail
 */
public class PermissionHelper {
    private final Activity mActivity;
    private final PermissionInterface mCallback;

    public PermissionHelper(Activity activity, PermissionInterface callback) {
        mActivity = activity;
        mCallback = callback;
    }

    public void requestPermissions(String[] permissions) {
        String[] denied = PermissionUtil.getDeniedPermissions(mActivity, permissions);
        // A null list from PermissionUtil is taken as nothing left to ask, so success is reported
        // at once, with no system prompt.
        if (denied == null) {
            mCallback.requestPermissionsSuccess();
        } else {
            PermissionUtil.requestPermissions(mActivity, denied, mCallback.getPermissionsRequestCode());
        }
    }

    public void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes belong to other callers and are ignored.
        if (requestCode != mCallback.getPermissionsRequestCode()) {
            return;
        }
        // The first denial reports failure once and stops; an empty grantResults array skips the
        // loop and counts as success.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                LogUtils.d("PermissionHelper ---> 权限被拒绝");
                mCallback.requestPermissionsFail();
                return;
            }
        }
        mCallback.requestPermissionsSuccess();
    }
}
