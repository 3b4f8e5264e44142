/*
 * The payment outcome. onlinePay calls failed itself when real-name verification is not completed.
 */
package com.mellevia.sdk.api;

/**
 * 支付回调
 */
public interface PayCallBack {

    void success(String message);

    void failed(String message);
}
