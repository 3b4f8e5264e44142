/*
 * Forwards app, init, login, register, role, lifecycle and purchase events to an optional
 * reporting module by class name through reflection. Every call is fire-and-forget, so a missing
 * module or a failing call is only logged and the game carries on. None of these methods returns a
 * result to its caller.
 */
package com.xy.group.reflect;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.xy.group.util.LogUtils;
import com.xy.group.xysdk.model.init.InitEvent;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

/**
 * 实时管家数据上报模块（可选，按类名反射调用）；未接入时记录日志后继续
 */
public class ReflectEvent {
    private static final String EVENT_CLASS = "com.xy.event.EventSdk";

    /**
     * getMethod needs an exact match of parameter types on a public static method. The module must
     * therefore declare HashMap, not Map, for the role events, and String for every purchase
     * field.
     */
    private static void invoke(String method, Class<?>[] types, Object... args) {
        try {
            Class.forName(EVENT_CLASS).getMethod(method, types).invoke(null, args);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException e) {
            LogUtils.w("ReflectEvent ---> 实时管家模块未接入: " + method + " " + e);
        } catch (InvocationTargetException e) {
            LogUtils.e("ReflectEvent ---> " + method + " 异常: " + e.getCause());
        }
    }

    public static void invokeEventApp(Application application, InitEvent initEvent) {
        invoke("onApplication", new Class<?>[]{Application.class, InitEvent.class}, application, initEvent);
    }

    public static void invokeEventInit(Context context, InitEvent initEvent, String deviceId, String mdid) {
        invoke("init", new Class<?>[]{Context.class, InitEvent.class, String.class, String.class}, context, initEvent, deviceId, mdid);
    }

    /**
     * Login and register carry only the channel string; no account data is passed.
     */
    public static void invokeEventLogin(String channel) {
        invoke("login", new Class<?>[]{String.class}, channel);
    }

    public static void invokeEventRegister(String channel) {
        invoke("register", new Class<?>[]{String.class}, channel);
    }

    public static void invokeEventCreateGameRole(HashMap<String, String> role) {
        invoke("createRole", new Class<?>[]{HashMap.class}, role);
    }

    public static void invokeEventUpdateLevel(HashMap<String, String> role) {
        invoke("updateLevel", new Class<?>[]{HashMap.class}, role);
    }

    public static void invokeEventResume(Activity activity) {
        invoke("onResume", new Class<?>[]{Activity.class}, activity);
    }

    public static void invokeEventPause(Activity activity) {
        invoke("onPause", new Class<?>[]{Activity.class}, activity);
    }

    /**
     * 购买：货币类型、商品名、商品id、数量、渠道、状态（0成功 1失败）、金额（分）
     */
    public static void invokeEventPurchase(String currency, String productName, String productId, String num,
                                           String channel, String status, String amount) {
        // Every field is a string, so the caller formats the numbers. For example, a successful
        // purchase of 6.00 passes status "0" and amount "600".
        invoke("purchase", new Class<?>[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class},
                currency, productName, productId, num, channel, status, amount);
    }
}
