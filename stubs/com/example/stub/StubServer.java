/*
 * Stand-in for the game servers (the Fjd server behind ApiConstants.BASE_URL and the aggregator's server
 * named in its config), which cannot be had here. One small HTTP server on 127.0.0.1, using the JDK's
 * com.sun.net.httpserver, that keeps accounts, tokens, trades and roles in memory and computes every answer
 * from the request. Each area registers its paths in its own routes class (FjdStubRoutes,
 * FjdPayStubRoutes, FjdUiStubRoutes, XyStubRoutes).
 * start() sets the system property "gamesdk.server" to this server's base URL: that one setting points the
 * code at it, and the code's own addresses stay the defaults when it is unset.
 */
package com.example.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {
    public static final String SETTING = "gamesdk.server";

    /** A request as the routes see it: its path (without the leading slash), query, form or JSON fields, headers. */
    public static class Request {
        public String path;
        public Map<String, String> params = new HashMap<>();
        public Map<String, String> headers = new HashMap<>();
        public String body;
        /** The caller's IP address, as this server sees it. */
        public String remoteAddress;

        public String get(String key) {
            return params.get(key);
        }
    }

    public interface Route {
        /** Returns the response body (JSON text, or an HTML page starting with "<"). */
        String handle(Request request) throws Exception;
    }

    private static StubServer instance;

    private final HttpServer server;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::dispatch);
        server.start();
    }

    /** Starts the server once per process and points the setting at it; later calls return the same server. */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            FjdStubRoutes.install(instance);
            FjdPayStubRoutes.install(instance);
            FjdUiStubRoutes.install(instance);
            XyStubRoutes.install(instance);
            System.setProperty(SETTING, instance.baseUrl());
        }
        return instance;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Registers a path such as "an/game/enterGame" (relative to the base URL). */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The usual reply envelope: {"code":…,"msg":…,"data":…}. */
    public static String reply(int code, String msg, Object data) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
            if (data != null) {
                json.put("data", data);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        request.remoteAddress = exchange.getRemoteAddress().getAddress().getHostAddress();
        for (Map.Entry<String, java.util.List<String>> header : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
        }
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        request.body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String body = request.body.trim();
        if (body.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(body);
                for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    request.params.put(key, json.optString(key));
                }
            } catch (JSONException ignored) {
                // not JSON after all: left as the raw body
            }
        } else {
            parseForm(body, request.params);
        }
        Route route = routes.get(request.path);
        String answer;
        int status = 200;
        try {
            answer = route == null ? reply(404, "not found: " + request.path, null) : route.handle(request);
            if (route == null) {
                status = 404;
            }
        } catch (Exception e) {
            status = 500;
            answer = reply(500, String.valueOf(e), null);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", (answer.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
