/*
 * A lazily created singleton that records named user steps by logging each one with a time in
 * whole seconds.
 */
package com.xy.group.track;

import com.xy.group.util.LogUtils;

/**
 * 用户行为埋点：记录进入登录、进入支付等步骤
 */
public class XYEventManager {
    private static XYEventManager instance;

    public static synchronized XYEventManager getInstance() {
        if (instance == null) {
            instance = new XYEventManager();
        }
        return instance;
    }

    public void setEvent(String event) {
        // Milliseconds are divided down, so 12345678 becomes 12345.
        LogUtils.d("XYEventManager ---> event: " + event + ", tm: " + System.currentTimeMillis() / 1000);
    }
}
