/*
 * Parses a reply as a JSON object and passes the array from JsonUtils.getDataArray to the listener
 * when the code is CODE_SUCCESS. Any other code goes to handleError, which may refresh the token
 * and call retry.
 */
package com.mellevia.sdk.http;

import com.mellevia.sdk.utils.JsonUtils;
import com.mellevia.sdk.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonArrayCallback extends ResponseCallback<JSONArray> {

	private static final String TAG = JsonArrayCallback.class.getSimpleName();
	public JsonArrayCallback(HttpRequest request, ResultListener<JSONArray> callback) {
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
		JSONArray jsonArray = JsonUtils.getDataArray(jsonObject);
		callback.onSuccess(jsonArray);
	}


	@Override
	public void retry() {
		// Resends through postJsonArray, so the retry gets a new callback with the same request
		// and listener.
		HttpHelper.postJsonArray(request, callback);
	}
}
