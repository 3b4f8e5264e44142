/*
 * Parses a reply as a JSON object and passes its data object to the listener when the code is
 * CODE_SUCCESS. Any other code goes to handleError, which may refresh the token and call retry.
 */
package com.mellevia.sdk.http;

import com.mellevia.sdk.utils.JsonUtils;
import com.mellevia.sdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectCallback extends ResponseCallback<JSONObject> {

    private static final String TAG = JsonObjectCallback.class.getSimpleName();
    public JsonObjectCallback(HttpRequest request, ResultListener<JSONObject> callback) {
        super(request, callback);
    }

    @Override
    public void onSuccessResult(String result) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
        } catch (JSONException ex) {
            LogUtil.debug(TAG, "onSuccess: JSONException:" + ex.getMessage() + ", result_" + result);
            // After reporting -4, execution falls through only to find jsonObject null and return.
            handleError(-4, "未知错误(112)");
        }
        // With no listener nothing is reported, not even a server error code.
        if (jsonObject == null || callback == null) {
            return;
        }
        int code = JsonUtils.getCode(jsonObject);
        String message = JsonUtils.getMessage(jsonObject);
        if (code != ApiConstants.CODE_SUCCESS) {
            handleError(code, message);
            return;
        }
        JSONObject data = JsonUtils.getData(jsonObject);
        callback.onSuccess(data);
    }



    @Override
    public void retry() {
        // Resends through postJson, so the retry gets a new JsonObjectCallback with the same
        // request and listener.
        HttpHelper.postJson(request, callback);
    }
}
