/*
 * Holds a labelled set of coupons split into three lists by state: valid, used and expired. Each
 * list is stored and returned as given, with no copying or null checks.
 */
package com.mellevia.sdk.moduel.pay;

import java.util.List;

public class CouponGroup {
    String label;
    private List<CouponModel> validCoupons;
    private List<CouponModel> usedCoupons;
    private List<CouponModel> expiredCoupons;

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setValidCoupons(List<CouponModel> validCoupons) {
        this.validCoupons = validCoupons;
    }

    public List<CouponModel> getValidCoupons() {
        return validCoupons;
    }

    /**
     * Alias for getValidCoupons, so both return the same list object.
     */
    public List<CouponModel> getAvailableCoupons() {
        return getValidCoupons();
    }

    public List<CouponModel> getExpiredCoupons() {
        return expiredCoupons;
    }

    public void setUsedCoupons(List<CouponModel> usedCoupons) {
        this.usedCoupons = usedCoupons;
    }

    public List<CouponModel> getUsedCoupons() {
        return usedCoupons;
    }

    public void setExpiredCoupons(List<CouponModel> expiredCoupons) {
        this.expiredCoupons = expiredCoupons;
    }
}
