/*
 * Stand-in for the MSA device-identifier SDK (com.bun.miitmdid, the "miit_mdid" aar), which no registry serves.
 * Not the real SDK: it reports what an emulator gets, "device not supported" and no OAID.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    /** The SDK's code for a device that does not support the identifiers. */
    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        listener.OnSupport(false, null);
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
