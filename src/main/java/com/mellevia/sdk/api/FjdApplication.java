package com.mellevia.sdk.api;

import android.app.Application;

/**
 * Sets up LocalConfig and the saved account before any activity starts.
 */
public class FjdApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FjdSdk.onApplicationCreate(this);
    }
}
