/*
 * Read-only coupon record: every field is set in the constructor and there are no setters. value
 * is kept as text and means a discount or a cash amount depending on type; expireTime is stored as
 * given, without parsing.
 */
package com.mellevia.sdk.moduel.pay;

/**
 * 代金券
 */
public class CouponModel {
    private String value; //面值或折扣
    private int type; //1 折扣，其余为现金
    private String name;
    private int status; //0 未使用，1 已使用，其余为已过期
    private String expireTime;

    public CouponModel(String value, int type, String name, int status, String expireTime) {
        this.value = value;
        this.type = type;
        this.name = name;
        this.status = status;
        this.expireTime = expireTime;
    }

    public String getValue() {
        return value;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public String getExpireTime() {
        return expireTime;
    }
}
