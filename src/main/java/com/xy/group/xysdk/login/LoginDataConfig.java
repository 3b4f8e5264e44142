/*
 * Keeps the login token in a private SharedPreferences file, written by MLoginHandle on each
 * successful login.
 */
package com.xy.group.xysdk.login;

import android.content.Context;

/**
 * 登录令牌存储，未登录时为 ""
 */
public class LoginDataConfig {
    private static final String FILE = "xy_login_data";

    public static String getLoginToken(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString("login_token", "");
    }

    public static void setLoginToken(Context context, String token) {
        // apply() commits in memory at once and writes to disk in the background.
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString("login_token", token).apply();
    }
}
