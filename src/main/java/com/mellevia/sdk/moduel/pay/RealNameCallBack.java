/*
 * Only success must be implemented; overriding failed alone also covers onCancel.
 */
package com.mellevia.sdk.moduel.pay;

/**
 * 实名认证回调。failed 与 onCancel 是同一件事：未完成实名认证。
 */
public interface RealNameCallBack {

    void success();

    default void failed() {
    }

    default void onCancel() {
        failed();
    }
}
