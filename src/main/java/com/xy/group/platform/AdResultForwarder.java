/*
 * Passes each ad event, with its arguments unchanged, to PlatformSDK's xyAdResultListener. The
 * field is read again on every call, so whichever listener is set when an event fires is the one
 * that receives it.
 */
package com.xy.group.platform;

import com.xy.group.xysdk.callback.XYAdResultListener;

class AdResultForwarder implements XYAdResultListener {

    /**
     * That listener must be set before any event arrives, since each method calls it directly.
     */
    final   PlatformSDK outer;

    AdResultForwarder(    PlatformSDK outer){
        this.outer=outer;
    }
    @Override
    public void onAdClicked(int advertId) {
        outer.xyAdResultListener.onAdClicked(advertId);
    }

    @Override
    public void onAdClose(int advertId) {
        outer.xyAdResultListener.onAdClose(advertId);
    }


    @Override
    public void onAdFail(int advertId) {
        outer.xyAdResultListener.onAdFail(advertId);
    }

    @Override
    public void onAdLeave(int advertId) {
        outer.xyAdResultListener.onAdLeave(advertId);
    }

    @Override
    public void onAdLoadFail(int advertId) {
        outer.xyAdResultListener.onAdLoadFail(advertId);
    }

    @Override
    public void onAdLoadSuccess(int advertId) {
        outer.xyAdResultListener.onAdLoadSuccess(advertId);
    }

    @Override
    public void onAdShow(int advertId) {
        outer.xyAdResultListener.onAdShow(advertId);
    }

    @Override
    public void onFail(int advertId, String errorMsg) {
        outer.xyAdResultListener.onFail(advertId,errorMsg);
    }

    @Override
    public void onRewarded() {
        outer.xyAdResultListener.onRewarded();
    }
}
