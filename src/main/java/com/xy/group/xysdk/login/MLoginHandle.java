/*
 * Turns a login JSON reply into saved state and callbacks: it stores the token in LoginDataConfig
 * and BaseCache, passes uid, user_name and token to the listener in a Bundle, then forwards any
 * auth_info to the real-name listener. A parse failure or a missing token or uid reports code 203
 * instead.
 */
package com.xy.group.xysdk.login;

import android.content.Context;
import android.os.Bundle;

import com.xy.group.data.BaseCache;
import com.xy.group.util.LogUtils;
import com.xy.group.xysdk.callback.RealNameResultListener;
import com.xy.group.xysdk.callback.XYResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录数据处理：保存令牌，把用户交给游戏
 */
public class MLoginHandle {

    /**
     * loginJson：{"uid","user_name","token","uinfo":{…}[,"auth_info"]}；游戏收到 uid、user_name、token
     */
    public static void loginMyData(Context context, String loginJson, XYResultListener listener, RealNameResultListener realNameListener) {
        try {
            JSONObject json = new JSONObject(loginJson);
            // getString throws when token is absent, so a reply without one goes straight to the
            // 203 failure and nothing is stored.
            String token = json.getString("token");
            LoginDataConfig.setLoginToken(context, token);
            BaseCache.CACHE.putPREloginDef(token);
            Bundle bundle = new Bundle();
            // The token is already saved by this point, so a reply that has a token but no uid
            // still leaves the token stored and then reports failure.
            bundle.putString("uid", json.getString("uid"));
            // optString yields "" for a missing user_name, so only uid and token are required.
            bundle.putString("user_name", json.optString("user_name"));
            bundle.putString("token", token);
            LogUtils.d("MLoginHandle ---> 登录成功 uid: " + json.getString("uid"));
            // Success is delivered before the real-name result, so the game sees the login first.
            listener.onSuccess(bundle);
            // With a null realNameListener, auth_info is ignored.
            if (json.has("auth_info") && realNameListener != null) {
                realNameListener.onRealNameResult(json.getString("auth_info"));
            }
        } catch (JSONException e) {
            // 203 is also the code MSDKInitManager.init uses for malformed init data.
            LogUtils.e("MLoginHandle ---> 登录数据异常: " + e);
            listener.onFail(203, "登录数据异常");
        }
    }
}
