package com.mellevia.sdk.moduel.pay;

/**
 * 支付订单信息
 */
public class PayOrder {
    /**
     * Must be non-empty, or createOrder treats the order as failed.
     */
    public String orderId; //订单号
    public String payUrl; //支付url
    /**
     * 1 means paid. The value is compared to 1 only when the order status is queried.
     */
    public int payStatus; //支付状态
}
