/*
 * Entry point for login. login decides between a silent token login for the most recent account
 * and the login dialog. submit sends a login or register request, checks the reply for a uid and
 * calls saveSession, which fills LocalConfig and stores the account, before the caller's listener
 * runs. success then reports to the game and shows the float ball. Callers depend on that order
 * when they read LocalConfig in their listeners.
 */
package com.mellevia.sdk.moduel.login;

import android.app.Activity;
import android.text.TextUtils;

import com.mellevia.sdk.api.LoginCallBack;
import com.mellevia.sdk.http.ApiConstants;
import com.mellevia.sdk.http.HttpHelper;
import com.mellevia.sdk.http.HttpRequest;
import com.mellevia.sdk.http.ResultListener;
import com.mellevia.sdk.local.AccountStore;
import com.mellevia.sdk.local.LocalConfig;
import com.mellevia.sdk.moduel.floatview.FloatViewManager;
import com.mellevia.sdk.utils.LogUtil;
import com.mellevia.sdk.widget.LoadingDialog;

import org.json.JSONObject;

import java.util.List;

/**
 * Login: the last account logs in by itself with its saved token when autoLogin is set and the
 * server still accepts that token; otherwise the login dialog opens.
 */
public class LoginManager {
    private static final String TAG = "LoginManager";

    public static void login(final Activity activity, final LoginCallBack callBack, boolean autoLogin) {
        List<AccountRecord> accounts = LocalConfig.getInstance().getAccountList();
        // Index 0 of the saved list is taken as the last account used.
        final AccountRecord last = accounts.isEmpty() ? null : accounts.get(0);
        // Any missing piece means no silent attempt: autoLogin off, no saved account, or a saved
        // account whose reply had no token.
        if (!autoLogin || last == null || TextUtils.isEmpty(last.accessToken)) {
            new LoginDialog(activity, callBack).show();
            return;
        }
        LoadingDialog.show(activity);
        // The stored password goes along only so saveSession keeps it in the new record; the
        // request itself sends only the token.
        submit("user/login", last.account, last.password, last.accessToken, new ResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                LoadingDialog.dismiss();
                success(activity, callBack);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                LogUtil.debug(TAG, "auto login refused: " + errorMsg);
                LoadingDialog.dismiss();
                // A refused token falls back to the dialog with no toast; the reason is only
                // logged.
                new LoginDialog(activity, callBack).show();
            }
        });
    }

    /**
     * Sends a login or register request (path) with the password, or with the saved access token
     * when given. On success the session is filled in and the account saved before the listener runs.
     */
    static void submit(String path, final String account, final String password, String accessToken,
                       final ResultListener<JSONObject> listener) {
        HttpRequest request = new HttpRequest();
        request.setPath(path);
        request.addParam(ApiConstants.KEY_ACCOUNT, account);
        // Token and password are never sent together: a non-empty token replaces the password.
        if (TextUtils.isEmpty(accessToken)) {
            request.addParam(ApiConstants.KEY_PASSWD, password);
        } else {
            request.addParam(ApiConstants.KEY_AT, accessToken);
        }
        HttpHelper.postJson(request, new ResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // A null reply, or one without a uid, counts as failure with code -4 and nothing
                // is saved.
                if (data == null || TextUtils.isEmpty(data.optString(ApiConstants.KEY_UID))) {
                    listener.onFailure(-4, ApiConstants.ERROR_RECEIVE_PARAMS);
                    return;
                }
                // Saved before the listener runs, so its handler can read the new session from
                // LocalConfig.
                saveSession(data, password);
                listener.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                listener.onFailure(code, errorMsg);
            }
        });
    }

    private static void saveSession(JSONObject data, String password) {
        LocalConfig config = LocalConfig.getInstance();
        config.setUid(data.optString(ApiConstants.KEY_UID));
        config.setAccount(data.optString(ApiConstants.KEY_ACCOUNT));
        config.setToken(data.optString(ApiConstants.KEY_TOKEN));
        config.setPhoneBound(data.optString(ApiConstants.KEY_IS_BIND_MOBILE));
        // optInt returns 0 for a missing field, so a reply without these counts as not required
        // and not verified.
        config.setRealNameRequired(data.optInt(ApiConstants.KEY_IDENTITY_TYPE) == 1);
        config.setRealNameVerified(data.optInt(ApiConstants.KEY_AUTH_IDENTITY) == 1);
        config.setFlags(data.optInt(ApiConstants.KEY_USER_FLAG));
        UserProfile profile = new UserProfile();
        profile.mobile = data.optString(ApiConstants.KEY_MOBILE);
        profile.nickname = data.optString(ApiConstants.KEY_NICKNAME);
        // A reply without gender is stored as "1".
        profile.gender = data.optString("gender", "1");
        config.saveUserProfile(profile);
        // Set last, after every session field is in place.
        config.setLoggedIn(true);

        AccountRecord record = new AccountRecord();
        // Account and uid are read back from the values just saved, so the record holds the
        // server's spelling rather than the typed text.
        record.account = config.getAccount();
        record.uid = config.getUid();
        record.password = password;
        // A reply without "at" stores an empty token, so the next login with autoLogin set opens
        // the dialog instead.
        record.accessToken = data.optString(ApiConstants.KEY_AT);
        AccountStore.saveAccount(config.getContext(), record);
        // The list is reloaded from AccountStore so login's index 0 comes from what was just
        // stored.
        config.setAccountList(AccountStore.loadAccounts(config.getContext()));
    }

    /**
     * The game's success (account name, then uid), and the float ball shown.
     */
    static void success(Activity activity, LoginCallBack callBack) {
        LocalConfig config = LocalConfig.getInstance();
        if (callBack != null) {
            // The nickname from the saved profile goes in as the third argument.
            callBack.success(config.getAccount(), config.getUid(), config.getUserProfile().nickname);
        }
        FloatViewManager.show(activity);
    }
}
