/*
 * Callbacks for one ad slot's lifecycle, each keyed by the slot id; only onFail adds a message.
 */
package com.xy.group.xysdk.callback;

/**
 * 广告事件回调，advertId 为广告位id
 */
public interface XYAdResultListener {
    void onAdClicked(int advertId);

    void onAdClose(int advertId);

    void onAdFail(int advertId);

    void onAdLeave(int advertId);

    void onAdLoadFail(int advertId);

    void onAdLoadSuccess(int advertId);

    void onAdShow(int advertId);

    void onFail(int advertId, String errorMsg);

    /**
     * Takes no slot id, so the rewarded slot is not reported through this call.
     */
    void onRewarded();
}
