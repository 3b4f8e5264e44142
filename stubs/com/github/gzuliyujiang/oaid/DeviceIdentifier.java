/*
 * Stand-in for the Android_CN_OAID library's com.github.gzuliyujiang.oaid.DeviceIdentifier (served from
 * JitPack only): registering does nothing, as on an emulator without a vendor id service.
 */
package com.github.gzuliyujiang.oaid;

import android.app.Application;

public final class DeviceIdentifier {
    private DeviceIdentifier() {
    }

    public static void register(Application application) {
    }
}
