package com.mellevia.sdk.api;

/**
 * Passed to the agreement dialog (AgreementDialog). Running it repeats FjdSdk.init with the original arguments.
 */
class RetryInitOnSuccess implements Runnable {

    public final ConfigFetchCallback owner;

    public RetryInitOnSuccess(ConfigFetchCallback c) {
        owner = c;
    }

    public void run() {
        FjdSdk.init(owner.activity, owner.haveCallLicence, owner.appid, owner.initCallbackL);
    }
}
