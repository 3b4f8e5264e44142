/*
 * An init task whose background step blocks its worker thread for 20000 ms and then returns null.
 * onPrepare does nothing, and onResult hands the result to the base class.
 */
package com.mellevia.sdk.moduel.floatview;

import android.app.Activity;

import com.mellevia.sdk.moduel.init.BaseInitTask;

public class SleepTask extends BaseInitTask {

    public SleepTask(Activity activity){
        super(activity);
    }
    @Override
    public void onPrepare() {

    }

    @Override
    public Object doInBackground() {
        try {
            Thread.sleep(20000);
        } catch (Exception e) {
            // An interrupted sleep is only printed, and null is still returned.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onResult(Object o){
        super.onResult(o);
    }
}
