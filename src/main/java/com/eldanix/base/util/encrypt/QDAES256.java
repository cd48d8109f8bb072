/*
 * Encrypts and decrypts byte data with AES in ECB mode without cipher padding, using the shared
 * static key from QDEncryptUtil. encryptPwd turns text into UTF-8 bytes and lets encrypt zero-fill
 * them through paddingData. It then encrypts them and Base64-encodes the result. decryptPwd only
 * undoes the Base64 and cipher steps.
 */
package com.eldanix.base.util.encrypt;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class QDAES256 {
    public final static int MODE_ENCRYPT = Cipher.ENCRYPT_MODE;
    public final static int MODE_DECRYPT = Cipher.DECRYPT_MODE;

    /**
     * 加密Password
     *
     * @param source 要加密的源串
     * @return 加密后的密文
     */
    public static String encryptPwd(String source) {
        // Null is treated as empty text, so the later steps never see null.
        source = (null == source) ? "" : source;
        byte[] sourceByte;
        try {
            sourceByte = source.getBytes("UTF8");
        } catch (Exception e) {
            // If UTF-8 lookup throws, the platform default charset is used instead.
            sourceByte = source.getBytes();
        }

        try {
            return Base64.encodeToString(encrypt(sourceByte, QDEncryptUtil.KEY, MODE_ENCRYPT), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure returns the input text unchanged, not a Base64 string.
            return source;
        }
    }

    /**
     * 解密Password
     *
     * @param source 要解密的源串
     * @return 解密后的Byte数组
     */
    public static byte[] decryptPwd(String source) throws Exception {
        // The output keeps any zero bytes that paddingData added. The decoded input must be a
        // whole number of 16-byte blocks, or doFinal throws.
        return encrypt(Base64.decode(source, Base64.NO_WRAP), QDEncryptUtil.KEY, MODE_DECRYPT);
    }

    public static byte[] encrypt(byte[] content, byte[] key, int type) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(type, skeySpec);
        // Padding is added only when encrypting, because NoPadding makes doFinal reject input that
        // is not a whole number of 16-byte blocks.
        if (type == MODE_ENCRYPT) {
            content = paddingData(content);
        }
        byte[] encrypted = cipher.doFinal(content);
        return encrypted;
    }

    private static byte[] paddingData(byte[] source) {
        // Rounds the length up to a multiple of 16. For 20 bytes this gives 1, then 2 blocks, so
        // 32 bytes with 12 trailing zeros. For 32 bytes it stays 32.
        int len = source.length / 16;
        if(len * 16 < source.length){
            len += 1;
        }
        byte[] dstByte = new byte[len * 16];
        System.arraycopy(source,0, dstByte, 0, source.length);
        for(int i = source.length; i < dstByte.length; i++) {
            dstByte[i] = 0;
        }
        return dstByte;
    }


}
