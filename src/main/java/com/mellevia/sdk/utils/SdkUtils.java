/*
 * Small helpers for an activity's screen orientation and for the last saved account.
 */
package com.mellevia.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;

import com.mellevia.sdk.local.AccountStore;
import com.mellevia.sdk.moduel.account.AccountInfo;

public final class SdkUtils {

    public static boolean isLandscape(Activity activity) {
        // Read from the current configuration, so the result follows rotation at the moment of the
        // call.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The account that logged in last, or null when none is saved.
     */
    public static AccountInfo loadAccountInfo(Application application) {
        return AccountStore.loadLastAccount(application);
    }
}
