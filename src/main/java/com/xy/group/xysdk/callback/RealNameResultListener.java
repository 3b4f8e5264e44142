/*
 * Single callback for real-name results; MLoginHandle calls it with auth_info when the login JSON
 * carries that key.
 */
package com.xy.group.xysdk.callback;

/**
 * 实名认证结果回调，authInfo 为服务器返回的认证信息
 */
public interface RealNameResultListener {
    void onRealNameResult(String authInfo);
}
