/*
 * Callback that hands a login result on as a uid and a sign string.
 */
package com.xy.group.xysdk.callback;

/**
 * 登录数据回调
 */
public interface MLoginListener {
    void data(String uid, String sign);
}
