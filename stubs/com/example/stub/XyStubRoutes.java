/*
 * Part of the stand-in server (see StubServer): the paths of the aggregator's (Xy) server, answered from
 * in-memory state. It knows one app (APP_ID with APP_KEY, as the shipped configs name them); every path but
 * xy/ip checks the request's sign (MD5 of the fields sorted by name as k=v&…, then key=APP_KEY).
 * Accounts are guests (no real-name): they may play one hour in all and pay at most 100 yuan an order.
 * Payment is the platform's cashier: xy/pay/channel only checks the signed order; it never marks one paid.
 */
package com.example.stub;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class XyStubRoutes {
    static final String APP_ID = "1001";
    static final String APP_KEY = "7c4e1f9a2b8d6035";
    static final int LATEST_VERSION = 2;
    static final long GUEST_PLAY_SECONDS = 3600;
    static final float GUEST_ORDER_LIMIT = 100f;

    static final class Account {
        String uid;
        String name;
        String token;
        long played;
        int roleReports;
    }

    private static final AtomicInteger ids = new AtomicInteger(10000);
    private static final Map<String, Account> tokens = new ConcurrentHashMap<>();
    private static final Map<String, Account> guests = new ConcurrentHashMap<>();
    private static final Map<String, Account> channelUsers = new ConcurrentHashMap<>();
    private static final Map<String, JSONObject> orders = new ConcurrentHashMap<>();

    private XyStubRoutes() {
    }

    static void install(StubServer server) {
        server.route("xy/ip", r -> StubServer.reply(200, "ok", new JSONObject().put("ip", r.remoteAddress)));
        server.route("xy/init", r -> signed(r.params, () -> {
            if (!APP_KEY.equals(r.get("appkey"))) {
                return StubServer.reply(401, "appkey错误", null);
            }
            String cchid = r.get("cchid") == null || r.get("cchid").isEmpty() ? "0" : r.get("cchid");
            return StubServer.reply(200, "初始化成功",
                    new JSONObject().put("appid", APP_ID).put("cchid", cchid).put("device_id", r.get("device_id")));
        }));
        server.route("xy/checkApp", r -> signed(r.params, () -> {
            boolean update = parseInt(r.get("version_code")) < LATEST_VERSION;
            return StubServer.reply(200, "ok", new JSONObject().put("update", update)
                    .put("update_desc", update ? "发现新版本 " + LATEST_VERSION + "：修复已知问题，优化游戏体验" : "")
                    .put("update_url", update ? "http://" + r.headers.get("host") + "/xy/apk/game.apk" : ""));
        }));
        server.route("xy/login/guest", r -> signed(r.params, () -> {
            Account account;
            int eventType = 1;
            if (r.get("token") != null) {
                account = tokens.get(r.get("token"));
                if (account == null) {
                    return StubServer.reply(203, "登录已失效，请重新登录", null);
                }
                return StubServer.reply(200, "登录成功", user(account, eventType));
            }
            account = "1".equals(r.get("quick")) ? null : guests.get(r.get("device_id"));
            if (account == null) {
                account = newAccount("1".equals(r.get("quick")) ? "快速账号" : "游客");
                eventType = 2;
                if (!"1".equals(r.get("quick"))) {
                    guests.put(r.get("device_id"), account);
                }
            }
            return StubServer.reply(200, "登录成功", user(newToken(account), eventType));
        }));
        server.route("xy/login/channel", r -> signed(r.params, () -> {
            String channelUid = r.get("channel_uid");
            if (channelUid == null || channelUid.isEmpty()) {
                return StubServer.reply(203, "渠道账号无效", null);
            }
            Account account = channelUsers.get(channelUid);
            int eventType = account == null ? 2 : 1;
            if (account == null) {
                account = newAccount("渠道用户");
                channelUsers.put(channelUid, account);
            }
            return StubServer.reply(200, "登录成功", user(newToken(account), eventType));
        }));
        server.route("xy/role", r -> signed(r.params, () -> {
            Account account = tokens.get(String.valueOf(r.get("access_token")));
            if (account == null) {
                return StubServer.reply(401, "登录已失效，请重新登录", null);
            }
            if (!java.util.Arrays.asList("create", "enter", "update", "up_level").contains(r.get("action"))) {
                return StubServer.reply(400, "未知的上报类型", null);
            }
            account.roleReports++;
            return StubServer.reply(200, "上报成功", null);
        }));
        server.route("xy/pay/order", r -> signed(r.params, () -> {
            Account account = tokens.get(String.valueOf(r.get("access_token")));
            if (account == null) {
                return StubServer.reply(401, "登录已失效，请重新登录", null);
            }
            float amount = parseFloat(r.get("order_amt"));
            if (!(amount > 0)) {
                return StubServer.reply(400, "订单金额错误", null);
            }
            if (amount > GUEST_ORDER_LIMIT) {
                return StubServer.reply(-999, "根据国家防沉迷规定，未实名认证的用户单笔充值不得超过100元", null);
            }
            String orderNo = "XY" + System.currentTimeMillis() + ids.incrementAndGet();
            orders.put(orderNo, new JSONObject().put("uid", account.uid).put("order_amt", r.get("order_amt")));
            return StubServer.reply(200, "下单成功", new JSONObject().put("m_order_no", orderNo).put("pay_way", "xy_cashier"));
        }));
        server.route("xy/pay/channel", r -> signed(r.params, () -> {
            JSONObject order = new JSONObject(String.valueOf(r.get("order")));
            Map<String, String> fields = new TreeMap<>();
            for (java.util.Iterator<String> keys = order.keys(); keys.hasNext(); ) {
                String key = keys.next();
                fields.put(key, order.getString(key));
            }
            return signed(fields, () -> {
                JSONObject known = orders.get(String.valueOf(fields.get("m_order_no")));
                Account account = tokens.get(String.valueOf(fields.get("access_token")));
                if (known == null) {
                    return StubServer.reply(404, "订单不存在", null);
                }
                if (account == null || !account.uid.equals(known.getString("uid"))) {
                    return StubServer.reply(401, "登录已失效，请重新登录", null);
                }
                if (parseFloat(fields.get("order_amt")) != parseFloat(known.getString("order_amt"))) {
                    return StubServer.reply(400, "订单金额不符", null);
                }
                return StubServer.reply(200, "待支付", new JSONObject().put("m_order_no", fields.get("m_order_no")).put("status", "unpaid"));
            });
        }));
        server.route("xy/user/realname", r -> signed(r.params, () -> {
            Account account = tokens.get(String.valueOf(r.get("access_token")));
            if (account == null) {
                return StubServer.reply(401, "登录已失效，请重新登录", null);
            }
            account.played += parseInt(r.get("duration"));
            boolean enter = account.played < GUEST_PLAY_SECONDS;
            JSONObject fatigue = new JSONObject().put("enter_game", enter)
                    .put("notice_msg", enter ? "" : "您的游客体验时长已满1小时，根据国家防沉迷规定，请实名认证后继续游戏");
            return StubServer.reply(200, "ok", new JSONObject().put("auth_info", "0").put("fatigue_info", fatigue.toString()));
        }));
    }

    /** Test hook: how many role reports the account with this uid has sent. */
    public static int roleReports(String uid) {
        for (Account account : tokens.values()) {
            if (account.uid.equals(uid)) {
                return account.roleReports;
            }
        }
        return 0;
    }

    private interface Answer {
        String get() throws Exception;
    }

    /** Answers only a request of the known app whose sign is right. */
    private static String signed(Map<String, String> params, Answer answer) throws Exception {
        if (!APP_ID.equals(params.get("appid"))) {
            return StubServer.reply(401, "应用不存在", null);
        }
        if (!sign(params).equals(params.get("sign"))) {
            return StubServer.reply(401, "签名错误", null);
        }
        return answer.get();
    }

    static String sign(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (!entry.getKey().equals("sign")) {
                sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        sb.append("key=").append(APP_KEY);
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static Account newAccount(String name) {
        Account account = new Account();
        account.uid = String.valueOf(ids.incrementAndGet());
        account.name = name + account.uid;
        return account;
    }

    private static Account newToken(Account account) {
        if (account.token != null) {
            tokens.remove(account.token);
        }
        account.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(account.token, account);
        return account;
    }

    private static JSONObject user(Account account, int eventType) throws JSONException {
        return new JSONObject().put("uid", account.uid).put("user_name", account.name).put("token", account.token)
                .put("uinfo", new JSONObject().put("event_type", eventType));
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static float parseFloat(String value) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
