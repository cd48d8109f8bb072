/*
 * Stand-in for the app's servers (IM socket server, HTTP API, wallet), used by the tests and by the README's start
 * command. Not part of the app. This file: the wallet methods behind socket command 677 (QDClient.walletMethod).
 * Replies are JSON text with ret_code ("0000" = OK) and ret_msg. Cards, balances (in fen) and bills live in the
 * store. Anything that moves money (recharge, cash out) answers ret_code StubServer.DECLINED unless the test has
 * switched payments on (StubServer.setAcceptPayments). Pay passwords come as the PassGuard stand-in's ciphertext
 * (RSA over PassGuardEncrypt) under the keys this side hands out in createRandomFactor.
 */
package stubserver;

import cn.passguard.PassGuardEncrypt;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import stubserver.Store.Account;
import stubserver.Store.Card;

final class WalletSide {
    private static final class Factor {
        KeyPair keys;
        String value;
    }

    /** A step waiting for its SMS code: binding a card, or setting a pay password. */
    private static final class Pending {
        String account, mobile, cardNo, pwd;
    }

    private final Store store;
    private final Map<String, Factor> factors = new HashMap<>();
    private final Map<String, Pending> pending = new HashMap<>();

    WalletSide(Store store) {
        this.store = store;
    }

    private static JsonObject ok(Object... kv) {
        JsonObject o = Store.obj(kv);
        o.addProperty("ret_code", "0000");
        o.addProperty("ret_msg", "交易成功");
        return o;
    }

    private static JsonObject fail(String code, String msg) {
        return Store.obj("ret_code", code, "ret_msg", msg);
    }

    JsonObject bill(String id, String biz, String memo, long fen, boolean in) {
        return Store.obj("oid_paybill", id, "oid_biz", biz, "memo", memo, "flag_dc", in ? 0 : 1,
                "amt_inoccur", in ? Store.yuan(fen) : "0.00", "amt_outoccur", in ? "0.00" : Store.yuan(fen),
                "dt_billtrans", Store.localTime(System.currentTimeMillis()));
    }

