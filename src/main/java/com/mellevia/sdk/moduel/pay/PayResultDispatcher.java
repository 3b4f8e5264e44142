/*
 * Static router that delivers one pay result to one of two callbacks, chosen by mode. Callers
 * register a callback, and optionally a trade id, set the mode, and then call dispatch. The
 * matching callback receives success or failed and is then cleared, so each registration is
 * notified at most once, and later dispatches with no callback are ignored. All state is static
 * and shared process-wide, and the mode persists until it is changed.
 */
package com.mellevia.sdk.moduel.pay;

import com.mellevia.sdk.api.PayCallBack;
import com.mellevia.sdk.local.AgreementUtils;
import com.mellevia.sdk.local.LocalConfig;

/**
 * 支付回调管理器
 *
 */
public class PayResultDispatcher {
        public static final int TYPE_MAIN = 0;
        public static final int TYPE_SECOND = 1;

        /**
         * A mode other than TYPE_MAIN or TYPE_SECOND makes dispatch do nothing.
         */
        private static int mode = TYPE_MAIN;

        public static void setMode(int mode) {
            PayResultDispatcher.mode = mode;
        }

        private static PayCallBack payCallback;

        public static void setPayCallback(PayCallBack callback) {
            payCallback = callback;
        }

        private static String tradeId;

        public static void setTradeId(String tradeId) {
            PayResultDispatcher.tradeId = tradeId;
        }

        public static String getTradeId() {
            return tradeId;
        }

        private static PayCallBack secondPayCallback;

        public static void setSecondPayCallback(PayCallBack callback) {
            secondPayCallback = callback;
        }

        public static void dispatch(String message, boolean success) {
            if (mode == TYPE_MAIN) {
                notifyPayCallback(message, success);
            } else if (mode == TYPE_SECOND) {
                notifySecondPayCallback(message, success);
            }
        }

        private static void notifyPayCallback(String message, boolean success) {
            if (payCallback == null) {
                return;
            }
            if (success) {
                // Only the main path records the success through AgreementUtils for the current
                // account, and it does so before notifying the callback.
                AgreementUtils.onPaySuccess(LocalConfig.getInstance().getCurrentAccount());
                payCallback.success(message);
            } else {
                payCallback.failed(message);
            }
            // Clearing happens after notification. The main path also clears tradeId, while the
            // second path leaves it set.
            payCallback = null;
            tradeId = null;
        }

        private static void notifySecondPayCallback(String message, boolean success) {
            if (secondPayCallback == null) {
                return;
            }
            if (success) {
                secondPayCallback.success(message);
            } else {
                secondPayCallback.failed(message);
            }
            secondPayCallback = null;
        }
    }
