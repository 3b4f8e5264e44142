/*
 * Builds the SDK's game requests, posts them through HttpHelper and passes the results to
 * ResultListener callbacks. Each method sets up an HttpRequest with a path, some encryption,
 * signature or auth options and parameters, then posts it. refreshSessionToken is the synchronous
 * one: it blocks in HttpHelper.postSyncJson and returns a boolean. When enterGame succeeds it
 * saves the server and role ids in LocalConfig and starts HeartbeatScheduler. From there
 * TokenRefresher calls back into refreshToken or refreshSessionToken, and reportHeartbeat can also
 * trigger TokenRefresher after it succeeds.
 */
package com.mellevia.sdk.moduel.game;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.mellevia.sdk.http.HttpHelper;
import com.mellevia.sdk.http.HttpRequest;
import com.mellevia.sdk.http.HttpResponse;
import com.mellevia.sdk.http.ResultListener;
import com.mellevia.sdk.local.AccountStore;
import com.mellevia.sdk.local.LocalConfig;
import com.mellevia.sdk.moduel.login.AccountRecord;
import com.mellevia.sdk.utils.DeviceInfo;
import com.mellevia.sdk.utils.LogUtil;
import com.mellevia.sdk.utils.NetworkUtil;
import com.mellevia.sdk.utils.StringUtil;

import java.util.Map;

import org.json.JSONObject;

public class GameApi {
    private static final String TAG = "GameApi";

    public static String getTag() {
        return TAG;
    }

