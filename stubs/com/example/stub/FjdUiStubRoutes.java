/*
 * Part of the stand-in server (see StubServer): the account and security paths of the Fjd server (SMS
 * codes, phone binding, password change and recovery, profile), answered from in-memory state on top of
 * the accounts and sessions that FjdStubRoutes keeps (whose package-level findAccount/signed/authed it uses). An SMS or mail code is "delivered" into memory:
 * sentCode(...) is a test's way to read the message, setSecurity(...) a test's way to give an account the
 * security question and mail address that the password-recovery page works with.
 */
package com.example.stub;

import org.json.JSONObject;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public final class FjdUiStubRoutes {
    /** The last code sent, by mobile (SMS) or by account (mail). */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    /** Security question, answer and mail address, by account name. */
    private static final Map<String, String[]> SECURITY = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();

    private FjdUiStubRoutes() {
    }

    static void install(StubServer server) {
        server.route("an/sms/send", FjdStubRoutes.signed(FjdUiStubRoutes::sendSms));
        server.route("an/user/mobile-bind", FjdStubRoutes.signed(FjdStubRoutes.authed(FjdUiStubRoutes::bindMobile)));
        server.route("an/user/change-mobile-bind", FjdStubRoutes.signed(FjdStubRoutes.authed(FjdUiStubRoutes::changeMobile)));
        server.route("an/user/modify-pwd", FjdStubRoutes.signed(FjdStubRoutes.authed(FjdUiStubRoutes::modifyPassword)));
        server.route("an/ucenter/modifyInfo", FjdStubRoutes.signed(FjdStubRoutes.authed(FjdUiStubRoutes::modifyInfo)));
        server.route("an/passwd/gateWay", FjdStubRoutes.signed(FjdUiStubRoutes::gateway));
        server.route("an/passwd/verifyQuestion", FjdStubRoutes.signed(FjdUiStubRoutes::verifyQuestion));
        server.route("an/passwd/mbEmailCode", FjdStubRoutes.signed(FjdUiStubRoutes::sendMailCode));
        server.route("h5/sms/resetpwd", FjdStubRoutes.signed(FjdUiStubRoutes::resetBySms));
    }

    /** Test hook: the code last sent to this mobile (SMS) or to this account's mail, or null. */
    public static String sentCode(String mobileOrAccount) {
        return CODES.get(mobileOrAccount);
    }

    /** Test hook: the account's security question and answer and its mail address. */
    public static void setSecurity(String account, String question, String answer, String email) {
        SECURITY.put(account, new String[]{question, answer, email});
    }

    private static String newCode(String to) {
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        CODES.put(to, code);
        return code;
    }

    /** True once: the code matches the last one sent to the address, which is then used up. */
    private static boolean takeCode(String to, String code) {
        return to != null && code != null && CODES.remove(to, code);
    }

    private static FjdStubRoutes.Account current(StubServer.Request r) {
        return FjdStubRoutes.findAccount(r.get("uid"));
    }

    /** type 2 bind (a number no account has), 3 reset (a bound number), 4 change binding. */
    private static String sendSms(StubServer.Request r) throws Exception {
        String mobile = r.get("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return StubServer.reply(1101, "手机号格式不正确", null);
        }
        FjdStubRoutes.Account owner = FjdStubRoutes.findAccount(mobile);
        if ("2".equals(r.get("type")) && owner != null) {
            return StubServer.reply(1102, "该手机号已绑定其他账号", null);
        }
        if ("3".equals(r.get("type")) && owner == null) {
            return StubServer.reply(1103, "该手机号未绑定账号", null);
        }
        newCode(mobile);
        return StubServer.reply(200, "发送成功", new JSONObject());
    }

    private static String bindMobile(StubServer.Request r) throws Exception {
        if (!takeCode(r.get("mobile"), r.get("code"))) {
            return StubServer.reply(1104, "验证码错误", null);
        }
        current(r).mobile = r.get("mobile");
        return StubServer.reply(200, "绑定成功", new JSONObject().put("mobile", r.get("mobile")));
    }

    private static String changeMobile(StubServer.Request r) throws Exception {
        FjdStubRoutes.Account account = current(r);
        if (!takeCode(account.mobile, r.get("code"))) {
            return StubServer.reply(1104, "原手机验证码错误", null);
        }
        if (!takeCode(r.get("new_mobile"), r.get("new_code"))) {
            return StubServer.reply(1104, "新手机验证码错误", null);
        }
        account.mobile = r.get("new_mobile");
        return StubServer.reply(200, "更改成功", new JSONObject().put("mobile", account.mobile));
    }

    private static String modifyPassword(StubServer.Request r) throws Exception {
        FjdStubRoutes.Account account = current(r);
        if (!account.password.equals(r.get("passwd_old"))) {
            return StubServer.reply(1105, "原密码错误", null);
        }
        return setPassword(account, r.get("passwd"));
    }

    private static String setPassword(FjdStubRoutes.Account account, String password) throws Exception {
        if (password == null || password.length() < 6) {
            return StubServer.reply(1003, "密码至少6位", null);
        }
        account.password = password;
        return StubServer.reply(200, "密码修改成功", new JSONObject());
    }

    private static String modifyInfo(StubServer.Request r) throws Exception {
        String nick = r.get("nick");
        if (nick == null || nick.trim().isEmpty() || nick.length() > 16) {
            return StubServer.reply(1109, "昵称需1-16个字", null);
        }
        FjdStubRoutes.Account account = current(r);
        account.nickname = nick;
        account.gender = r.get("gd");
        return StubServer.reply(200, "修改成功", new JSONObject().put("nick", nick).put("gd", r.get("gd")));
    }

    /** The recovery ways an account has; the page gets this reply as it is. */
    private static String gateway(StubServer.Request r) throws Exception {
        FjdStubRoutes.Account account = FjdStubRoutes.findAccount(String.valueOf(r.get("account")));
        if (account == null) {
            return StubServer.reply(1001, "账号不存在", null);
        }
        String[] security = SECURITY.get(account.name);
        return StubServer.reply(200, "ok", new JSONObject().put("account", account.name)
                .put("question", security == null ? "" : security[0])
                .put("email", security == null ? "" : security[2].replaceAll("(?<=.).(?=[^@]*@)", "*"))
                .put("mobile", account.mobile.isEmpty() ? "" : account.mobile.substring(0, 3) + "****" + account.mobile.substring(7)));
    }

    private static String verifyQuestion(StubServer.Request r) throws Exception {
        FjdStubRoutes.Account account = FjdStubRoutes.findAccount(String.valueOf(r.get("account")));
        String[] security = account == null ? null : SECURITY.get(account.name);
        if (security == null) {
            return StubServer.reply(1106, account == null ? "账号不存在" : "该账号未设置密保问题", null);
        }
        if (!security[1].equals(r.get("qa"))) {
            return StubServer.reply(1107, "密保答案错误", null);
        }
        return setPassword(account, r.get("passwd"));
    }

    private static String sendMailCode(StubServer.Request r) throws Exception {
        FjdStubRoutes.Account account = FjdStubRoutes.findAccount(String.valueOf(r.get("account")));
        String[] security = account == null ? null : SECURITY.get(account.name);
        if (security == null || !security[2].equalsIgnoreCase(r.get("e"))) {
            return StubServer.reply(1108, "邮箱与账号不匹配", null);
        }
        newCode(account.name);
        return StubServer.reply(200, "邮件已发送", new JSONObject());
    }

    private static String resetBySms(StubServer.Request r) throws Exception {
        FjdStubRoutes.Account account = FjdStubRoutes.findAccount(String.valueOf(r.get("mobile")));
        if (account == null) {
            return StubServer.reply(1103, "该手机号未绑定账号", null);
        }
        if (!takeCode(r.get("mobile"), r.get("code"))) {
            return StubServer.reply(1104, "验证码错误", null);
        }
        return setPassword(account, r.get("passwd"));
    }
}
