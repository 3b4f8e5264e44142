/*
 * Static wrappers for pay-related HTTP calls. Each one builds an HttpRequest with a path and
 * parameters, sends it through HttpHelper, and adapts the reply for the caller's ResultListener.
 * The card-info calls log each entry of the map and then pass the map through unchanged. Trade
 * search and trade creation turn the map into a PayOrder and report a failure when trade_id is
 * absent or empty. submitPayment chooses one of two service paths and reports only whether it
 * succeeded. A null caller listener silently drops the result, and no state is kept between calls.
 */
package com.mellevia.sdk.moduel.pay;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

import org.json.JSONObject;

import com.mellevia.sdk.http.HttpHelper;
import com.mellevia.sdk.http.HttpRequest;
import com.mellevia.sdk.http.ResultListener;
import com.mellevia.sdk.local.LocalConfig;
import com.mellevia.sdk.utils.LogUtil;

/**
 * @Description: 充值相关的接口
 */

public class PayRequests {
    public static final int DEFAULT_SCENE = 10;

    /**
     * 查询卡信息，附带 oa 参数（ratio * 100）
     */
    public static void checkCardInfoWithRatio(int scene, float ratio, final ResultListener<Map<String, String>> listener) {
        HttpRequest request = new HttpRequest();
        request.setPath("user/checkCardInfo");

        request.needToken();
        request.put("scene", scene);
        // The ratio is scaled to an integer percentage and truncated toward zero, so 0.5 becomes
        // 50 and 0.125 becomes 12.
        request.put("oa", (int) (ratio * 100));

        HttpHelper.requestMap(request, new ResultListener<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> values) {
                if (values != null) {
                    // Each returned key and value is logged at info level before the map reaches
                    // the caller.
                    for (String key : values.keySet()) {
                        LogUtil.info("return" + key + ":" + values.get(key));
                    }
                }
                if (listener != null) {
                    listener.onSuccess(values);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * 查询卡信息
     */
    public static void checkCardInfo(int scene, final ResultListener<Map<String, String>> listener) {
        // Same request as checkCardInfoWithRatio but without the oa parameter.
        HttpRequest request = new HttpRequest();
        request.setPath("user/checkCardInfo");
        request.needToken();
        request.put("scene", scene);

        HttpHelper.requestMap(request, new ResultListener<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> values) {
                if (values != null) {
                    for (String key : values.keySet()) {
                        LogUtil.info("return" + key + ":" + values.get(key));
                    }
                }
                if (listener != null) {
                    listener.onSuccess(values);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * 查询充值订单
     *
     * @param tradeId  订单号
     * @param listener
     */
    public static void searchTrade(String tradeId, final ResultListener<PayOrder> listener) {
        HttpRequest request = new HttpRequest();
        request.setPath("trade/search");
        // This call identifies the user by the uid from LocalConfig, and unlike the card-info
        // calls it does not call needToken.
        request.put("uid", LocalConfig.getInstance().getUid());
        request.put("trade_id", tradeId);

        HttpHelper.requestMap(request, new ResultListener<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> values) {
                if (values != null) {
                    String orderId = values.get("trade_id");
                    if (!TextUtils.isEmpty(orderId)) {
                        PayOrder payOrder = new PayOrder();
                        // Integer.valueOf throws NumberFormatException when pay_status is missing
                        // or not numeric. That exception is thrown inside this callback rather
                        // than being turned into onFailure.
                        payOrder.payStatus = Integer.valueOf(values.get("pay_status"));
                        payOrder.orderId = orderId;
                        if (listener != null) {
                            listener.onSuccess(payOrder);
                        }
                        // The return keeps a valid reply from also falling through to the failure
                        // report below.
                        return;
                    }
                }
                // A null map or a missing or empty trade_id becomes failure code 0 with a fixed
                // message, routed through this listener's own onFailure.
                onFailure(0, "未知错误,接收参数失败(120)");
            }

            @Override
            public void onFailure(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            public class ItemHolder {
                public ImageView iconImage;
                public ImageView markImage;
                public TextView titleText;
                public TextView descText;
            }
        });
    }

    /**
     * 创建充值订单
     *
     * @param payType    支付类型
     * @param gameMoney
     * @param listener
     */
    public static void createTrade(int payType, final GameMoneyInfo gameMoney, final ResultListener<PayOrder> listener) {
        HttpRequest request = new HttpRequest();
        request.setPath("trade/create");
        // The uid and the game-side product, amount, role and order fields are all sent as request
        // parameters.
        request.put("uid", LocalConfig.getInstance().getUid());
        request.put("pay_type", payType);
        request.put("product_name", gameMoney.productName);// 游戏中支付名称
        request.put("product_id", gameMoney.productId);// 游戏中支付ID
        request.put("amount", (int) gameMoney.money);
        request.put("ext", gameMoney.gamePayExtra);
        request.put("role_id", gameMoney.roleId);
        request.put("cp_data", gameMoney.gameOrderNo);

        HttpHelper.requestMap(request, new ResultListener<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> values) {

                if (values != null) {
                    String orderId = values.get("trade_id");
                    if (!TextUtils.isEmpty(orderId)) {
                        PayOrder payOrder = new PayOrder();
                        // Only trade_id is required; payUrl stays null when the reply has no
                        // pay_url.
                        payOrder.payUrl = values.get("pay_url");
                        payOrder.orderId = orderId;
                        if (listener != null) {
                            listener.onSuccess(payOrder);
                        }
                        return;
                    }
                }
                onFailure(0, "未知错误,接收参数失败(120)");
            }

            @Override
            public void onFailure(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * 提交支付
     *
     * @param isChb    true 走 chb/payment，否则走 silver/payment
     * @param orderId  订单号
     * @param quantity 数量
     * @param listener
     */
    public static void submitPayment(boolean isChb, final String orderId, int quantity, final ResultListener<String> listener) {
        HttpRequest request = new HttpRequest();
        // The flag selects the service path here and, below, whether the quantity is sent as "nc"
        // or "ns", so both branches must stay in step.
        if (isChb) {
            request.setServicePath("chb/payment");
        } else {
            request.setServicePath("silver/payment");
        }
        request.needToken();
        request.put("so", orderId);

        if (isChb) {
            request.put("nc", quantity);
        } else {
            request.put("ns", quantity);
        }

        HttpHelper.requestJson(request, new ResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                if (listener != null) {
                    // The JSON body is ignored and success always passes null, so callers cannot
                    // take any value from it.
                    listener.onSuccess(null);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }
        });
    }
}
