/*
 * Adapts a JHToolsVerify anti-addiction result to the HN669 type. isOpenPreventAddiction reads the
 * wrapped object when one is present, and otherwise the inherited implementation.
 */
package com.hn669.sdk.verify;

import com.jhtools.sdk.verify.JHToolsVerify;

/**
 * 通用版 验证结果
 */
public class HN669Verify extends JHToolsVerify {
    private final JHToolsVerify instance;

    public HN669Verify() {
        this(null);
    }

    public HN669Verify(JHToolsVerify instance) {
        this.instance = instance;
    }

    @Override
    public boolean isOpenPreventAddiction() {
        if (instance != null) {
            return instance.isOpenPreventAddiction();
        }
        return super.isOpenPreventAddiction();
    }
}
