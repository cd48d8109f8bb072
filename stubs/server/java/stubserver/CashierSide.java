/*
 * Stand-in for the app's servers (IM socket server, HTTP API, wallet), used by the tests and by the README's start
 * command. Not part of the app. This file: the cashier ("aggregate pay") server that the SDK in com.garvira.pay talks
 * to through unnamed.SecureRequest (base URL unnamed.PayConfig.hostUrl, e.g. http://127.0.0.1:<httpPort>/cashier/).
 *
 * Wire: every call is a POST of a JSON text to <base><page>. The key request (getkey.htm) comes sealed in the SDK's
 * "ue1_0_1" envelope and is answered without being read. Other requests are plain JSON whose values are URL-encoded
 * (SignUtils.signRsa) and carry sdk_sign; they are read but the signature is not checked. Every answer is one line of
 * JSON with ret_code ("0000" = OK, "8888" = an SMS code was sent, sms_token in the answer) and ret_msg (on a failure
 * the text ends in the code in brackets, e.g. "支付未受理[9901]": BaseRequestTask.isKnownErrorCode reads it there, and
 * the codes it lists, such as 1015 for a wrong SMS code, open the cashier's result screen), signed in
 * "sign": MD5withRSA over the other non-empty fields sorted by key, joined as k=v&k=v, with the session key handed
 * out by getkey.htm (the SDK's SignVerifier checks it with the public half of that key).
 *
 * Nothing is charged: balance pay, card pay and the order query of WeChat / Alipay / UnionPay answer ret_code
 * StubServer.DECLINED ("支付未受理" / "订单未支付") unless a test sets acceptPayments. SMS codes are printed and kept
 * for lastSmsCode(). Pay passwords arrive RSA-encrypted under the SDK's built-in key, which this side cannot read,
 * so any non-empty pay password is taken. State is in memory only.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.security.KeyPair;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.SdkWire.Card;

import static stubserver.SdkWire.UTF8;
import static stubserver.SdkWire.card;
import static stubserver.SdkWire.decode;
import static stubserver.SdkWire.fen;
import static stubserver.SdkWire.newKeyPair;
import static stubserver.SdkWire.next;
import static stubserver.SdkWire.obj;
import static stubserver.SdkWire.ok;
import static stubserver.SdkWire.readAll;
import static stubserver.SdkWire.reply;
import static stubserver.SdkWire.sign;
import static stubserver.SdkWire.str;
import static stubserver.SdkWire.yuan;

public final class CashierSide implements HttpHandler {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Off by default: payments are declined until a test turns this on. */
    static boolean acceptPayments = false;

    /** One session key pair for the life of the JVM, so an app that kept the key still verifies after a restart. */
    private static final KeyPair SESSION = newKeyPair(1024);

    private static final Object LOCK = new Object();
    private static final Map<String, User> users = new HashMap<>();
    private static final Map<String, Order> orders = new HashMap<>();
    private static final Map<String, Pending> pending = new HashMap<>();
    private static String lastSmsCode;

    private static final class User {
        String oidUserNo, name, idNo, mobile;
        long balance; // fen
        boolean payPwd = true;
        String newPayPwd;
        final List<Card> cards = new ArrayList<>();
    }

    private static final class Order {
        String noOrder, oidPaybill, oidUserNo;
        long money; // fen
        boolean paid;
    }

    /** A step waiting for its SMS code. kind: balance, card, findpwd, setpwd. */
    private static final class Pending {
        String kind, oidUserNo, code, noOrder;
        Card newCard;
    }

    private final String base;

    private CashierSide(String base) {
        this.base = base;
    }

    /**
     * Answers the cashier pages under basePath (e.g. "/cashier/"), next to whatever else the server serves:
     * getkey, aggregatepayinit, aggregatepaysimpleinit, singleuserquery, userbankcard, cardnocheck, agreementquery,
     * apppay, orderquery, balancepwdpay, balancepayverify, bankcardprepay, bankcardpay, bankpaypwdset, paypwdverify,
     * paypwdset (all ".htm"), plus the pages agreement.html and gateway.html that the answers link to.
     */
    static void register(HttpServer http, String basePath) {
        String b = basePath.endsWith("/") ? basePath : basePath + "/";
        http.createContext(b, new CashierSide(b));
    }

    /** The last SMS code the cashier sent (balance pay, card pay, find password), or null. */
    public static String lastSmsCode() {
        synchronized (LOCK) {
            return lastSmsCode;
        }
    }

    /**
     * A web-gateway order made the way the merchant's server makes one (aggregatepayinit, then apppay with pay_type
     * 13), for a host that opens the gateway itself (com.garlevel.alipay.activity.AlipayActivity). cashierUrl is the
     * base the SDK posts to (PayConfig.hostUrl). Returns JSON text: oid_userno, token, oid_paybill and payload
     * ({"gateway_url": ...}).
     */
    public static String newWebOrder(String cashierUrl, String userId, String noOrder, String yuan) {
        synchronized (LOCK) {
            CashierSide side = new CashierSide(cashierUrl);
            JsonObject init = side.init(obj("user_id", userId, "no_order", noOrder, "money_order", yuan));
            JsonObject pay = side.appPay(obj("no_order", noOrder, "pay_type", "13"), cashierUrl);
            return obj("oid_userno", str(init, "oid_userno"), "token", str(init, "token"),
                    "oid_paybill", str(pay, "oid_paybill"), "payload", str(pay, "payload")).toString();
        }
    }

    /** The cashier user of the host's user_id; one not seen before has no balance and no card. */
    private static User user(String userId) {
        User u = users.get("U" + userId);
        if (u == null) {
            u = new User();
            u.oidUserNo = "U" + userId;
            u.name = "测试用户";
            u.idNo = "11010519491231002X";
            u.mobile = "13800000000";
            users.put(u.oidUserNo, u);
        }
        return u;
    }

    /** Sets the cashier balance (fen) of the host's user_id, as if money had come in earlier. */
    static void setBalance(String userId, long fen) {
        synchronized (LOCK) {
            user(userId).balance = fen;
        }
    }

    /** The host's user_id has set no pay password (flag_pay_pwd 0) until paypwdset sets one. */
    public static void clearPayPassword(String userId) {
        synchronized (LOCK) {
            user(userId).payPwd = false;
        }
    }

    /** Binds a debit card to the host's user_id, as a finished card binding does. */
    static void addCard(String userId, String cardNo, String mobile) {
        synchronized (LOCK) {
            user(userId).cards.add(newCard(cardNo, mobile, "0"));
        }
    }

    /** The cashier balance (fen) of the host's user_id, or -1 for a user it has not seen. */
    public static long balance(String userId) {
        synchronized (LOCK) {
            User u = users.get("U" + userId);
            return u == null ? -1 : u.balance;
        }
    }

    /** The numbers of the cards bound to the host's user_id, in binding order. */
    public static List<String> cards(String userId) {
        synchronized (LOCK) {
            List<String> list = new ArrayList<>();
            User u = users.get("U" + userId);
            if (u != null) {
                for (Card c : u.cards) {
                    list.add(c.cardNo);
                }
            }
            return list;
        }
    }

    /** The pay password last set for the host's user_id through paypwdset, as it arrived (encrypted), or null. */
    public static String newPayPassword(String userId) {
        synchronized (LOCK) {
            User u = users.get("U" + userId);
            return u == null ? null : u.newPayPwd;
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String page = ex.getRequestURI().getPath().substring(base.length());
            String host = "http://" + ex.getRequestHeaders().getFirst("Host") + base;
            if (page.endsWith(".html")) {
                reply(ex, "text/html;charset=UTF-8", html(page));
                return;
            }
            String body = new String(readAll(ex.getRequestBody()), UTF8).trim();
            JsonObject req = body.startsWith("{") ? decode(new JsonParser().parse(body).getAsJsonObject()) : new JsonObject();
            JsonObject answer;
            synchronized (LOCK) {
                answer = call(page, req, host);
            }
            answer.addProperty("sign", sign(answer, SESSION.getPrivate()));
            System.out.println("[stub] cashier " + page + " -> " + answer.get("ret_code").getAsString());
            reply(ex, "text/html;charset=UTF-8", answer.toString());
        } catch (RuntimeException e) {
            reply(ex, "text/html;charset=UTF-8", fail("9999", "stub: " + e).toString());
        }
    }

    private JsonObject call(String page, JsonObject d, String host) {
        switch (page) {
            case "getkey.htm":
                return ok("private_key", Base64.getEncoder().encodeToString(SESSION.getPrivate().getEncoded()));
            case "aggregatepayinit.htm":
            case "aggregatepaysimpleinit.htm":
                return init(d);
            case "singleuserquery.htm": {
                User u = user(d);
                return ok("oid_userno", u.oidUserNo, "stat_user", "1", "name_user", u.name, "balance", yuan(u.balance));
            }
            case "userbankcard.htm": {
                User u = user(d);
                JsonArray list = new JsonArray();
                for (Card c : u.cards) {
                    list.add(obj("no_agree", c.noAgree, "card_no", c.cardNo.substring(c.cardNo.length() - 4),
                            "bank_name", c.bankName, "bank_code", c.bankCode, "card_type", c.cardType,
                            "bind_mobile", c.mobile, "card_length", String.valueOf(c.cardNo.length()), "flag_sign", "1"));
                }
                // As text: the SDK reads it with optString and parses it, and the signature covers the same text.
                return ok("count", String.valueOf(list.size()), "agreement_list", list.toString());
            }
            case "cardnocheck.htm": {
                String cardNo = str(d, "card_no");
                if (!cardNo.matches("\\d{10,19}")) {
                    return fail("1004", "卡号有误");
                }
                // Test cards: 16 digits starting with 4 or 5 are credit cards, anything else a 19-digit debit card.
                boolean credit = cardNo.startsWith("4") || cardNo.startsWith("5");
                return ok("bank_code", "01020000", "bank_name", "测试银行", "card_type", credit ? "1" : "0",
                        "card_length", credit ? "16" : "19");
            }
            case "agreementquery.htm": {
                JsonArray list = new JsonArray();
                list.add(obj("agreement_title", "测试服务协议", "agreement_url", host + "agreement.html"));
                JsonObject o = ok();
                o.add("agreement_list", list);
                return o;
            }
            case "apppay.htm":
                return appPay(d, host);
            case "orderquery.htm": {
                Order o = order(d);
                if (o == null) {
                    return fail("1006", "订单不存在");
                }
                if (!o.paid && !acceptPayments) {
                    System.out.println("[stub] cashier order " + o.noOrder + " unpaid: payments are not accepted");
                    return fail(StubServer.DECLINED, "订单未支付");
                }
                o.paid = true;
                return paid(o);
            }
            case "balancepwdpay.htm": {
                User u = user(d);
                Order o = order(d);
                if (o == null) {
                    return fail("1006", "订单不存在");
                }
                if (str(d, "pwd_pay").isEmpty()) {
                    return fail("1001", "支付密码错误");
                }
                if (o.money > u.balance) {
                    return fail("1007", "余额不足");
                }
                Pending p = sms("balance", u, u.mobile);
                p.noOrder = o.noOrder;
                return smsSent(p);
            }
            case "bankcardprepay.htm": {
                User u = user(d);
                Order o = order(d);
                if (o == null) {
                    return fail("1006", "订单不存在");
                }
                Card c = card(u.cards, str(d, "no_agree"));
                Card fresh = null;
                if (c == null) {
                    String cardNo = str(d, "card_no");
                    String mobile = str(d, "bind_mob");
                    if (!cardNo.matches("\\d{13,19}") || !mobile.matches("1\\d{10}")) {
                        return fail("1004", "银行卡信息有误");
                    }
                    fresh = newCard(cardNo, mobile, cardNo.startsWith("4") || cardNo.startsWith("5") ? "1" : "0");
                }
                Pending p = sms("card", u, c != null ? c.mobile : fresh.mobile);
                p.noOrder = o.noOrder;
                p.newCard = fresh;
                return smsSent(p);
            }
            case "balancepayverify.htm":
            case "bankcardpay.htm": {
                Pending p = verify(d, page.equals("bankcardpay.htm") ? "card" : "balance");
                if (p == null) {
                    return fail("1015", "短信验证码错误");
                }
                Order o = orders.get(p.noOrder);
                User u = users.get(p.oidUserNo);
                if (!acceptPayments) {
                    System.out.println("[stub] cashier " + page + " declined: payments are not accepted");
                    return fail(StubServer.DECLINED, "支付未受理");
                }
                if (p.kind.equals("balance")) {
                    if (o.money > u.balance) {
                        return fail("1007", "余额不足");
                    }
                    u.balance -= o.money;
                } else if (p.newCard != null) {
                    u.cards.add(p.newCard);
                }
                o.paid = true;
                return paid(o);
            }
            case "bankpaypwdset.htm": {
                User u = user(d);
                String cardNo = str(d, "card_no");
                String mobile = str(d, "bind_mob");
                if (!cardNo.matches("\\d{13,19}") || !mobile.matches("1\\d{10}")) {
                    return fail("1004", "银行卡信息有误");
                }
                Pending p = sms("findpwd", u, mobile);
                return ok("sms_token", token(p));
            }
            case "paypwdverify.htm": {
                Pending p = verify(d, "findpwd");
                if (p == null) {
                    return fail("1015", "短信验证码错误");
                }
                Pending next = new Pending();
                next.kind = "setpwd";
                next.oidUserNo = p.oidUserNo;
                return ok("sms_token", token(next));
            }
            case "paypwdset.htm": {
                Pending p = pending.remove(str(d, "sms_token"));
                if (p == null || !p.kind.equals("setpwd") || str(d, "pwd_pay_new").isEmpty()) {
                    return fail("1001", "支付密码设置失败");
                }
                users.get(p.oidUserNo).payPwd = true;
                users.get(p.oidUserNo).newPayPwd = str(d, "pwd_pay_new");
                return ok();
            }
            default:
                return fail("9999", "unknown page " + page);
        }
    }

    /** A new order for the SDK's aggregate-pay init: the cashier user, the order's pay bill and the methods offered. */
    private JsonObject init(JsonObject d) {
        String userId = str(d, "user_id");
        long money = fen(str(d, "money_order"));
        if (userId.isEmpty() || str(d, "no_order").isEmpty() || money <= 0) {
            return fail("1004", "商户请求参数有误");
        }
        User u = user(userId);
        Order o = new Order();
        o.noOrder = str(d, "no_order");
        o.oidPaybill = next("PB");
        o.oidUserNo = u.oidUserNo;
        o.money = money;
        orders.put(o.noOrder, o);
        JsonArray types = new JsonArray();
        for (String t : new String[]{"2", "3", "0", "Y", "13", "X"}) {
            types.add(t);
        }
        JsonObject a = ok("token", next("TK"), "oid_paybill", o.oidPaybill, "oid_partner", str(d, "oid_partner"),
                "oid_userno", u.oidUserNo, "stat_user", "1", "name_user", str(d, "name_user"),
                "no_idcard", str(d, "no_idcard"), "acct_name", u.name, "id_no", u.idNo, "balance", yuan(u.balance),
                "flag_pay_pwd", u.payPwd ? "1" : "0", "flag_balance_only", "0", "flag_custom_para", "0");
        a.add("pay_types", types);
        return a;
    }

    /** WeChat (Y), Alipay web gateway (13) or UnionPay / Samsung Pay (X) payload. Nothing is charged by it. */
    private JsonObject appPay(JsonObject d, String host) {
        Order o = order(d);
        if (o == null) {
            return fail("1006", "订单不存在");
        }
        String type = str(d, "pay_type");
        String payload;
        if ("Y".equals(type)) {
            payload = obj("appid", "wx00000000stub0000", "partnerid", "1900000000", "prepayid", "stub" + o.oidPaybill,
                    "noncestr", next("N"), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "package", "Sign=WXPay", "sign", "stub").toString();
        } else if ("13".equals(type)) {
            payload = obj("gateway_url", host + "gateway.html?oid_paybill=" + o.oidPaybill).toString();
        } else if ("X".equals(type)) {
            payload = "stubtn" + o.oidPaybill;
        } else {
            return fail("1004", "不支持的支付方式");
        }
        return ok("oid_paybill", o.oidPaybill, "payload", payload);
    }

    private static String html(String page) {
        if (page.equals("gateway.html")) {
            return "<html><body><h3>测试支付网关</h3><p>这是测试服务，不会扣款。返回应用查询支付结果。</p></body></html>";
        }
        return "<html><body><h3>测试服务协议</h3><p>测试服务的协议页。</p></body></html>";
    }

    private static JsonObject paid(Order o) {
        return ok("oid_paybill", o.oidPaybill, "no_order", o.noOrder, "money_order", yuan(o.money), "result_pay", "SUCCESS");
    }

    private static User user(JsonObject d) {
        String no = str(d, "oid_userno");
        User u = users.get(no);
        if (u == null) {
            throw new IllegalStateException("unknown oid_userno " + no);
        }
        return u;
    }

    private static Order order(JsonObject d) {
        Order o = orders.get(str(d, "no_order"));
        if (o == null) {
            for (Order x : orders.values()) {
                if (x.oidPaybill.equals(str(d, "oid_paybill"))) {
                    return x;
                }
            }
        }
        return o;
    }

    private static Card newCard(String cardNo, String mobile, String cardType) {
        return new Card(next("AG"), cardNo, cardType, mobile);
    }

    private static Pending sms(String kind, User u, String mobile) {
        Pending p = new Pending();
        p.kind = kind;
        p.oidUserNo = u.oidUserNo;
        p.code = String.format("%06d", RANDOM.nextInt(1000000));
        lastSmsCode = p.code;
        System.out.println("[stub] cashier SMS code for " + mobile + ": " + p.code);
        return p;
    }

    private static String token(Pending p) {
        String t = next("ST");
        pending.put(t, p);
        return t;
    }

    private static JsonObject smsSent(Pending p) {
        JsonObject o = obj("ret_code", "8888", "ret_msg", "短信验证码已发送");
        o.addProperty("sms_token", token(p));
        return o;
    }

    private static Pending verify(JsonObject d, String kind) {
        Pending p = pending.get(str(d, "sms_token"));
        if (p == null || !p.kind.equals(kind) || !p.code.equals(str(d, "verify_code"))) {
            return null;
        }
        pending.remove(str(d, "sms_token"));
        return p;
    }

    // ---- helpers ----

    /** A failure; its text carries the code in brackets, as the SDK expects (BaseRequestTask.isKnownErrorCode). */
    private static JsonObject fail(String code, String msg) {
        return obj("ret_code", code, "ret_msg", msg + "[" + code + "]");
    }
}
