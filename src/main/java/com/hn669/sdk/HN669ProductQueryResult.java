/*
 * Adapts a JHToolsProductQueryResult to the HN669 type. Each overridden getter returns the wrapped
 * object's value when one was given, and otherwise what the inherited JHTools implementation
 * returns for this object. HN669Platform builds one of these for each entry of a product query
 * list.
 */
package com.hn669.sdk;

import com.jhtools.sdk.JHToolsProductQueryResult;

/**
 * 通用版 产品查询结果
 */
public class HN669ProductQueryResult extends JHToolsProductQueryResult {
    /**
     * Null when the no-argument constructor is used; then all four getters fall back to super.
     */
    private final JHToolsProductQueryResult instance;

    public HN669ProductQueryResult() {
        this(null);
    }

    public HN669ProductQueryResult(JHToolsProductQueryResult instance) {
        this.instance = instance;
    }

    @Override
    public String getProductName() {
        if (instance != null) {
            return instance.getProductName();
        }
        return super.getProductName();
    }

    @Override
    public String getProductID() {
        if (instance != null) {
            return instance.getProductID();
        }
        return super.getProductID();
    }

    @Override
    public String getPrice() {
        if (instance != null) {
            return instance.getPrice();
        }
        return super.getPrice();
    }

    @Override
    public String getCurrency() {
        if (instance != null) {
            return instance.getCurrency();
        }
        return super.getCurrency();
    }
}
