package com.hn669.sdk.platform;

import com.hn669.sdk.HN669ProductQueryResult;
import com.hn669.sdk.verify.HN669Token;

import java.util.List;

/**
 * 通用版 初始化回调接口
 */
public interface HN669InitListener {

    /**
     * 初始化回调
     *
     * @param errorCode 回调Code
     * @param message   回调消息
     */
    void onInitResult(int errorCode, String message);

    /**
     * 登录回调
     *
     * @param errorCode 回调Code
     * @param token     Token
     */
    void onLoginResult(int errorCode, HN669Token token);

    /**
     * 切换账号回调
     *
     * @param token Token
     */
    void onSwitchAccount(HN669Token token);

    /**
     * 注销账号回调
     */
    void onLogout();

    /**
     * 支付回调
     *
     * @param errorCode 回调Code
     * @param message   回调消息
     */
    void onPayResult(int errorCode, String message);

    /**
     * 产品查询回调
     *
     * @param productQueryResultList ProductQueryResult列表
     */
    void onProductQueryResult(List<HN669ProductQueryResult> productQueryResultList);
}
