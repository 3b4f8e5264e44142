/*
 * Generic result callback: success passes named values in a Bundle, failure a code and message.
 */
package com.xy.group.xysdk.callback;

import android.os.Bundle;

/**
 * 聚合SDK通用结果回调
 */
public interface XYResultListener {
    void onSuccess(Bundle bundle);

    void onFail(int code, String msg);
}
