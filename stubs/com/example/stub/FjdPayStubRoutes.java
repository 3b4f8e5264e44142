/*
 * Part of the stand-in server (see StubServer): the pay and real-name paths of the Fjd server, answered from
 * in-memory state. It stands in for the billing back end and its cashier page: a trade stays UNPAID; only a
 * test's own call to markPaid(tradeId) marks it paid.
 */
package com.example.stub;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class FjdPayStubRoutes {
    /** A trade as trade/create recorded it. */
    private static final class Trade {
        String uid;
        int amount;
        String productName;
        volatile boolean paid;
    }

    private static final Map<String, Trade> TRADES = new ConcurrentHashMap<>();
    /** Uids whose real-name check passed (login answers auth_identity from it). */
    static final Map<String, Boolean> VERIFIED = new ConcurrentHashMap<>();
    /** What login answers as identity_type: whether paying needs the real name first. */
    static volatile boolean realNameRequired;
    private static final AtomicLong NEXT_TRADE = new AtomicLong(1000);
    private static String base;

    private FjdPayStubRoutes() {
    }

    /** Test hook: the cashier never takes money, so only a test marks a trade paid. False for an unknown trade. */
    public static boolean markPaid(String tradeId) {
        Trade trade = TRADES.get(tradeId);
        if (trade == null) {
            return false;
        }
        trade.paid = true;
        return true;
    }

    /** Test hook: logins from now on answer that paying needs the real name (off by default). */
    public static void requireRealName(boolean required) {
        realNameRequired = required;
    }

    static void install(StubServer server) {
        base = server.baseUrl();
        server.route("an/trade/create", signedIn(FjdPayStubRoutes::createTrade));
        server.route("an/trade/search", signedIn(FjdPayStubRoutes::searchTrade));
        server.route("cashier", FjdPayStubRoutes::cashier);
        server.route("an/user/checkCardInfo", signedIn(FjdPayStubRoutes::checkCardInfo));
        server.route("an/user/realName", signedIn(FjdPayStubRoutes::realName));
    }

    /** Signed with the app key, and sent with a live session of the uid (the session checks of FjdStubRoutes). */
    private static StubServer.Route signedIn(StubServer.Route route) {
        return FjdStubRoutes.signed(FjdStubRoutes.authed(route));
    }

    private static String createTrade(StubServer.Request request) throws Exception {
        int payType = parseInt(request.get("pay_type"));
        int amount = parseInt(request.get("amount"));
        if (payType < 1 || payType > 4) {
            return StubServer.reply(400, "不支持的支付方式", null);
        }
        if (amount <= 0) {
            return StubServer.reply(400, "金额错误", null);
        }
        Trade trade = new Trade();
        trade.uid = request.get("uid");
        trade.amount = amount;
        trade.productName = request.get("product_name");
        String tradeId = "T" + NEXT_TRADE.incrementAndGet();
        TRADES.put(tradeId, trade);
        JSONObject data = new JSONObject();
        data.put("trade_id", tradeId);
        data.put("pay_url", base + "cashier?trade_id=" + tradeId);
        return StubServer.reply(200, "ok", data);
    }

    private static String searchTrade(StubServer.Request request) throws Exception {
        String tradeId = request.get("trade_id");
        Trade trade = tradeId == null ? null : TRADES.get(tradeId);
        if (trade == null || !trade.uid.equals(request.get("uid"))) {
            return StubServer.reply(404, "订单不存在", null);
        }
        JSONObject data = new JSONObject();
        data.put("trade_id", tradeId);
        data.put("pay_status", trade.paid ? 1 : 0);
        return StubServer.reply(200, "ok", data);
    }

    /** The cashier page behind pay_url: it shows the order and takes no money. */
    private static String cashier(StubServer.Request request) {
        Trade trade = TRADES.get(String.valueOf(request.get("trade_id")));
        String text = trade == null ? "订单不存在"
                : "订单 " + request.get("trade_id") + "：" + trade.productName + " " + String.format("%.2f", trade.amount / 100.0)
                + " 元，" + (trade.paid ? "已支付" : "未支付（收银台替身，不收款）");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>"
                + text.replace("<", "&lt;") + "</p></body></html>";
    }

    /** Real-name status: auth_identity "1" once user/realName has accepted this user. */
    private static String checkCardInfo(StubServer.Request request) throws Exception {
        JSONObject data = new JSONObject();
        data.put("auth_identity", VERIFIED.containsKey(request.get("uid")) ? "1" : "0");
        return StubServer.reply(200, "ok", data);
    }

    /** Checks the name and the 18-digit id number (with its check digit) and records the user as verified. */
    private static String realName(StubServer.Request request) throws Exception {
        String name = request.get("name");
        String idCard = request.get("id_card");
        if (isEmpty(name) || !name.matches("[\\u4e00-\\u9fa5·]{2,20}")) {
            return StubServer.reply(400, "姓名格式不正确", null);
        }
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]") || !checkDigitOk(idCard)) {
            return StubServer.reply(400, "身份证号校验失败", null);
        }
        VERIFIED.put(request.get("uid"), Boolean.TRUE);
        JSONObject data = new JSONObject();
        data.put("auth_identity", "1");
        return StubServer.reply(200, "ok", data);
    }

    private static boolean checkDigitOk(String id) {
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return 0;
        }
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
