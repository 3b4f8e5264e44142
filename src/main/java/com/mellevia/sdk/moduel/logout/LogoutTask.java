/*
 * One-shot async worker: the logout request is built when the task is constructed, sent by a
 * blocking call in doInBackground, and the response goes to onResult, which reports to the
 * listener if there is one.
 */
package com.mellevia.sdk.moduel.logout;

import android.app.Activity;

import com.mellevia.sdk.base.AsyncWorker;
import com.mellevia.sdk.http.HttpHelper;
import com.mellevia.sdk.http.HttpRequest;
import com.mellevia.sdk.http.HttpResponse;
import com.mellevia.sdk.http.ResultListener;

import org.json.JSONObject;

/**
 * Ends the session on the server (user/logout), then tells the listener, which may be null.
 */
public class LogoutTask extends AsyncWorker<HttpResponse<JSONObject>> {
    private final ResultListener<String> listener;
    private final HttpRequest request;

    public LogoutTask(Activity activity, ResultListener<String> listener) {
        this.listener = listener;
        // Built now, so it carries the session even when the local login state is cleared before
        // the request goes out.
        request = new HttpRequest();
        request.setPath("user/logout");
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public HttpResponse<JSONObject> doInBackground() {
        // requestSync blocks until the response arrives; its result is what onResult receives.
        return HttpHelper.requestSync(request);
    }

    @Override
    public void onResult(HttpResponse<JSONObject> response) {
        if (listener == null) {
            return;
        }
        // On success the server's message is passed as the result text; on failure both code and
        // message go to the listener.
        if (response.isSuccess()) {
            listener.onSuccess(response.message);
        } else {
            listener.onFailure(response.code, response.message);
        }
    }
}
