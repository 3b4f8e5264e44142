/*
 * Stand-in for xUtils 2's com.lidroid.xutils.HttpUtils (served by no registry): real HTTP through
 * HttpURLConnection. send() works on a background thread and answers on the main thread; sendSync() blocks.
 * A status of 300 or more, or an I/O failure, is an HttpException, as in xUtils.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpUtils {
    private final int timeout;

    public HttpUtils(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Unlike xUtils 2, whose send returns an HttpHandler that can cancel the request, this send
     * returns nothing and starts a plain thread that cannot be stopped once it runs.
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ResponseStream stream = sendSync(method, url, params);
                    final String text = stream.readString();
                    stream.close();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<String>(text));
                        }
                    });
                } catch (final Exception e) {
                    final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(error, error.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    public ResponseStream sendSync(HttpRequest.HttpMethod method, String url, RequestParams params) throws HttpException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod(method.name());
            for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (params.getEntity() != null) {
                connection.setDoOutput(true);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                params.getEntity().writeTo(bytes);
                OutputStream out = connection.getOutputStream();
                out.write(bytes.toByteArray());
                out.close();
            }
            int status = connection.getResponseCode();
            if (status >= 300) {
                connection.disconnect();
                throw new HttpException(status + ": " + connection.getResponseMessage());
            }
            return new ResponseStream(connection.getInputStream());
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }
}
