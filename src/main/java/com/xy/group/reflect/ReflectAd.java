/*
 * Calls an optional ad module by class name through reflection, so the SDK builds and runs without
 * it. Each public method maps to one static method on that class, and only the show request
 * reports failure back to the game.
 */
package com.xy.group.reflect;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.xy.group.util.LogUtils;
import com.xy.group.xysdk.callback.XYAdResultListener;
import com.xy.group.xysdk.model.init.InitParams;

import java.lang.reflect.InvocationTargetException;

/**
 * 广告模块（可选，按类名反射调用）；未接入时记录日志，请求广告时告知游戏失败
 */
public class ReflectAd {
    private static final String AD_CLASS = "com.xy.ad.AdSdk";

    /**
     * Looks up a public static method with exactly these parameter types and calls it with no
     * instance. Returns true only when it ran without throwing: an absent class or method logs a
     * warning, and an exception thrown by the method logs an error with its cause.
     */
    private static boolean invoke(String method, Class<?>[] types, Object... args) {
        try {
            Class.forName(AD_CLASS).getMethod(method, types).invoke(null, args);
            return true;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException e) {
            LogUtils.w("ReflectAd ---> 广告模块未接入: " + method + " " + e);
        } catch (InvocationTargetException e) {
            LogUtils.e("ReflectAd ---> " + method + " 异常: " + e.getCause());
        }
        return false;
    }

    public static void invokeGameAPP(Application application, InitParams initParams) {
        invoke("initApp", new Class<?>[]{Application.class, InitParams.class}, application, initParams);
    }

    public static void invokeGameInit(Activity activity, Context context, String deviceId) {
        invoke("init", new Class<?>[]{Activity.class, Context.class, String.class}, activity, context, deviceId);
    }

    public static void invokeGameAdv(Context context, String adId, String ext, ViewGroup container, XYAdResultListener listener) {
        // A false result, whether from an absent module or an exception inside showAd, becomes
        // onFail(0) for the game.
        if (!invoke("showAd", new Class<?>[]{Context.class, String.class, String.class, ViewGroup.class, XYAdResultListener.class},
                context, adId, ext, container, listener)) {
            listener.onFail(0, "广告模块不可用");
        }
    }
}
