/*
 * Stand-in for the vendor's password-keyboard SDK (cn.passguard), which no registry serves: only the
 * members this app calls. The vendor does this in native code; here javax.crypto does it.
 * Format: Base64 (NO_WRAP) of a random 16-byte IV followed by AES/CBC/PKCS5Padding of the UTF-8 text,
 * the AES key being SHA-256 of the cipher key's UTF-8 bytes.
 */
package cn.passguard;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class PassGuardEncrypt {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private PassGuardEncrypt() {
    }

    /** Encrypts text with cipherKey; also the AES step of PassGuardEdit.getRSAAESCiphertext. */
    public static String Encrypt(String text, String cipherKey) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            byte[] body = cipher(Cipher.ENCRYPT_MODE, cipherKey, iv).doFinal(text.getBytes(UTF8));
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("PassGuard encrypt failed", e);
        }
    }

    /** Inverse of Encrypt; "" when the text was not made with this key. */
    public static String Decrypt(String cipherText, String cipherKey) {
        try {
            byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
            if (in.length <= 16) {
                return "";
            }
            byte[] iv = new byte[16];
            System.arraycopy(in, 0, iv, 0, 16);
            return new String(cipher(Cipher.DECRYPT_MODE, cipherKey, iv).doFinal(in, 16, in.length - 16), UTF8);
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher cipher(int mode, String cipherKey, byte[] iv) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest((cipherKey == null ? "" : cipherKey).getBytes(UTF8));
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return c;
    }
}
