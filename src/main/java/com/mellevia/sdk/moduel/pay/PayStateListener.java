package com.mellevia.sdk.moduel.pay;

/**
 * Interface for start, success and failure notifications that carry no data.
 */
public interface PayStateListener {

    void onStart();
    void onSuccess();
    void onFailure();
}
