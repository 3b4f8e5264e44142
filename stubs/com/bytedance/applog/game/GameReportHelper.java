/*
 * Stand-in for the ByteDance AppLog SDK's com.bytedance.applog.game.GameReportHelper (game events of an
 * analytics service; a plain stand-in): events are sent to AppLog's stand-in.
 */
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GameReportHelper {
    public static void onEventUpdateLevel(int level) {
        JSONObject params = new JSONObject();
        try {
            params.put("lev", level);
        } catch (JSONException ignored) {
            // a plain int always fits
        }
        AppLog.onEventV3("update_level", params);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        JSONObject params = new JSONObject();
        try {
            params.put("content_type", type).put("content_name", name).put("content_id", id)
                    .put("content_num", num).put("payment_channel", channel).put("currency", currency)
                    .put("is_success", success).put("currency_amount", amount);
        } catch (JSONException ignored) {
            // plain values always fit
        }
        AppLog.onEventV3("purchase", params);
    }
}
