package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;

import org.json.JSONObject;

/**
 * Checks the "sign" of a cashier response: MD5withRSA over the other non-empty fields, sorted by
 * key (ignoring case) and joined as key=value&key=value (SignUtils.buildSignContent). The verifying key
 * is the public half of the session key that BaseRequestTask fetched (PayConfig.token on channel 1,
 * PayConfig.baseUrl otherwise); without a session key nothing verifies.
 */
public class SignVerifier {
    public static boolean verify(JSONObject result) {
        if (result == null) {
            return false;
        }
        String key = PayPreferences.getChannel() == 1 ? PayConfig.token : PayConfig.baseUrl;
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        try {
            KeyFactory factory = KeyFactory.getInstance("RSA");
            RSAPrivateCrtKey privateKey = (RSAPrivateCrtKey) factory.generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(key, Base64.NO_WRAP)));
            PublicKey publicKey = factory.generatePublic(
                    new RSAPublicKeySpec(privateKey.getModulus(), privateKey.getPublicExponent()));
            return RsaCrypto.verifySignature(Base64.encodeToString(publicKey.getEncoded(), Base64.NO_WRAP),
                    SignUtils.buildSignContent(result, true, ""), result.optString("sign"));
        } catch (Exception e) {
            LogUtil.logError("SignVerifier", e.getMessage());
            return false;
        }
    }
}
