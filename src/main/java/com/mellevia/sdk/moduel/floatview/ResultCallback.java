package com.mellevia.sdk.moduel.floatview;

/**
 * 通用的结果接口。
 */
public interface ResultCallback {

    /**
     * 返回操作结果。
     *
     * @param result 操作结果
     */
    void onResult(String result);
}
