/*
 * Stand-in for the JHTools channel SDK (com.jhtools.sdk), an outside channel SDK that no registry serves.
 * Not the real SDK: a plain stand-in with the members the HN669 wrappers call.
 */
package com.jhtools.sdk;

public class JHToolsProductQueryResult {
    private String productID;
    private String productName;
    private String price;
    private String currency;

    public JHToolsProductQueryResult() {
    }

    public JHToolsProductQueryResult(String productID, String productName, String price, String currency) {
        this.productID = productID;
        this.productName = productName;
        this.price = price;
        this.currency = currency;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductID() {
        return productID;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }
}
