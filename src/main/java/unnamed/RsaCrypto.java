/*
 * Static RSA helpers that take keys as Base64 strings: public keys in X.509 SubjectPublicKeyInfo
 * form and private keys in PKCS#8. Encryption uses PKCS#1 v1.5 padding and returns Base64
 * ciphertext; signing and verification use MD5withRSA over the UTF-8 bytes of the text. Encryption
 * throws its failures to the caller, signing returns null on any exception and verification
 * returns false.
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

/**
 * @function 用于处理RSA的通用方法
 */
public class RsaCrypto {
    public static String encryptWithPublicKey(String content,
                                              String publicKeyString)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        byte[] decoded = Base64.decode(publicKeyString, Base64.NO_WRAP);
        // The decoded bytes must be DER key data; PEM header lines in the string would make key
        // generation fail.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decoded);
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
                keySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // PKCS#1 padding uses 11 bytes of each block, so a 1024-bit key accepts at most 117 bytes
        // of UTF-8 input and longer content fails in doFinal.
        byte[] input = cipher.doFinal(content.getBytes("UTF-8"));
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }

    public static boolean verifySignature(String publicKeyString,
                                          String plainText, String sign) {
        try {
            byte[] decoded = Base64.decode(publicKeyString, Base64.NO_WRAP);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decoded);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
                    keySpec);
            // Malformed Base64 in the signature throws, and the catch below turns that into false.
            byte[] encodedBytes = Base64.decode(sign, Base64.NO_WRAP);

            Signature signature = Signature.getInstance("MD5withRSA");
            signature.initVerify(publicKey);
            // The text must be the same UTF-8 string that was signed; any difference in byte order
            // or encoding makes verify return false.
            signature.update(plainText.getBytes("UTF-8"));

            if (signature.verify(encodedBytes)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String signWithPrivateKey(String privateKeyString,
                                            String strToBeSigned) {
        // Stays null if any step throws, so callers get null instead of an exception.
        String sgn = null;
        try {
            byte[] decoded = Base64.decode(privateKeyString,
                    Base64.NO_WRAP);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(
                    decoded);
            PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(
                    keySpec);
            Signature signature = Signature.getInstance("MD5withRSA");
            signature.initSign(privateKey);
            signature.update(strToBeSigned.getBytes("UTF-8"));
            byte[] signed = signature.sign();
            sgn = Base64.encodeToString(signed, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sgn;
    }
}
