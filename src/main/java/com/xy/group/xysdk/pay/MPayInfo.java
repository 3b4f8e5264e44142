/*
 * Carries a game's order to payment: the amount in yuan, product id, name, description, quantity,
 * dext and an access token. access_token starts as "", productNum as 1, dmoney as 0, and the other
 * strings as null.
 */
package com.xy.group.xysdk.pay;

/**
 * 游戏下单信息，dmoney 单位为元
 */
public class MPayInfo {
    private String access_token = "";
    /**
     * A float can't hold most decimal amounts exactly (0.1 among them), so converting to smaller
     * units needs rounding.
     */
    private float dmoney;
    private String productId;
    private String productName;
    private int productNum = 1;
    private String productDesc;
    private String dext;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public float getDmoney() {
        return dmoney;
    }

    public void setDmoney(float dmoney) {
        this.dmoney = dmoney;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getDext() {
        return dext;
    }

    public void setDext(String dext) {
        this.dext = dext;
    }
}
