/*
 * Stand-in for xUtils 2's com.lidroid.xutils.http.ResponseStream: the body of a synchronous answer.
 */
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResponseStream {
    private final InputStream in;

    public ResponseStream(InputStream in) {
        this.in = in;
    }

    public String readString() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    public void close() throws IOException {
        in.close();
    }
}
