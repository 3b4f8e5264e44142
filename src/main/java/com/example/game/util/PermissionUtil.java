/*
 * Wraps runtime permission calls and does nothing below API 23 (M), where runtime permission
 * checks do not apply.
 */
package com.example.game.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

public class PermissionUtil {


    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
            activity.requestPermissions(permissions,requestCode);
        }
    }

    /**
     * Returns only the permissions that are not granted. For example, [CAMERA, READ_PHONE_STATE]
     * with only CAMERA granted gives [READ_PHONE_STATE]. It returns null both when every
     * permission is granted and below API 23, so null means there is nothing to request.
     */
    public static String[] getDeniedPermissions(Context context, String[] permissions){
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) {
            ArrayList<String> deniedList = new ArrayList<>();
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission)!= PackageManager.PERMISSION_GRANTED){
                    deniedList.add(permission);
                }
            }
            if (deniedList.size()>0){
                return  deniedList.toArray(new String[deniedList.size()]);
            }else {
                return null;
            }
        }
        return  null;
    }


}
