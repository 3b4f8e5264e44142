/*
 * Stand-in for xUtils 2's com.lidroid.xutils.http.client.HttpRequest: only its HttpMethod enum is used.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {
    /**
     * Only POST here, while xUtils 2 also offers GET, PUT, DELETE and other methods.
     */
    public enum HttpMethod {
        POST
    }
}
