/*
 * Keeps one static send time, in milliseconds, for the whole process. It stays zero until
 * markSent() first runs.
 */
package com.mellevia.sdk.moduel.phone;

/**
 * 短信验证码发送时间（进程内共用，重新打开绑定手机界面时倒计时继续）
 */
public class SmsCodeTimer {

    private static long lastSendTime;

    public static void markSent() {
        lastSendTime = System.currentTimeMillis();
    }

    public static long getLastSendTime() {
        return lastSendTime;
    }
}
