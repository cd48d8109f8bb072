/*
 * RSA helpers that work on Base64 strings with no line wrapping: public-key encryption with PKCS#1
 * padding, and MD5withRSA signing and verification. Public keys are decoded as X.509 encodings and
 * private keys as PKCS#8, and all text becomes bytes as UTF-8.
 */
package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaUtil {
    public static String encryptByPublicKey(String content, String publicKey) //RSA公钥加密
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// Failures propagate as the declared checked exceptions. One doFinal call encrypts a
		// single block, so the UTF-8 content must fit the key size minus 11 padding bytes, for
		// example at most 245 bytes with a 2048-bit key.
		byte[] keyBytes = Base64.decode(publicKey, Base64.NO_WRAP);
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PublicKey key = keyFactory.generatePublic(keySpec);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] data = cipher.doFinal(content.getBytes("UTF-8"));
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

    /**
     * Every failure, from a malformed key or bad Base64 to a mismatched signature, returns false,
     * so callers cannot tell these cases apart.
     */
    public static boolean verifySign(String publicKey, String signContent, String sign) {
		try {
			byte[] keyBytes = Base64.decode(publicKey, Base64.NO_WRAP);
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PublicKey pubKey = keyFactory.generatePublic(keySpec);

			byte[] signBytes = Base64.decode(sign, Base64.NO_WRAP);
			Signature signature = Signature.getInstance("MD5withRSA");
			signature.initVerify(pubKey);
			signature.update(signContent.getBytes("UTF-8"));
			boolean bverify = signature.verify(signBytes);
			return bverify;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

    /**
     * Returns the Base64 signature, or null after logging any failure such as an invalid key.
     */
    public static String signByPrivateKey(final String privateKey, final String content) {
		try {
			byte[] keyBytes = Base64.decode(privateKey, Base64.NO_WRAP);
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PrivateKey priKey = keyFactory.generatePrivate(keySpec);
			Signature signature = Signature.getInstance("MD5withRSA");
			signature.initSign(priKey);
			signature.update(content.getBytes("UTF-8"));
			byte[] signBytes = signature.sign();
			return Base64.encodeToString(signBytes, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
