package com.mellevia.sdk.moduel.pay;

import com.mellevia.sdk.http.ResultListener;
import com.mellevia.sdk.utils.LogUtils2;

import java.util.Map;

/**
 * Same behaviour as LoggedMapCallback: it logs every key and value, forwards the map unchanged,
 * and passes failures straight through.
 */
class LoggedMapCallbackAlt implements ResultListener<Map<String, String>> {
        public final ResultListener callback;

        public LoggedMapCallbackAlt(ResultListener callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(Map<String, String> values) {
            if (values != null) {
                for (String key : values.keySet()) {
                    LogUtils2.info("return" + key + ":" + values.get(key));
                }
            }
            if (callback != null) {
                callback.onSuccess(values);
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            if (callback != null) {
                callback.onFailure(code, msg);
            }
        }
    }