    /**
     * Posts an encrypted request to "kid/check" with no parameters added here, and passes the
     * result map, or the failure code and description, unchanged to listener, which may be null.
     */
    public static void refreshToken(final ResultListener<Map<String, String>> listener) {
        HttpRequest request = new HttpRequest();
        request.setPath("kid/check");
        request.enableEncryption();
        HttpHelper.postJsonMap(request, new ResultListener<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> result) {
                LogUtil.debug(TAG, "TokenRefresh success");
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                LogUtil.debug(TAG, "TokenRefresh fail：" + desc);
                if (listener != null) {
                    listener.onFailure(code, desc);
                }
            }
        });
    }

    /**
     * 上报角色信息
     * @param listener 角色监听器
     */
    public static void reportRole(final ResultListener<String> listener) {
        HttpRequest request = new HttpRequest();
        request.setPath("role/report");
        // The uid is read from LocalConfig at call time. This request is signed but, unlike
        // refreshToken, not encrypted.
        request.addParam("uid", LocalConfig.getInstance().getUid());
        request.enableSignature();
        HttpHelper.postJsonMap(request, new ResultListener<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> result) {
                LogUtil.info("LevelUp请求成功");
                if (listener != null) {
                    // The response map is dropped, so the caller learns only that the call
                    // succeeded and gets a null result.
                    listener.onSuccess(null);
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                if (listener != null) {
                    listener.onFailure(code, desc);
                }
            }
        });
    }

    /**
     * 上报心跳
     * @param refresh 上报成功后是否刷新Token
     */
    public static void reportHeartbeat(final boolean refresh) {
        // Sends the stored account, the device model, the SIM operator type and the network type
        // as mt, no and nw. The failure callback below is empty, so a failed heartbeat reports
        // nothing.
        LocalConfig manager = LocalConfig.getInstance();
        HttpRequest request = new HttpRequest();
        request.setPath("stat/gameHeart");
        request.enableEncryption();
        request.enableSignature();
        request.enableAuth();
        request.addParam("account", manager.getAccount());
        request.addParam("mt", Build.MODEL);
        request.addParam("no", DeviceInfo.getSimOperatorType(manager.getContext()));
        request.addParam("nw", NetworkUtil.getNetworkType(manager.getContext()));
        HttpHelper.postJsonMap(request, new ResultListener<Map<String, String>>() {

            @Override
            public void onSuccess(Map<String, String> result) {
                LogUtil.info(TAG, "post_success");

                // On success with refresh set, this chains into TokenRefresher.refreshToken(null).
                // That call is subject to the 10-second throttle, so a heartbeat may end without
                // any token request.
                if (refresh) {
                    // 刷新Token
                    TokenRefresher.refreshToken(null);
                }
            }

            @Override
            public void onFailure(int code, String desc) {

            }
        });
    }

    // 刷新Session的Token
    public static boolean refreshSessionToken() {
        // Returns true only when the synchronous call succeeds and returns a non-empty token,
        // which is then stored in LocalConfig. Every other outcome returns false.
        LocalConfig manager = LocalConfig.getInstance();
        String account = manager.getAccount();
        HttpRequest request = new HttpRequest();
        request.setPath("sdk/refreshToken");
        // ut is 2 when StringUtil.isEmpty reports no stored account and 1 otherwise, so an empty
        // account sends ut=2 along with the empty account value.
        request.addParam("ut", (StringUtil.isEmpty(account) ? 2 : 1));
        request.addParam("account", account);
        AccountRecord record = AccountStore.getAccountRecord(manager.getContext(), account);
        String passwd = null;
        String token = null;
        // If no record is saved for the account, passwd and at are both added with null values.
        if (record != null) {
            passwd = record.password;
            token = record.accessToken;
        }

        request.addParam("passwd", passwd);
        request.addParam("at", token);
        HttpResponse response = HttpHelper.postSyncJson(request);

        if (response.isSuccess()) {
            // The cast expects response.data to hold a JSONObject on success. A missing "token"
            // key becomes "" through optString, and the method then returns false.
            JSONObject object = (JSONObject) response.data;

            if (object != null) {
                token = object.optString("token", "");

                if (!TextUtils.isEmpty(token)) {
                    LocalConfig.getInstance().setToken(token);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 进入游戏
     * @param activity 上下文
     * @param listener 监听器
     */
    public static void enterGame(final Activity activity, final ResultListener<String> listener) {
        // The request parameters use the context from LocalConfig. The activity argument is used
        // only to start the heartbeat.
        Context context = LocalConfig.getInstance().getContext();
        HttpRequest request = new HttpRequest();
        request.setTimeout(10000);
        request.setPath("game/enterGame");
        request.enableEncryption();
        request.enableSignature();
        request.setFlags(true, false);
        request.enableAuth();
        request.enableDevice();
        request.enableSession();
        request.enableTimestamp();
        request.addParam("nw", NetworkUtil.getNetworkType(context));
        request.addParam("no", DeviceInfo.getSimOperatorType(context));
        request.addParam("mt", Build.MODEL);
        request.addParam("sysv", Build.VERSION.SDK_INT);
        request.addParam("mac", LocalConfig.getInstance().getMac());
        HttpHelper.postJsonMap(request, new ResultListener<Map<String, String>>() {

            @Override
            public void onSuccess(Map<String, String> result) {
                // Success needs both server_id and role_id to be non-empty. Anything else,
                // including a null map, falls through to the failure callback below with code 0
                // and a fixed message.
                if (result != null) {
                    String ServerID = result.get("server_id");
                    String roleId = result.get("role_id");
                    String LastLoginTime = result.get("session_id");
                    String PayIdentityType = result.get("pay_identity_type");
                    if (!TextUtils.isEmpty(ServerID) && !TextUtils.isEmpty(roleId)) {
                        // When session_id is absent, the current epoch time in seconds is used
                        // instead; for example, 1700000000123 ms becomes "1700000000".
                        if (TextUtils.isEmpty(LastLoginTime)) {
                            LastLoginTime = String.valueOf(System.currentTimeMillis() / 1000);
                        }
                        RoleInfo roleInfo = LocalConfig.getInstance().getRoleInfo();

                        if (roleInfo == null) {
                            roleInfo = new RoleInfo();
                        }

                        // The server's server and role ids go into the stored role info, or into
                        // a new RoleInfo when none exists.
                        roleInfo.serverID = ServerID;
                        roleInfo.roleId = roleId;
                        LocalConfig.getInstance().saveRoleInfo(roleInfo);

                        // pay_identity_type is stored as received, even when it is null.
                        LocalConfig.getInstance().setPayIdentityType(PayIdentityType);

                        if (listener != null) {
                            listener.onSuccess(null);
                        }

                        // 服务器返回进入游戏数据后再开启心跳.
                        HeartbeatScheduler.startHeartbeat(activity);
                        // This return keeps the failure callback below from also firing after a
                        // success.
                        return;
                    }
                }

                if (listener != null) {
                    listener.onFailure(0, "未知错误,接收参数失败(120)");
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                if (listener != null) {
                    // Passes the server's description on, but always with code 0 in place of the
                    // received code.
                    listener.onFailure(0, desc);
                }
            }
        });

    }
}
