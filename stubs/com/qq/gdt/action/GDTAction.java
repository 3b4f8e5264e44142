/*
 * Stand-in for Tencent's com.qq.gdt.action.GDTAction (ad conversion reporting; a plain stand-in): an
 * action is only logged.
 */
package com.qq.gdt.action;

import android.util.Log;

import org.json.JSONObject;

public class GDTAction {
    public static void logAction(String action) {
        Log.d("GDTAction", action);
    }

    public static void logAction(String action, JSONObject params) {
        Log.d("GDTAction", action + " " + params);
    }
}
