/*
 * Stand-in for the Android_CN_OAID library's com.github.gzuliyujiang.oaid.DeviceID (served from JitPack
 * only): reports OAID as not supported and gives no id, as an emulator does.
 */
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public final class DeviceID {
    private DeviceID() {
    }

    public static boolean supportedOAID(Context context) {
        return false;
    }

    public static String getOAID() {
        return "";
    }
}
