package com.mellevia.sdk.moduel.pay;

import android.text.TextUtils;

import com.mellevia.sdk.http.ResultListener;

import java.util.Map;

/**
 * Turns a response map into a CouponGroup carrying the trade id and pay URL. Nothing else from the
 * map is kept.
 */
class PayUrlCallback implements ResultListener<Map<String, String>> {
        public final ResultListener callback;

        public PayUrlCallback(ResultListener callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(Map<String, String> values) {

            if (values != null) {
                String orderId = values.get("trade_id");
                // A null map or a missing or empty trade_id is routed to onFailure with code 0.
                if (!TextUtils.isEmpty(orderId)) {
                    CouponGroup payOrder = new CouponGroup();
                    payOrder.payUrl = values.get("pay_url");
                    payOrder.tradeId = orderId;
                    if (callback != null) {
                        callback.onSuccess(payOrder);
                    }
                    return;
                }
            }
            onFailure(0, "未知错误,接收参数失败(120)");
        }

        @Override
        public void onFailure(int code, String msg) {
            if (callback != null) {
                callback.onFailure(code, msg);
            }
        }
    }
