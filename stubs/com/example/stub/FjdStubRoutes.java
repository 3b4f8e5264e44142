/*
 * Part of the stand-in server (see StubServer): the core paths of the Fjd server (documents, customer
 * service, login/register/logout, token refresh, enter game, role report), answered
 * from in-memory accounts and sessions. Every request must carry the app's signature: header authkey =
 * md5(the non-empty params as k=v joined by & in key order + the app key). A session token lives until
 * logout; expireSessions() (a test's own call) makes every live token answer 206, as a timed-out one does,
 * and kid/check or sdk/refreshToken brings the session back.
 */
package com.example.stub;

import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class FjdStubRoutes {
    /** The app of the example game's manifest (FJD_AppID / FJD_AppKey). */
    public static final String APP_ID = "10023";
    public static final String APP_KEY = "fjd_demo_app_key";

    static final class Account {
        String name;
        String password;
        String uid;
        String accessToken;
        String mobile = "";
        /** As ucenter/modifyInfo stored them; the nickname is the account name until then. */
        String nickname;
        String gender;
    }

    private static final class Session {
        final String uid;
        volatile boolean expired;

        Session(String uid) {
            this.uid = uid;
        }
    }

    private static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    private static final Map<String, Session> SESSIONS = new ConcurrentHashMap<>();
    /** Role reports received, by uid. */
    private static final Map<String, AtomicInteger> ROLE_REPORTS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_UID = new AtomicInteger(10001);
    private static String base;

    private FjdStubRoutes() {
    }

    static void install(StubServer server) {
        base = server.baseUrl();
        addAccount("demo001", "123456");
        server.route("an/doc", signed(FjdStubRoutes::doc));
        server.route("an/kefu", signed(r -> StubServer.reply(200, "ok",
                new JSONObject().put("qq", "800012345").put("gzh", "示例游戏服务号").put("link", base + "kefu.html"))));
        server.route("an/user/login", signed(FjdStubRoutes::login));
        server.route("an/user/register", signed(FjdStubRoutes::register));
        server.route("an/user/logout", signed(authed(FjdStubRoutes::logout)));
        server.route("an/kid/check", signed(FjdStubRoutes::kidCheck));
        server.route("an/sdk/refreshToken", signed(FjdStubRoutes::refreshToken));
        server.route("an/game/enterGame", signed(authed(r -> StubServer.reply(200, "ok", new JSONObject()
                .put("server_id", "1").put("role_id", r.get("uid")).put("pay_sort", "0")
                .put("session_id", String.valueOf(System.currentTimeMillis() / 1000)).put("pay_identity_type", "0")))));
        server.route("an/role/report", signed(authed(r -> count(ROLE_REPORTS, r))));
    }

    /** Test hook: every live session token now answers 206 (expired) until it is refreshed. */
    public static void expireSessions() {
        for (Session session : SESSIONS.values()) {
            session.expired = true;
        }
    }

    /** Test hook: whether a session token is still live (logout ends it). */
    public static boolean hasSession(String token) {
        return SESSIONS.containsKey(token);
    }

    /** Role reports received for a uid. */
    public static int roleReports(String uid) {
        AtomicInteger n = ROLE_REPORTS.get(uid);
        return n == null ? 0 : n.get();
    }

    /** The signature check: null when the request is signed with the app key, else the refusal. */
    private static String refuseUnsigned(StubServer.Request r) throws Exception {
        if (!APP_ID.equals(r.get("app_id"))) {
            return StubServer.reply(403, "未知应用", null);
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(r.params).entrySet()) {
            if (e.getValue() != null && !e.getValue().isEmpty()) {
                sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest((sb + APP_KEY).getBytes(StandardCharsets.UTF_8));
        String sign = String.format("%032x", new BigInteger(1, md5));
        return sign.equals(r.headers.get("authkey")) ? null : StubServer.reply(403, "签名错误", null);
    }

    static StubServer.Route signed(StubServer.Route route) {
        return r -> {
            String refusal = refuseUnsigned(r);
            return refusal != null ? refusal : route.handle(r);
        };
    }

    static StubServer.Route authed(StubServer.Route route) {
        return r -> {
            Session session = r.get("token") == null ? null : SESSIONS.get(r.get("token"));
            if (session == null || !session.uid.equals(r.get("uid"))) {
                return StubServer.reply(401, "请先登录", null);
            }
            return session.expired ? StubServer.reply(206, "[206]登录已过期", null) : route.handle(r);
        };
    }

    /** For FjdUiStubRoutes: the account with this name, uid or bound mobile, or null. */
    static Account findAccount(String key) {
        for (Account account : ACCOUNTS.values()) {
            if (account.name.equals(key) || account.uid.equals(key) || !account.mobile.isEmpty() && account.mobile.equals(key)) {
                return account;
            }
        }
        return null;
    }

    private static Account addAccount(String name, String password) {
        Account account = new Account();
        account.name = name;
        account.password = password;
        account.uid = String.valueOf(NEXT_UID.getAndIncrement());
        ACCOUNTS.put(name, account);
        return account;
    }

    private static String doc(StubServer.Request r) throws Exception {
        return StubServer.reply(200, "ok", new JSONObject().put("user", base + "doc/user.html")
                .put("private", base + "doc/private.html").put("collect", base + "doc/collect.html"));
    }

    /** With passwd, or with the long-lived token at that the last login gave. */
    private static String login(StubServer.Request r) throws Exception {
        Account account = ACCOUNTS.get(String.valueOf(r.get("account")));
        if (account == null) {
            return StubServer.reply(1001, "账号不存在", null);
        }
        String at = r.get("at");
        if (at != null ? !at.equals(account.accessToken) : !account.password.equals(r.get("passwd"))) {
            return StubServer.reply(1002, at != null ? "登录已失效，请重新登录" : "密码错误", null);
        }
        return loggedIn(account);
    }

    private static String register(StubServer.Request r) throws Exception {
        String name = r.get("account");
        String password = r.get("passwd");
        if (name == null || !name.matches("[A-Za-z0-9_]{4,20}") || password == null || password.length() < 6) {
            return StubServer.reply(1003, "账号需4-20位字母数字，密码至少6位", null);
        }
        synchronized (ACCOUNTS) {
            if (ACCOUNTS.containsKey(name)) {
                return StubServer.reply(1004, "账号已存在", null);
            }
            return loggedIn(addAccount(name, password));
        }
    }

    /** A new session token, and a new long-lived token for logging in again. */
    private static String loggedIn(Account account) throws Exception {
        String token = UUID.randomUUID().toString();
        SESSIONS.put(token, new Session(account.uid));
        account.accessToken = UUID.randomUUID().toString();
        return StubServer.reply(200, "登录成功", new JSONObject().put("uid", account.uid).put("account", account.name)
                .put("token", token).put("at", account.accessToken)
                .put("nickname", account.nickname == null ? account.name : account.nickname).put("gender", account.gender)
                .put("mobile", account.mobile).put("is_bind_mobile", account.mobile.isEmpty() ? "0" : "1")
                .put("identity_type", FjdPayStubRoutes.realNameRequired ? 1 : 0)
                .put("auth_identity", FjdPayStubRoutes.VERIFIED.containsKey(account.uid) ? 1 : 0).put("user_flag", 0));
    }

    /** Ends the session and the long-lived token: the next login needs the password. */
    private static String logout(StubServer.Request r) throws Exception {
        SESSIONS.remove(r.get("token"));
        for (Account account : ACCOUNTS.values()) {
            if (account.uid.equals(r.get("uid"))) {
                account.accessToken = null;
            }
        }
        return StubServer.reply(200, "已退出", new JSONObject());
    }

    /** Keeps the request's session alive, an expired one included; the token stays the same. */
    private static String kidCheck(StubServer.Request r) throws Exception {
        Session session = r.get("token") == null ? null : SESSIONS.get(r.get("token"));
        if (session == null || !session.uid.equals(r.get("uid"))) {
            return StubServer.reply(401, "请先登录", null);
        }
        session.expired = false;
        return StubServer.reply(200, "ok", new JSONObject().put("token", r.get("token")));
    }

    /** A new session token for the account, given its password or long-lived token. */
    private static String refreshToken(StubServer.Request r) throws Exception {
        Account account = ACCOUNTS.get(String.valueOf(r.get("account")));
        if (account == null || !(r.params.containsKey("at") && r.get("at").equals(account.accessToken)
                || account.password.equals(r.get("passwd")))) {
            return StubServer.reply(401, "请重新登录", null);
        }
        String token = UUID.randomUUID().toString();
        SESSIONS.put(token, new Session(account.uid));
        return StubServer.reply(200, "ok", new JSONObject().put("token", token));
    }

    private static String count(Map<String, AtomicInteger> counts, StubServer.Request r) {
        counts.computeIfAbsent(r.get("uid"), k -> new AtomicInteger()).incrementAndGet();
        return StubServer.reply(200, "ok", new JSONObject());
    }
}
