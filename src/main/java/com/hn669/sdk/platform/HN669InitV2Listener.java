package com.hn669.sdk.platform;

import com.hn669.sdk.verify.HN669Verify;

/**
 * 通用版 初始化回调接口V2
 */
public interface HN669InitV2Listener extends HN669InitListener {

    /**
     * 防沉迷结果回调
     *
     * @param verify 防沉迷验证
     */
    void onPreventAddictionResult(HN669Verify verify);
}
