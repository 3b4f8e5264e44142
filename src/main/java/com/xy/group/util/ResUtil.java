/*
 * Resolves resources by name at run time against the app's package, so the layouts, ids and
 * colours the SDK uses must be merged into the host app.
 */
package com.xy.group.util;

import android.content.Context;

/**
 * 按名字查找资源id（SDK不依赖宿主的R类）
 */
public class ResUtil {

    public static int getColorResId(Context context, String name) {
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }

    public static int getIdResId(Context context, String name) {
        // An unknown name returns 0 instead of throwing, so a misspelt id surfaces only later,
        // where the id is used.
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getLayoutResId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
