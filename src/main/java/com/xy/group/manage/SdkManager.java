/*
 * Holds one StandaloneChannel, created with the singleton and shared through getInstance for the
 * whole process.
 */
package com.xy.group.manage;

import com.xy.standalone.StandaloneChannel;

/**
 * 独立平台（usesdk 100）的账号/支付渠道
 */
public class SdkManager {
    public static final SdkManager getInstance = new SdkManager();

    private final StandaloneChannel channel = new StandaloneChannel();

    public StandaloneChannel getChannel() {
        return channel;
    }
}
