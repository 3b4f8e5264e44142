/*
 * Shows no layout of its own. At start it asks for the two permissions and waits for the answer.
 * It then closes itself and calls FjdSdk.reInit, so init resumes once per launch of this activity.
 */
package com.mellevia.sdk.moduel.web;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.mellevia.sdk.api.FjdSdk;

/**
 * Asks for the storage and phone-state permissions on the first init, then lets init go on with
 * FjdSdk.reInit, whatever the answer.
 */
public class CWRequestPermisionActivity extends Activity {
    private static final int REQUEST_CODE = 0x21;
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below API 23 permissions are granted at install time, so there is nothing to ask and
        // init goes on at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(PERMISSIONS, REQUEST_CODE);
        } else {
            done();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant results are not read, so a denial and a grant both let init continue.
        if (requestCode == REQUEST_CODE) {
            done();
        }
    }

    private void done() {
        finish();
        FjdSdk.reInit();
    }
}
