/*
 * Stand-in for the app's servers, used by the tests and by the README's start command. Not part of the app. This
 * file: the wire both payment SDK servers share (CashierSide for com.garvira.pay, WalletSdkSide for com.garlevel):
 * one line of JSON per answer with ret_code / ret_msg, signed in "sign" with MD5withRSA over the other non-empty
 * fields sorted by key, joined as k=v&k=v; request values URL-encoded except risk_item and risk_tag; amounts in yuan
 * text on the wire, in fen on the server.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class SdkWire {
    static final Charset UTF8 = Charset.forName("UTF-8");

    private static int serial;

    private SdkWire() {
    }

    /** A bound card as both servers keep it; every test card is of the one test bank. */
    static final class Card {
        final String noAgree, cardNo, bankName = "测试银行", bankCode = "01020000", cardType, mobile;

        Card(String noAgree, String cardNo, String cardType, String mobile) {
            this.noAgree = noAgree;
            this.cardNo = cardNo;
            this.cardType = cardType;
            this.mobile = mobile;
        }
    }

    /** The card with that agreement number (no_agree), or null. */
    static Card card(List<Card> cards, String noAgree) {
        for (Card c : cards) {
            if (c.noAgree.equals(noAgree)) {
                return c;
            }
        }
        return null;
    }

    /** A fresh id: prefix, time and a serial. */
    static synchronized String next(String prefix) {
        return prefix + System.currentTimeMillis() + (++serial);
    }

    /** A success answer ("0000") with the given key / value pairs. */
    static JsonObject ok(String... kv) {
        JsonObject o = obj(kv);
        o.addProperty("ret_code", "0000");
        o.addProperty("ret_msg", "交易成功");
        return o;
    }

    static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    /** The request with its URL-encoded values decoded (risk_item and risk_tag are sent as they are). */
    static JsonObject decode(JsonObject in) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive() && !e.getKey().equals("risk_item") && !e.getKey().equals("risk_tag")) {
                try {
                    out.addProperty(e.getKey(), URLDecoder.decode(v.getAsString(), "UTF-8"));
                    continue;
                } catch (Exception ignored) {
                    // not URL-encoded: kept as sent
                }
            }
            out.add(e.getKey(), v);
        }
        return out;
    }

    static long fen(String yuan) {
        try {
            return new BigDecimal(yuan).movePointRight(2).longValueExact();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    /** MD5withRSA with key over the non-empty fields except sign, sorted by key ignoring case, as k=v&k=v. */
    static String sign(JsonObject answer, PrivateKey key) {
        Map<String, String> fields = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, JsonElement> e : answer.entrySet()) {
            String v = str(answer, e.getKey());
            if (!e.getKey().equals("sign") && !v.isEmpty()) {
                fields.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : v);
            }
        }
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> f : fields.entrySet()) {
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(f.getKey()).append('=').append(f.getValue());
        }
        try {
            Signature s = Signature.getInstance("MD5withRSA");
            s.initSign(key);
            s.update(content.toString().getBytes(UTF8));
            return Base64.getEncoder().encodeToString(s.sign());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static KeyPair newKeyPair(int bits) {
        try {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(bits);
            return gen.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void reply(HttpExchange ex, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(UTF8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }
}
