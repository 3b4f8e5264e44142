/*
 * Exactly one of the two methods is called per request, once the reply or the failure is known.
 */
package com.xy.group.http.client;

import com.xy.group.http.api.ResponseData;

/**
 * 网络请求回调（主线程）：onSuccess 收到服务器应答（code 由调用方判断），onFail 为网络或解析失败
 */
public interface OpenCallBack {
    void onSuccess(ResponseData data);

    void onFail(int code, String msg);
}