    JsonObject call(Account a, String method, JsonObject d) {
        System.out.println("[stub] wallet " + method + " for " + a.account);
        switch (method) {
            case "singleuserquery":
                if (!a.opened) {
                    return fail("3007", "用户未开户");
                }
                return ok("balance", Store.yuan(a.balance), "stat_user", 1, "oid_userno", a.userId,
                        "name_user", a.fullName, "no_idcard", a.idNo, "exp_idcard", "99990101");
            case "userbankcard": {
                JsonArray list = new JsonArray();
                for (Card c : a.cards) {
                    list.add(Store.obj("no_agree", c.noAgree, "bank_name", c.bankName, "card_type", c.cardType,
                            "card_no", c.cardNo.substring(c.cardNo.length() - 4), "bind_mobile", c.bindMob));
                }
                return ok("count", list.size(), "agreement_list", list);
            }
            case "createRandomFactor":
                return randomFactor();
            case "bankcardopenauth": {
                String cardNo = Store.str(d, "card_no").trim();
                String mobile = Store.str(d, "bind_mob").trim();
                if (!cardNo.matches("\\d{12,19}") || mobile.isEmpty()) {
                    return fail("1004", "卡号或手机号有误");
                }
                if (card(a, null, cardNo) != null) {
                    return fail("1005", "该卡已绑定");
                }
                return sendCode(a, mobile, cardNo, null);
            }
            case "bankcardauthverfy": {
                Pending p = verify(a, d);
                if (p == null || p.cardNo == null) {
                    return fail("1003", "验证码错误");
                }
                Card c = new Card();
                c.noAgree = store.next("AG");
                c.cardNo = p.cardNo;
                c.bindMob = p.mobile;
                a.cards.add(c);
                return ok("no_agree", c.noAgree);
            }
            case "bankcardunbind": {
                JsonObject bad = checkPwd(a, d, "pwd_pay");
                if (bad != null) {
                    return bad;
                }
                Card c = card(a, Store.str(d, "no_agree"), null);
                if (c == null) {
                    return fail("1006", "银行卡不存在");
                }
                a.cards.remove(c);
                return ok();
            }
            case "bankcardprepay":
            case "cashoutcombineapply":
                return moveMoney(a, method, d);
            case "userpayment": {
                List<JsonObject> bills = new ArrayList<>();
                String from = Store.str(d, "dt_start"), to = Store.str(d, "dt_end");
                for (JsonObject b : a.bills) {
                    String day = Store.str(b, "dt_billtrans").substring(0, 10);
                    if ((from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) {
                        bills.add(b);
                    }
                }
                if ("1".equals(Store.str(d, "reverseOrder"))) {
                    Collections.reverse(bills);
                }
                int offset = (int) Store.num(Store.str(d, "offset"));
                int max = d.has("maxrecordes") ? (int) Store.num(Store.str(d, "maxrecordes")) : 20;
                List<JsonObject> page = bills.subList(Math.min(offset, bills.size()), Math.min(offset + max, bills.size()));
                return ok("countno", page.size(), "paybillList", Store.array(page));
            }
            case "paypwdmodify": {
                JsonObject bad = checkPwd(a, d, "pwd_pay");
                if (bad != null) {
                    return bad;
                }
                String pwd = decrypt(d, "pwd_pay_new");
                if (pwd.isEmpty()) {
                    return fail("1001", "新密码无效");
                }
                a.payPwd = pwd;
                return ok();
            }
            case "bankpaypwdset": {
                Card c = card(a, null, Store.str(d, "card_no").trim());
                if (c == null || !c.bindMob.equals(Store.str(d, "bind_mob").trim())) {
                    return fail("1006", "银行卡信息不符");
                }
                String pwd = decrypt(d, "pwd_pay");
                if (pwd.isEmpty()) {
                    return fail("1001", "密码无效");
                }
                return sendCode(a, c.bindMob, null, pwd);
            }
            case "paypwdverify": {
                Pending p = verify(a, d);
                if (p == null || p.pwd == null) {
                    return fail("1003", "验证码错误");
                }
                a.payPwd = p.pwd;
                return ok();
            }
            default:
                return fail("9999", "unknown method " + method);
        }
    }

    private JsonObject randomFactor() {
        try {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(1024);
            Factor f = new Factor();
            f.keys = gen.generateKeyPair();
            f.value = Store.randomText(16);
            String key = store.next("RK");
            factors.put(key, f);
            return ok("license", "stub-license", "random_key", key, "random_value", f.value,
                    "rsa_public_content", Base64.getEncoder().encodeToString(f.keys.getPublic().getEncoded()));
        } catch (Exception e) {
            return fail("9999", e.toString());
        }
    }

    /** The plain password behind a PassGuard ciphertext field; "" when it can't be read. */
    private String decrypt(JsonObject d, String field) {
        Factor f = factors.get(Store.str(d, "random_key"));
        if (f == null) {
            return "";
        }
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, f.keys.getPrivate());
            byte[] aes = rsa.doFinal(Base64.getDecoder().decode(Store.str(d, field)));
            return PassGuardEncrypt.Decrypt(new String(aes, Charset.forName("UTF-8")), f.value);
        } catch (Exception e) {
            return "";
        }
    }

    private JsonObject checkPwd(Account a, JsonObject d, String field) {
        if (a.payPwd == null) {
            return fail("1002", "未设置支付密码");
        }
        return a.payPwd.equals(decrypt(d, field)) ? null : fail("1001", "支付密码错误");
    }

    private static Card card(Account a, String noAgree, String cardNo) {
        for (Card c : a.cards) {
            if (c.noAgree.equals(noAgree) || c.cardNo.equals(cardNo)) {
                return c;
            }
        }
        return null;
    }

    private JsonObject sendCode(Account a, String mobile, String cardNo, String pwd) {
        Pending p = new Pending();
        p.account = a.account;
        p.mobile = mobile;
        p.cardNo = cardNo;
        p.pwd = pwd;
        String token = store.next("TK");
        pending.put(token, p);
        store.newSmsCode(mobile);
        return ok("token", token);
    }

    private Pending verify(Account a, JsonObject d) {
        Pending p = pending.get(Store.str(d, "token"));
        if (p == null || !p.account.equals(a.account) || store.checkSms(p.mobile, Store.str(d, "verify_code")) != 0) {
            return null;
        }
        pending.remove(Store.str(d, "token"));
        store.sms.remove(p.mobile);
        return p;
    }

    /** bankcardprepay (recharge from a card) and cashoutcombineapply (cash out to a card). */
    private JsonObject moveMoney(Account a, String method, JsonObject d) {
        boolean recharge = method.equals("bankcardprepay");
        long amount = Store.fen(Store.str(d, "money_order"));
        if (amount <= 0) {
            return fail("1004", "金额有误");
        }
        if (card(a, Store.str(d, "no_agree"), null) == null) {
            return fail("1006", "银行卡不存在");
        }
        JsonObject bad = checkPwd(a, d, "pwd_pay");
        if (bad != null) {
            return bad;
        }
        if (!recharge && amount > a.balance) {
            return fail("1007", "余额不足");
        }
        if (!store.acceptPayments) {
            System.out.println("[stub] wallet " + method + " declined: payments are not accepted");
            return fail(StubServer.DECLINED, "支付未受理");
        }
        String bill = store.next("PB");
        if (recharge) {
            a.balance += amount;
            a.bills.add(bill(bill, "110001", "充值", amount, true));
        } else {
            a.balance -= amount;
            a.bills.add(bill(bill, "202000", "提现", amount, false));
        }
        return ok("oid_paybill", bill, "no_order", Store.str(d, "no_order"), "money_order", Store.yuan(amount));
    }
}
