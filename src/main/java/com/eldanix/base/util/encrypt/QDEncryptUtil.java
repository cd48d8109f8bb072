/*
 * Holds one process-wide instance that builds 32-byte keys from two caller-supplied leading bytes
 * plus either a session key or the static KEY. init decrypts an encrypted key through QDAES256 and
 * keeps its first 30 bytes. reset and exit clear that state. The non-secret getEncryptKey path
 * needs a successful init first.
 */
package com.eldanix.base.util.encrypt;

import android.text.TextUtils;

public class QDEncryptUtil {
    public final static byte[] KEY = "YOUR_32_BYTE_AES_KEY_PLACEHOLDER".getBytes();

    private static QDEncryptUtil instance = new QDEncryptUtil();
    private byte[] offsetKey;
    private int encryptMode;

    private QDEncryptUtil() {
    }

    public static QDEncryptUtil getInstance() {
        return instance;
    }

    public void reset() {
        offsetKey = null;
        encryptMode = 0;
    }

    public void exit() {
        reset();
    }

    public synchronized void init(String encryptedKey, int encryptMode) {
        // An empty key, like a failed decrypt below, leaves the earlier key and mode untouched.
        if (TextUtils.isEmpty(encryptedKey)) {
            return;
        }
        byte[] decryptedKey;
        try {
            decryptedKey = QDAES256.decryptPwd(encryptedKey);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        this.encryptMode = encryptMode;
        int offsetLen = 30;
        offsetKey = new byte[offsetLen];
        // Copies at most 30 bytes. A 16-byte key fills positions 0 to 15 and leaves the rest zero,
        // and a 48-byte key is cut to 30.
        offsetLen = decryptedKey.length <= offsetLen ? decryptedKey.length : offsetLen;
        System.arraycopy(decryptedKey, 0, offsetKey, 0, offsetLen);
    }

    public int getEncryptMode() {
        return encryptMode;
    }

    public synchronized byte[] getEncryptKey(byte offset1, byte offset2) {
        return getEncryptKey(offset1, offset2, false);
    }

    public synchronized byte[] getEncryptKey(byte offset1, byte offset2, boolean forSecretKey) {
        byte[] currentKey = new byte[32];
        currentKey[0] = offset1;
        currentKey[1] = offset2;
        if (forSecretKey) {
            // Copies all but the last two bytes of KEY after the two offset bytes, so KEY must be
            // at most 32 bytes long here.
            System.arraycopy(KEY, 0, currentKey, 2, KEY.length - 2);
        } else {
            // Uses the 30 bytes kept by init, which fill positions 2 to 31 exactly.
            System.arraycopy(offsetKey, 0, currentKey, 2, offsetKey.length);
        }
        return currentKey;
    }
}
