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
 *  - every other page is {"encryption_data":"ue1_0_1$RSA(hmacKey)$RSA(aesKey)$B64(nonce)$AES-CTR(json)$HMAC",
 *    "version":"1.0"}, sealed with unnamed.KeyHolder.gatewayKey when the host set it: a run points it at
 *    publicKey() of this side, whose private half opens the envelope (with the SDK's built-in keys nothing can).
 *    The values inside are URL-encoded (SignUtils.signRsa) except risk_item and risk_tag.
 * Every answer is one line of JSON: ret_code ("0000" OK, "3007" user not opened, "8901" no bound card), ret_msg,
 * the fields the screens read, and "sign": MD5withRSA over the other non-empty fields sorted by key, joined as
 * k=v&k=v. The SDK checks that sign against a public key written in SignUtils, whose private half this side does
 * not have, so every "0000" answer but the statement's (userpayment, not checked) ends in the SDK's LE1001. The
 * pages after those first answers (SMS, card binding, recharge, cash-out, pay passwords) are therefore not served.
 * Lists go as JSON text (the SDK reads them with optString and parses them). State is in memory only.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import stubserver.SdkWire.Card;

import static stubserver.SdkWire.UTF8;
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
    /** One key pair for the life of the JVM: envelope key, reply-signing key and the SDK's request-signing key. */
    private static final KeyPair KEYS = newKeyPair(2048);

    private static final Object LOCK = new Object();
    private static final Map<String, User> users = new HashMap<>();
    private static final Map<String, String> sessions = new HashMap<>();

    private static final class Bill {
        String oidBiz, oidPaybill, noOrder, flagDc, amount, balanceAfter, time, memo;
    }

    private static final class User {
        String oidPartner, userId, name = "", idNo = "", mobile = "", statUser = "0";
        boolean opened;
        long balance; // fen
        final List<Card> cards = new ArrayList<>();
        final List<Bill> bills = new ArrayList<>();
    }

    private final String base;

    private WalletSdkSide(String base) {
        this.base = base;
    }

    /**
     * Answers the wallet SDK pages under basePath (e.g. "/walletsdk/"), next to whatever else the server serves:
     * transgetkey, openuserinit, singleuserquery, userbankcard and userpayment (all ".htm").
     */
    public static void register(HttpServer http, String basePath) {
        String b = basePath.endsWith("/") ? basePath : basePath + "/";
        http.createContext(b, new WalletSdkSide(b));
    }

    /** X.509 Base64 public key of this side: the SDK's KeyHolder.gatewayKey. */
    public static String publicKey() {
        return Base64.getEncoder().encodeToString(KEYS.getPublic().getEncoded());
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

    /** Binds a card to an open user, as a finished card binding does; returns its agreement number (no_agree). */
    public static String addCard(String oidPartner, String userId, String cardNo, String mobile) {
        synchronized (LOCK) {
            Card c = new Card(next("NA"), cardNo, cardNo.startsWith("4") || cardNo.startsWith("5") ? "1" : "0", mobile);
            user(oidPartner, userId).cards.add(c);
            return c.noAgree;
        }
    }

    /** A bill in the user's statement, dated now (oidBiz e.g. 110001 recharge, 202000 cash out; flagDc "0" in, "1" out). */
    public static void addBill(String oidPartner, String userId, String oidBiz, String flagDc, String yuan, String memo) {
        synchronized (LOCK) {
            bill(user(oidPartner, userId), oidBiz, next("NO"), flagDc, fen(yuan), memo);
        }
    }

    /** Drops every user and session. */
    public static void reset() {
        synchronized (LOCK) {
            users.clear();
            sessions.clear();
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String page = ex.getRequestURI().getPath().substring(base.length());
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
                    answer = call(page, req);
                }
            }
            answer.addProperty("sign", sign(answer, KEYS.getPrivate()));
            System.out.println("[stub] walletsdk " + page + " -> " + answer.get("ret_code").getAsString());
            reply(ex, "text/html;charset=UTF-8", answer.toString());
        } catch (RuntimeException e) {
            reply(ex, "text/html;charset=UTF-8", fail("9999", "stub: " + e).toString());
        }
    }

    private JsonObject call(String page, JsonObject d) {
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
                        "freeze_balance", "0.00", "cashout_amt", yuan(u.balance), "exp_idcard", "",
                        "dt_register", "20240101120000", "type_register", "0", "kyc_status", u.statUser);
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
            default:
                return fail("9999", "stub: unknown page " + page);
        }
    }

    // ---- users and bills ----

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
