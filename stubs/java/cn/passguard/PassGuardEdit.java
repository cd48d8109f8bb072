/*
 * Stand-in for the vendor's password-keyboard SDK (cn.passguard), which no registry serves: only the
 * members this app calls. No native library and no secure keyboard: the field is a plain password
 * EditText that holds the typed text, and the digests/ciphertexts are made from that text with
 * javax.crypto. getRSAAESCiphertext() = Base64 (NO_WRAP) of RSA/ECB/PKCS1Padding, under the public key
 * (Base64 X.509, PEM armour allowed), of the UTF-8 bytes of PassGuardEncrypt.Encrypt(text, cipherKey).
 */
package cn.passguard;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.widget.EditText;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class PassGuardEdit extends EditText {
    private static String license;

    private String cipherKey;
    private String publicKey;
    private boolean clip = true;
    private boolean buttonPress = true;
    private boolean buttonPressAnim = true;
    private boolean watchOutside = true;

    public PassGuardEdit(Context context) {
        super(context);
    }

    public PassGuardEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PassGuardEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The licence is kept but not checked. */
    public static void setLicense(String value) {
        license = value;
    }

    /** Called by the keyboard after each key it handles; the stand-in has no keyboard to notify. */
    public static void a(String key) {
    }

    public void setCipherKey(String key) {
        cipherKey = key;
    }

    public void setPublicKey(String key) {
        publicKey = key;
    }

    /** Whether copy/paste is allowed; applied by c(). */
    public void setClip(boolean value) {
        clip = value;
    }

    /** Keyboard options of the vendor keyboard; kept only. */
    public void setButtonPress(boolean value) {
        buttonPress = value;
    }

    public void setButtonPressAnim(boolean value) {
        buttonPressAnim = value;
    }

    public void setWatchOutside(boolean value) {
        watchOutside = value;
    }

    /** Applies the settings made by the setters: masked text, copy/paste per setClip. */
    public void c() {
        setTransformationMethod(PasswordTransformationMethod.getInstance());
        setLongClickable(clip);
        setTextIsSelectable(false);
    }

    /** Lower-case hex MD5 of the typed text. */
    public String getMD5() {
        if (getText().length() == 0) {
            return "";
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(getText().toString().getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The typed text encrypted with the cipher key and the RSA public key; "" if a key is unusable. */
    public String getRSAAESCiphertext() {
        try {
            String aes = PassGuardEncrypt.Encrypt(getText().toString(), cipherKey);
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, parsePublicKey(publicKey));
            return Base64.encodeToString(rsa.doFinal(aes.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            Log.w("PassGuardEdit", "no ciphertext: " + e);
            return "";
        }
    }

    private static PublicKey parsePublicKey(String text) throws Exception {
        String b64 = text.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(b64, Base64.DEFAULT)));
    }
}
