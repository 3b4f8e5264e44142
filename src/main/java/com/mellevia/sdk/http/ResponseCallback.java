/*
 * Base xUtils callback for the string replies of HttpHelper's posts. It rejects null or empty
 * bodies, hands the body to onSuccessResult, and routes every failure through handleError.
 * handleError sends relogin errors to handleTokenError, which refreshes the token asynchronously
 * and then calls retry. Subclasses override onSuccessResult to parse JSON and override retry to
 * resend with their own callback type.
 */
package com.mellevia.sdk.http;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import com.mellevia.sdk.moduel.game.TokenRefresher;
import com.mellevia.sdk.utils.LogUtil;

import java.util.Map;

class ResponseCallback<T> extends RequestCallBack<String> {

    private static final String tag = ResponseCallback.class.getSimpleName();
    public ResultListener<T> callback;
    public HttpRequest request;

    public ResponseCallback(HttpRequest request, ResultListener<T> callback) {
        this.request = request;
        this.callback = callback;
    }

    public static String getTag() {
        return tag;
    }

    /**
     * Codes -2 (no response info) and -3 (empty body) are local codes.
     */
    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        if (responseInfo == null) {
            LogUtil.debug(tag, "onSuccess: responseInfo null");
            handleError(-2, "未知错误(110)");
            return;
        }

        String result = responseInfo.result;
        if (TextUtils.isEmpty(result)) {
            LogUtil.debug(tag, "onSuccess: result null");
            handleError(-3, "未知错误(111)");
            return;
        }
        LogUtil.debug(tag, "onSuccess:" + result.replace("\n", ""));
        onSuccessResult(result);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Transport failures always report -1 whatever the cause; only the message varies.
        int errorCode = -1;
        String errorMsg = HttpHelper.getErrorMessage(error, msg);
        handleError(errorCode, errorMsg);
    }

    public void onSuccessResult(String result) {
        LogUtil.debug(tag, "seccess: code:" + result);
        // The raw string is passed on unchanged as T; postString uses this path with a String
        // listener.
        callback.onSuccess((T) result);
    }


    public void handleError(int code, String errorMsg) {
        LogUtil.debug(tag, "onFailure: code:" + code + ", errorMsg:" + errorMsg);
        // The relogin check runs before the null check, so a token refresh happens even without a
        // listener.
        if (ApiConstants.isReloginError(code, errorMsg)) {
            handleTokenError(errorMsg);
            return;
        }
        if (callback != null) {
            callback.onFailure(code, errorMsg);
        }
    }

    // Refreshes the token and resends the request; on failure reports the original error.
    public void handleTokenError(final String errorMsg) {
        LogUtil.debug(tag, "handleTokenError");
        TokenRefresher.refreshToken(new ResultListener<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> map) {
                LogUtil.debug(getTag(), "handleTokenError refresh success");
                request.updateToken();
                request.resetParams();
                retry();
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtil.debug(getTag(), "handleTokenError failed:" + msg + ", code:" + code);
                if (callback != null) {
                    // Reports the refresh's code together with the original request's message.
                    callback.onFailure(code, errorMsg);
                }
            }
        });
    }

    public void retry() {
        // The raw ResultListener cast lets the generic listener be passed to postString, which
        // resends with a plain ResponseCallback.
        HttpHelper.postString(request, (ResultListener) callback);
    }
}
