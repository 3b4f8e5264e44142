/*
 * Callbacks for the outcome of a permission request, plus the code that identifies the request.
 */
package com.xy.group.xypermission.callback;

/**
 * 权限申请结果回调
 */
public interface PermissionInterface {
    void requestPermissionsSuccess();

    void requestPermissionsFail();

    int getPermissionsRequestCode();
}
