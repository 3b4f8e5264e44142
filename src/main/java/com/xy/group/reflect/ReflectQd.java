/*
 * Creates the channel adapter by reflection and returns it as a PlatformSDK; when that fails, it
 * tells the listener and returns null.
 */
package com.xy.group.reflect;

import android.content.Context;

import com.xy.group.platform.PlatformSDK;
import com.xy.group.util.LogUtils;
import com.xy.group.xysdk.callback.XYResultListener;

/**
 * 渠道平台适配（com.xy.sdk.platform.XY）按类名反射创建；失败时告知 listener 并返回 null
 */
public class ReflectQd {
    private static final String PLATFORM_CLASS = "com.xy.sdk.platform.XY";

    public static PlatformSDK initXY(Context context, XYResultListener listener) {
        try {
            // The class needs a public (Context, XYResultListener) constructor and must extend
            // PlatformSDK. An exception thrown by its initPlatform arrives wrapped and is caught
            // here too, as is a class of the wrong type.
            return (PlatformSDK) Class.forName(PLATFORM_CLASS).getConstructor(Context.class, XYResultListener.class)
                    .newInstance(context, listener);
        } catch (Exception e) {
            LogUtils.e("ReflectQd ---> 渠道平台创建失败: " + e);
            listener.onFail(-1, "渠道初始化失败");
            return null;
        }
    }
}
