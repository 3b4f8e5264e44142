package com.mellevia.sdk.moduel.pay;

import com.mellevia.sdk.http.ResultListener;

import org.json.JSONObject;

/**
 * Only the outcome matters here. The JSON body is dropped and the wrapped listener receives null
 * on success.
 */
class PaymentResultCallback implements ResultListener<JSONObject> {
        public final ResultListener callback;

        public PaymentResultCallback(ResultListener callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(JSONObject data) {
            if (callback != null) {
                callback.onSuccess(null);
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            if (callback != null) {
                callback.onFailure(code, msg);
            }
        }
    }
