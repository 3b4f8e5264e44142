/*
 * Parses a reply as a JSON object and, when the code is CODE_SUCCESS, passes its data object to
 * the listener as a string map. Any other code goes to handleError, which may refresh the token
 * and call retry.
 */
package com.mellevia.sdk.http;

import java.util.Map;

import com.mellevia.sdk.utils.JsonUtils;
import com.mellevia.sdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MapCallback extends ResponseCallback<Map<String, String>> {

    private static final String TAG = MapCallback.class.getSimpleName();
    public MapCallback(HttpRequest request, ResultListener<Map<String, String>> callback) {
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
        // JsonUtils.toMap turns the data object into the map that is handed to the listener.
        Map<String, String> map = JsonUtils.toMap(data);
        callback.onSuccess(map);
    }


    @Override
    public void retry() {
        // Resends through postJsonMap, so the retry gets a new MapCallback with the same request
        // and listener.
        HttpHelper.postJsonMap(request, callback);
    }
}
