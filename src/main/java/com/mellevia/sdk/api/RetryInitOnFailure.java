package com.mellevia.sdk.api;

/**
 * Runnable given to the agreement dialog after a failed document fetch. Running it repeats
 * FjdSdk.init with the saved arguments.
 */
class RetryInitOnFailure implements Runnable {

    public final ConfigFetchCallback owner;

    public RetryInitOnFailure(ConfigFetchCallback c) {
        owner = c;
    }

    public void run() {
        FjdSdk.init(owner.activity, owner.haveCallLicence, owner.appid, owner.initCallbackL);
    }
}
