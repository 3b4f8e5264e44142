package com.xy.group.config;

/**
 * 聚合SDK常量：用户行为埋点事件名
 */
public class SDKConstant {
    //进入登录
    public static final String EVENT_LOGIN_ENTER = "login_enter";
    //进入支付
    public static final String EVENT_PAY_ENTER = "pay_enter";
}
