/*
 * Stand-in for the app's servers, used by the tests and by the README's start command. Not part of the app. This
 * file: the server of the wallet-management SDK (com.garlevel, unnamed.BaseTask / unnamed.TransportClient). The SDK
 * takes its base URL from unnamed.KeyHolder.baseUrl (e.g. http://127.0.0.1:<httpPort>/walletsdk/) and appends the
 * page (RegistEndpoint, ApiMethod, RequestType, HttpTransConf).
 *
 * Wire, as TransportClient sends it: every call is a POST of one JSON text to <base><page>.
 *  - transgetkey.htm comes sealed under a key fixed in the SDK, so it is answered without being read: plain JSON
 *    {"ret_code":"0000","private_key":<PKCS#8 Base64>} (TransportClient parses any reply that does not start with
 *    "ue1_0_1" as plain JSON). The SDK signs its later requests (sdk_sign, MD5withRSA) with that key.
 *  - agreementquery.htm is plain JSON (signed with SHA-256, not checked here).
 *  - every other page is {"encryption_data":"ue1_0_1$RSA(hmacKey)$RSA(aesKey)$B64(nonce)$AES-CTR(json)$HMAC",
 *    "version":"1.0"}, sealed with unnamed.KeyHolder.gatewayKey when the host set it: a run points it at
 *    publicKey() of this side, whose private half opens the envelope (with the SDK's built-in keys nothing can).
 *    The values inside are URL-encoded (SignUtils.signRsa) except risk_item and risk_tag.
 * Every answer is one line of JSON: ret_code ("0000" OK, "8888" an SMS code was sent and "token" carries the step,
 * "3007" user not opened, "8901" no bound card), ret_msg, the fields the screens read, and "sign": MD5withRSA over
 * the other non-empty fields sorted by key, joined as k=v&k=v, with the same key pair, so the SDK's check
 * (SignUtils.verifyRsa) passes when its verify key is publicKey(). Lists go as JSON text (the SDK reads them with
 * optString and parses them) so that the signature covers the same text.
 *
 * The cash-out limits (userbusiquery, busi_user 3) carry flag_paytime, the cash-out types the user may use (three
 * flags: real-time, today, tomorrow; "111" unless setCashoutTypes says otherwise), which the SDK keeps for its cash-out
 * screens (AppState.setSdkVersion).
 *
 * Nothing moves money: recharge (bankcardprepay / bankcardpay) and cash-out (cashoutcombineapply) answer ret_code
 * StubServer.DECLINED ("9901") unless a test sets acceptPayments. SMS codes (6 digits) are printed and kept for
 * lastSmsCode(). Pay passwords arrive RSA-encrypted under the SDK's built-in key, which this side cannot read, so any
 * non-empty pay password is taken. State is in memory only.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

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

public final class WalletSdkSide implements HttpHandler {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Off by default: recharge and cash-out are declined until a test turns this on. */
    public static boolean acceptPayments = false;

    /** One key pair for the life of the JVM: envelope key, reply-signing key and the SDK's request-signing key. */
    private static final KeyPair KEYS = newKeyPair(2048);

    private static final Object LOCK = new Object();
    private static final Map<String, User> users = new HashMap<>();
    private static final Map<String, String> sessions = new HashMap<>();
    private static final Map<String, Pending> pending = new HashMap<>();
    private static String lastSmsCode;

    private static final class Bill {
        String oidBiz, oidPaybill, noOrder, flagDc, amount, balanceAfter, time, memo;
    }

    private static final class User {
        String oidPartner, userId, name = "", idNo = "", mobile = "", statUser = "0", expIdcard = "";
        String cashoutTypes = "111";
        String payPwd; // as it arrived (encrypted), after a paypwdset or paypwdmodify
        boolean opened;
        long balance; // fen
        final List<Card> cards = new ArrayList<>();
        final List<Bill> bills = new ArrayList<>();
    }

    /** A step waiting for its SMS code. kind: regist, bind, recharge, findpwd. */
    private static final class Pending {
        String kind, userKey, code, noOrder, cardNo, mobile, bankCode, bankName, cardType;
        long money;
        boolean verified;
    }

    private final String base;

    private WalletSdkSide(String base) {
        this.base = base;
    }

    /**
     * Answers the wallet SDK pages under basePath (e.g. "/walletsdk/"), next to whatever else the server serves:
     * transgetkey, openuserinit, singleuserquery, smssend, smscheck, openuser, agreementquery, userbankcard,
     * userbusiquery, userpayment, cardnocheck, bankcardopenauth, bankcardauthverfy, bankcardunbind, bankcardprepay,
     * bankcardpay, cashoutcombineapply, paypwdset, paypwdmodify, paypwdverify, bankpaypwdset (all ".htm"), plus
     * the page agreement.html that the agreement answer links to.
     */
    public static void register(HttpServer http, String basePath) {
        String b = basePath.endsWith("/") ? basePath : basePath + "/";
        http.createContext(b, new WalletSdkSide(b));
    }

    /** X.509 Base64 public key of this side: the SDK's KeyHolder.gatewayKey (and its reply-verify key). */
    public static String publicKey() {
        return Base64.getEncoder().encodeToString(KEYS.getPublic().getEncoded());
    }

    /** The last SMS code this side sent, or null. */
    public static String lastSmsCode() {
        synchronized (LOCK) {
            return lastSmsCode;
        }
    }

    /**
     * A user whose wallet is already open (real-name state "1"), for tests that start at WalletManagerActivity.
     * balanceYuan e.g. "100.00".
     */
    public static void addOpenUser(String oidPartner, String userId, String name, String idNo, String mobile,
                                   String balanceYuan) {
        synchronized (LOCK) {
            User u = user(oidPartner, userId);
            u.opened = true;
            u.statUser = "1";
            u.name = name;
            u.idNo = idNo;
            u.mobile = mobile;
            u.balance = fen(balanceYuan);
        }
    }

    /** Sets the real-name state (stat_user) the server keeps for an open user: "0" not verified, "1" verified, "7" to be activated. */
    public static void setRealNameStatus(String oidPartner, String userId, String statUser) {
        synchronized (LOCK) {
            user(oidPartner, userId).statUser = statUser;
        }
    }

    /** The cash-out types the user may use, as the cash-out limits answer them (flag_paytime, e.g. "111", "000" none). */
    public static void setCashoutTypes(String oidPartner, String userId, String flags) {
        synchronized (LOCK) {
            user(oidPartner, userId).cashoutTypes = flags;
        }
    }

    /** The pay password last set for the user (paypwdset, paypwdmodify), as it arrived (encrypted), or null. */
    public static String newPayPassword(String oidPartner, String userId) {
        synchronized (LOCK) {
            return user(oidPartner, userId).payPwd;
        }
    }

    /** Binds a card to an open user, as a finished card binding does; returns its agreement number (no_agree). */
    public static String addCard(String oidPartner, String userId, String cardNo, String mobile) {
        synchronized (LOCK) {
            Card c = new Card(next("NA"), cardNo, cardNo.startsWith("4") || cardNo.startsWith("5") ? "1" : "0", mobile);
            user(oidPartner, userId).cards.add(c);
            return c.noAgree;
        }
    }

    /** The numbers of the cards bound to the user, in binding order. */
    public static List<String> cards(String oidPartner, String userId) {
        synchronized (LOCK) {
            List<String> list = new ArrayList<>();
            for (Card c : user(oidPartner, userId).cards) {
                list.add(c.cardNo);
            }
            return list;
        }
    }

    /** The user's balance in fen. */
    public static long balance(String oidPartner, String userId) {
        synchronized (LOCK) {
            return user(oidPartner, userId).balance;
        }
    }

    /** A bill in the user's statement, dated now (oidBiz e.g. 110001 recharge, 202000 cash out; flagDc "0" in, "1" out). */
    public static void addBill(String oidPartner, String userId, String oidBiz, String flagDc, String yuan, String memo) {
        synchronized (LOCK) {
            bill(user(oidPartner, userId), oidBiz, next("NO"), flagDc, fen(yuan), memo);
        }
    }

    /** Drops every user, session and pending step. */
    public static void reset() {
        synchronized (LOCK) {
            users.clear();
            sessions.clear();
            pending.clear();
            lastSmsCode = null;
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String page = ex.getRequestURI().getPath().substring(base.length());
            String host = "http://" + ex.getRequestHeaders().getFirst("Host") + base;
            if (page.endsWith(".html")) {
                reply(ex, "text/html;charset=UTF-8", "<html><body><h3>钱包服务协议（测试）</h3><p>Stub agreement page.</p>"
                        + "</body></html>");
                return;
            }
            String body = new String(readAll(ex.getRequestBody()), UTF8).trim();
            JsonObject answer;
            if (page.equals("transgetkey.htm")) {
                answer = ok("private_key", Base64.getEncoder().encodeToString(KEYS.getPrivate().getEncoded()));
            } else {
                JsonObject req = body.startsWith("{") ? new JsonParser().parse(body).getAsJsonObject() : new JsonObject();
                if (req.has("encryption_data")) {
                    req = new JsonParser().parse(open(str(req, "encryption_data"))).getAsJsonObject();
                }
                if (req.has("sdk_sign")) {
                    req = decode(req);
                }
                synchronized (LOCK) {
                    answer = call(page, req, host);
                }
            }
            answer.addProperty("sign", sign(answer, KEYS.getPrivate()));
            System.out.println("[stub] walletsdk " + page + " -> " + answer.get("ret_code").getAsString());
            reply(ex, "text/html;charset=UTF-8", answer.toString());
        } catch (RuntimeException e) {
            reply(ex, "text/html;charset=UTF-8", fail("9999", "stub: " + e).toString());
        }
    }

    private JsonObject call(String page, JsonObject d, String host) {
        switch (page) {
            case "openuserinit.htm": {
                User u = user(str(d, "oid_partner"), str(d, "user_id"));
                if (!u.opened) {
                    u.name = str(d, "name_user");
                    u.idNo = str(d, "no_idcard");
                    u.mobile = str(d, "mob_bind");
                }
                String token = next("ST");
                sessions.put(token, key(u));
                return ok("sdk_token", token);
            }
            case "singleuserquery.htm": {
                User u = session(d);
                if (u == null || !u.opened) {
                    return fail("3007", "用户未开户");
                }
                return ok("user_id", u.userId, "name_user", u.name, "no_idcard", u.idNo, "type_idcard", "0",
                        "mob_bind", u.mobile, "stat_user", u.statUser, "balance", yuan(u.balance),
                        "freeze_balance", "0.00", "cashout_amt", yuan(u.balance), "exp_idcard", u.expIdcard,
                        "dt_register", "20240101120000", "type_register", "0", "kyc_status", u.statUser);
            }
            case "smssend.htm": {
                User u = need(d);
                Pending p = sms("regist", u);
                p.mobile = str(d, "mob_bind");
                return ok("token", token(p));
            }
            case "smscheck.htm": {
                Pending p = verify(d, "regist");
                return p == null ? fail("1015", "短信验证码错误") : ok("token", str(d, "token"));
            }
            case "openuser.htm": {
                Pending p = pending.get(str(d, "token"));
                if (p == null || !p.kind.equals("regist") || !p.verified) {
                    return fail("1016", "开户信息已过期，请重新获取验证码");
                }
                if (str(d, "pwd_pay").isEmpty()) {
                    return fail("1016", "请设置支付密码");
                }
                User u = users.get(p.userKey);
                u.opened = true;
                u.statUser = "0";
                u.name = str(d, "name_user");
                u.idNo = str(d, "no_idcard");
                if (!p.mobile.isEmpty()) {
                    u.mobile = p.mobile;
                }
                u.expIdcard = "1".equals(str(d, "type_expidcard")) ? "99990101" : str(d, "exp_idcard");
                pending.remove(str(d, "token"));
                return ok("user_id", u.userId);
            }
            case "agreementquery.htm": {
                JsonArray list = new JsonArray();
                list.add(obj("agreement_title", "钱包服务协议", "agreement_url", host + "agreement.html"));
                JsonObject o = ok();
                o.add("agreement_list", list);
                return o;
            }
            case "userbankcard.htm": {
                User u = need(d);
                if (u.cards.isEmpty()) {
                    return fail("8901", "没有绑定的银行卡");
                }
                JsonArray list = new JsonArray();
                for (Card c : u.cards) {
                    list.add(obj("card_no", c.cardNo, "bank_name", c.bankName, "card_type", c.cardType,
                            "bank_code", c.bankCode, "no_agree", c.noAgree, "bind_mob", c.mobile,
                            "card_length", String.valueOf(c.cardNo.length()), "bank_colour", "2"));
                }
                return ok("agreement_list", list.toString());
            }
            case "userbusiquery.htm": {
                User u = need(d);
                // busi_user 0 = recharge limits, 3 = cash-out limits, with the cash-out types allowed (flag_paytime:
                // real-time, today, tomorrow).
                JsonObject o = ok("amt_month", "50000.00", "amt_day", "5000.00", "amt_single", "2000.00", "available_times", "3");
                if ("3".equals(str(d, "busi_user"))) {
                    o.addProperty("flag_paytime", u.cashoutTypes);
                }
                return o;
            }
            case "userpayment.htm": {
                User u = need(d);
                int offset = num(str(d, "offset"), 0), max = num(str(d, "maxrecordes"), 15);
                JsonArray list = new JsonArray();
                for (int i = u.bills.size() - 1 - offset, n = 0; i >= 0 && n < max; i--, n++) {
                    Bill b = u.bills.get(i);
                    list.add(obj("oid_biz", b.oidBiz, "oid_paybill", b.oidPaybill, "date_acct", b.time.substring(0, 10),
                            "amt_bal", b.balanceAfter, "flag_dc", b.flagDc,
                            "amt_inoccur", "0".equals(b.flagDc) ? b.amount : "0.00",
                            "amt_outoccur", "0".equals(b.flagDc) ? "0.00" : b.amount,
                            "dt_billtrans", b.time, "memo", b.memo, "flag_refund", "false", "no_order", b.noOrder));
                }
                return ok("countno", String.valueOf(u.bills.size()), "paybillList", list.toString());
            }
            case "cardnocheck.htm": {
                need(d);
                String cardNo = str(d, "card_no");
                if (!cardNo.matches("\\d{10,19}")) {
                    return fail("1004", "请输入有效的银行卡号");
                }
                // Test cards: starting with 4 or 5 a credit card (CVV2 and validity asked), else a debit card.
                boolean credit = cardNo.startsWith("4") || cardNo.startsWith("5");
                return ok("bank_code", "01020000", "bank_name", "测试银行", "card_type", credit ? "1" : "0",
                        "card_length", "0", "bank_para", credit ? "11011111" : "11011001");
            }
            case "bankcardopenauth.htm": {
                User u = need(d);
                String cardNo = str(d, "card_no");
                if (!cardNo.matches("\\d{13,19}")) {
                    return fail("1004", "请输入有效的银行卡号");
                }
                for (Card c : u.cards) {
                    if (c.cardNo.equals(cardNo)) {
                        return fail("1105", "该银行卡已绑定");
                    }
                }
                Pending p = sms("bind", u);
                p.cardNo = cardNo;
                p.mobile = str(d, "bind_mob");
                p.cardType = cardNo.startsWith("4") || cardNo.startsWith("5") ? "1" : "0";
                return ok("token", token(p));
            }
            case "bankcardauthverfy.htm": {
                Pending p = verify(d, "bind");
                if (p == null) {
                    return fail("1015", "短信验证码错误");
                }
                pending.remove(str(d, "token"));
                User u = users.get(p.userKey);
                Card c = new Card(next("NA"), p.cardNo, p.cardType, p.mobile);
                u.cards.add(c);
                u.statUser = "1"; // the first bound card completes the real-name check
                return ok("card_no", c.cardNo, "no_agree", c.noAgree, "bank_code", c.bankCode);
            }
            case "bankcardunbind.htm": {
                User u = need(d);
                if (str(d, "pwd_pay").isEmpty()) {
                    return fail("1001", "支付密码错误");
                }
                for (Iterator<Card> it = u.cards.iterator(); it.hasNext(); ) {
                    if (it.next().noAgree.equals(str(d, "no_agree"))) {
                        it.remove();
                        return ok();
                    }
                }
                return fail("8901", "银行卡不存在");
            }
            case "bankcardprepay.htm": {
                User u = need(d);
                long money = fen(str(d, "money_order"));
                if (money <= 0) {
                    return fail("1004", "金额有误");
                }
                if (card(u.cards, str(d, "no_agree")) == null) {
                    return fail("8901", "银行卡不存在");
                }
                if (!acceptPayments) {
                    return declined("充值");
                }
                Pending p = sms("recharge", u);
                p.money = money;
                p.noOrder = str(d, "no_order");
                JsonObject o = fail("8888", "短信验证码已发送");
                o.addProperty("token", token(p));
                return o;
            }
            case "bankcardpay.htm": {
                if (!acceptPayments) {
                    return declined("充值");
                }
                Pending p = verify(d, "recharge");
                if (p == null) {
                    return fail("1015", "短信验证码错误");
                }
                pending.remove(str(d, "token"));
                User u = users.get(p.userKey);
                u.balance += p.money;
                bill(u, "110001", p.noOrder, "0", p.money, "充值");
                return ok("no_order", p.noOrder, "money_order", yuan(p.money));
            }
            case "cashoutcombineapply.htm": {
                User u = need(d);
                long money = fen(str(d, "money_order"));
                if (money <= 0) {
                    return fail("1004", "金额有误");
                }
                if (card(u.cards, str(d, "no_agree")) == null) {
                    return fail("8901", "银行卡不存在");
                }
                if (str(d, "pwd_pay").isEmpty()) {
                    return fail("1001", "支付密码错误");
                }
                if (!acceptPayments) {
                    return declined("提现");
                }
                if (money > u.balance) {
                    return fail("1007", "余额不足");
                }
                u.balance -= money;
                bill(u, "202000", str(d, "no_order"), "1", money, "提现");
                return ok("no_order", str(d, "no_order"), "money_order", yuan(money));
            }
            case "paypwdset.htm": {
                User u = need(d);
                Pending p = pending.get(str(d, "token"));
                if (p == null || !p.kind.equals("findpwd") || !p.verified || str(d, "pwd_pay_new").isEmpty()) {
                    return fail("1004", "参数有误");
                }
                pending.remove(str(d, "token"));
                u.payPwd = str(d, "pwd_pay_new");
                return ok();
            }
            case "paypwdmodify.htm": {
                User u = need(d);
                if (str(d, "pwd_pay").isEmpty() || str(d, "pwd_pay_new").isEmpty()) {
                    return fail("1001", "支付密码错误");
                }
                u.payPwd = str(d, "pwd_pay_new");
                return ok();
            }
            case "bankpaypwdset.htm": {
                User u = need(d);
                boolean bound = false;
                for (Card c : u.cards) {
                    bound |= c.cardNo.equals(str(d, "card_no"));
                }
                if (!bound) {
                    return fail("1106", "请输入有效的已绑银行卡卡号");
                }
                if (!u.idNo.isEmpty() && !u.idNo.equalsIgnoreCase(str(d, "id_no"))) {
                    return fail("1106", "证件号码与开户信息不符");
                }
                return ok("token", token(sms("findpwd", u)));
            }
            case "paypwdverify.htm": {
                Pending p = verify(d, "findpwd");
                return p == null ? fail("1015", "短信验证码错误") : ok("token", str(d, "token"));
            }
            default:
                return fail("9999", "stub: unknown page " + page);
        }
    }

    // ---- users, steps and bills ----

    private static String key(User u) {
        return u.oidPartner + "|" + u.userId;
    }

    private static User user(String oidPartner, String userId) {
        String k = oidPartner + "|" + userId;
        User u = users.get(k);
        if (u == null) {
            u = new User();
            u.oidPartner = oidPartner;
            u.userId = userId;
            users.put(k, u);
        }
        return u;
    }

    /** The user of a request: by oid_partner and user_id, else by sdk_token; null if neither names one. */
    private static User session(JsonObject d) {
        if (!str(d, "user_id").isEmpty()) {
            return users.get(str(d, "oid_partner") + "|" + str(d, "user_id"));
        }
        String k = sessions.get(str(d, "sdk_token"));
        return k == null ? null : users.get(k);
    }

    private static User need(JsonObject d) {
        User u = session(d);
        if (u == null) {
            throw new IllegalArgumentException("unknown user " + str(d, "oid_partner") + "/" + str(d, "user_id"));
        }
        return u;
    }

    private static Pending sms(String kind, User u) {
        Pending p = new Pending();
        p.kind = kind;
        p.userKey = key(u);
        p.code = String.format("%06d", RANDOM.nextInt(1000000));
        p.mobile = u.mobile;
        lastSmsCode = p.code;
        System.out.println("[stub] walletsdk SMS to " + u.mobile + " (" + kind + "): " + p.code);
        return p;
    }

    private static String token(Pending p) {
        String t = next("TK");
        pending.put(t, p);
        return t;
    }

    /** The step of the request's token if its verify_code is right (it stays until used), else null. */
    private static Pending verify(JsonObject d, String kind) {
        Pending p = pending.get(str(d, "token"));
        if (p == null || !p.kind.equals(kind) || !p.code.equals(str(d, "verify_code"))) {
            return null;
        }
        p.verified = true;
        return p;
    }

    private static void bill(User u, String oidBiz, String noOrder, String flagDc, long money, String memo) {
        Bill b = new Bill();
        b.oidBiz = oidBiz;
        b.oidPaybill = next("PB");
        b.noOrder = noOrder;
        b.flagDc = flagDc;
        b.amount = yuan(money);
        b.balanceAfter = yuan(u.balance);
        b.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        b.memo = memo;
        u.bills.add(b);
    }

    private static JsonObject declined(String what) {
        System.out.println("[stub] walletsdk " + what + " declined: payments are not accepted");
        return fail(StubServer.DECLINED, what + "未受理（测试服务器不处理资金交易）");
    }

    // ---- wire helpers ----

    /** Opens an "ue1_0_1" envelope: RSA-OAEP(SHA-1) unwraps the AES key, AES/CTR with IV = nonce + 0..01. */
    private static String open(String envelope) {
        try {
            String[] f = envelope.split("\\$");
            Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA1AndMGF1Padding");
            rsa.init(Cipher.DECRYPT_MODE, KEYS.getPrivate());
            byte[] aesKey = rsa.doFinal(Base64.getDecoder().decode(f[2]));
            byte[] nonce = Base64.getDecoder().decode(f[3]);
            byte[] iv = new byte[nonce.length + 8];
            System.arraycopy(nonce, 0, iv, 0, nonce.length);
            iv[iv.length - 1] = 1;
            Cipher aes = Cipher.getInstance("AES/CTR/NoPadding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
            return new String(aes.doFinal(Base64.getDecoder().decode(f[4])), UTF8);
        } catch (Exception e) {
            throw new IllegalArgumentException("envelope not sealed with WalletSdkSide.publicKey(): " + e);
        }
    }

    private static JsonObject fail(String code, String msg) {
        return obj("ret_code", code, "ret_msg", msg);
    }

    private static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
