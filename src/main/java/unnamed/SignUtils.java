/*
 * Builds sorted "key=value&..." strings from a JSON object and signs or verifies them. RSA signing
 * first URL-encodes most values in place, then signs the built string with a private key and
 * writes sdk_sign and sdk_sign_type into the same object. The SHA256 path appends a sign_key
 * chosen by AppState.getEnv() before hashing and writes signature and sign_type. Verification
 * rebuilds the string without the sign field and checks it against a public key embedded here.
 * Both signing methods change and return the object they receive.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Pair;

import com.eldanix.base.util.encrypt.QDSHA;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @function 加签、验签方法
 */
public class SignUtils {

    /**
     * 给定一个JSON串，生成签名字串，供签名或校验签名使用
     *
     * @param jsonObj 当前JSON数据
     * @param filter  是否过滤sign字段（验签时为true，其余为false）
     * @return　除sign（若filter为true）之外、值不为空的字段按key排序拼成的字符串，根据加签方式的不同追加sign_type字段
     * 格式：key1=value1&key2=value2&...&keyN=valueN[&sign_type=???]
     */
    static String buildSignContent(JSONObject jsonObj, boolean filter, String signType) {
        List<Pair<String, String>> list = new ArrayList<>();
        Iterator iterator = jsonObj.keys();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            if (filter && "sign".equals(key)) {
                continue;
            }
            list.add(new Pair<>(key, jsonObj.optString(key, "")));
        }
        // Only when signing is the sign-type pair added, and it goes in before sorting so it lands
        // in its alphabetical place.
        if (!filter) {
            if ("RSA".equals(signType)) {
                list.add(new Pair<>("sdk_sign_type", "RSA"));
            } else if ("SHA256".equals(signType)) {
                list.add(new Pair<>("sign_type", "SHA256"));
            }
        }
        // Sorting ignores case, e.g. keys "b", "A", "c" order as A, b, c; for {"b":"2","a":"1"}
        // with RSA the result is "a=1&b=2&sdk_sign_type=RSA".
        Collections.sort(list, new PairKeyComparator());

        StringBuffer sb = new StringBuffer();
        int size = list.size();
        for (int index = 0; index < size; index++) {
            Pair<String, String> pair = list.get(index);
            // Pairs with empty values are skipped, so a key present with "" adds nothing to the
            // string.
            if (TextUtils.isEmpty(pair.second)) {
                continue;
            }
            sb.append(pair.first).append("=").append(pair.second).append("&");
        }
        // Drops the trailing "&"; with no non-empty values the result is "".
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * RSA 加签
     *
     * @param jsonObject  待加签的消息主体JSON串
     * @param privateKey 加签用 RSA私钥的Base64编码字符串
     * @return 添加签名结果后的JSON串
     */
    public static JSONObject signRsa(JSONObject jsonObject, String privateKey) {
        if (jsonObject == null) {
            return null;
        }

        Iterator iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            // risk_item and risk_tag keep their raw values; every other value is replaced by its
            // UTF-8 URL-encoded form, so the signature covers the encoded values that stay in the
            // object.
            if ("risk_item".equals(key) || "risk_tag".equals(key)) {
                continue;
            }

            try {
                jsonObject.put(key,
                        URLEncoder.encode(jsonObject.optString(key), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {

                e.printStackTrace();
            }
        }

        String strContent = buildSignContent(jsonObject, false, "RSA");
        LogUtil.logInfo("HttpRequest", "待加签串: " + strContent);
        try {
            String base64SignedValue = "";
            try {
                // signWithPrivateKey returns null on failure, and putting null removes the key, so
                // a failed signature leaves no sdk_sign entry.
                base64SignedValue = RsaCrypto.signWithPrivateKey(privateKey, strContent);
            } catch (Exception e) {
                LogUtil.logError("SignUtils", e.getMessage());
            }
            jsonObject.put("sdk_sign", base64SignedValue);
            jsonObject.put("sdk_sign_type", "RSA");
        } catch (JSONException e) {
            LogUtil.logError("SignUtils", e.getMessage());
        }
        return jsonObject;
    }

    /**
     * @param jsonObject 待验签的JSON串
     * @return 验签结果（true - 验签成功）
     */
    public static boolean verifyRsa(JSONObject jsonObject) {
        if (jsonObject == null) {
            return false;
        }

        // optString gives "" when sign is missing, and that then fails verification.
        String sign = jsonObject.optString("sign");
        String strContent = buildSignContent(jsonObject, true, "");
        LogUtil.logInfo("HttpRequest", "待验签串: " + strContent);
        // Checks against the fixed Base64 public key below, never a key supplied by the caller.
        return RsaCrypto.verifySignature(
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCSS/Diw" +
                        "dCf/aZsxxcacDnooGph3d2JOj5GXWi+q3gznZauZjkNP8SKl3J2liP0O6rU/Y" +
                        "/29+IUe+GTMhMOFJuZm1htAtKiu5ekW0GlBMWxf4FPkYlQkPE0FtaoMP3gYfh" +
                        "+OwI+fIRrpW3ySn3mScnc6Z700nU/VYrRkfcSCbSnRwIDAQAB",
                strContent, sign);
    }

    public static JSONObject signSha256(JSONObject jsonObject, String orderNo) {
        if (jsonObject == null) {
            return null;
        }

        String signContent = buildSignContent(jsonObject, false, "SHA256");
        String strContent;
        // Env 1 selects one sign_key and any other value the other; the key goes after the sorted
        // pairs, outside the sort.
        if (AppState.getEnv() == 1) {
            strContent = signContent + "&sign_key=<SIGN_KEY_ENV_1>";
        } else {
            strContent = signContent + "&sign_key=<SIGN_KEY_DEFAULT>";
        }

        // 日志中不输出sign_key
        LogUtil.logInfo("HttpRequest", "待加签串: " + signContent);
        try {
            String base64SignedValue = "";
            try {
                // The value QDSHA.SHA256 returns is stored as signature; if it throws, "" is
                // stored.
                base64SignedValue = QDSHA.SHA256(strContent);
            } catch (Exception e) {
                LogUtil.logError("SignUtils", e.getMessage());
            }
            jsonObject.put("signature", base64SignedValue);
            jsonObject.put("sign_type", "SHA256");
        } catch (JSONException e) {
            LogUtil.logError("SignUtils", e.getMessage());
        }
        return jsonObject;
    }

}
