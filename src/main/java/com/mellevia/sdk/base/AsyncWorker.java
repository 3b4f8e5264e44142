/*
 * Runs a job in three steps. post calls onPrepare on the calling thread, then hands doInBackground
 * to the shared ThreadPoolHelper pool, then passes its result to onResult through
 * UiThreadHelper.runOnUiThread.
 */
package com.mellevia.sdk.base;

public abstract class AsyncWorker<Result> {

    public void post() {
        onPrepare();
        ThreadPoolHelper.post(new Runnable() {
            @Override
            public void run() {
                final Result result = doInBackground();
                UiThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onResult(result);
                    }
                });
            }
        });
    }

    public void execute() { post(); }

    public abstract void onPrepare();

    public abstract Result doInBackground();

    public abstract void onResult(Result result);
}
