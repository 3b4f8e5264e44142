/*
 * Mutable holder for one purchase's order number, pass-through extra, amount, role and product;
 * nothing here checks its fields.
 */
package com.mellevia.sdk.moduel.pay;

/**
 * 游戏支付信息
 */
public class GameMoneyInfo {
    public String gameOrderNo; //游戏订单号，作为 cp_data 上报
    public String gamePayExtra; //透传参数
    /**
     * 金额，单位为分
     */
    public float money;
    public String roleId;
    public String productId;
    public String productName;
}
