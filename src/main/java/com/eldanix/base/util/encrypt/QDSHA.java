/*
 * Hashes text with SHA-256 or SHA-512 and returns the digest as lowercase hex, 64 or 128
 * characters long.
 */
package com.eldanix.base.util.encrypt;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class QDSHA {

    public static String SHA256(String strText) {
        return SHA(strText, "SHA-256");
    }

    public static String SHA512(String strText) {
        return SHA(strText, "SHA-512");

    }

    private static String SHA(String strText, String strType) {
        String strResult = null;
        MessageDigest messageDigest;
        // Null or empty text returns null, as does an algorithm the platform lacks.
        if (null != strText && strText.length() > 0) {
            try {
                messageDigest = MessageDigest.getInstance(strType);
                // Uses the platform default charset, so non-ASCII text depends on the device
                // encoding.
                messageDigest.update(strText.getBytes());
                byte byteBuffer[] = messageDigest.digest();
                StringBuffer strHexString = new StringBuffer();
                for (int i = 0; i < byteBuffer.length; i++) {
                    String hex = Integer.toHexString(0xff & byteBuffer[i]);
                    // Pads one-digit values. Byte 0x0A gives "a", which is written as "0a", and
                    // byte -1 masked with 0xff gives "ff".
                    if (hex.length() == 1) {
                        strHexString.append('0');
                    }
                    strHexString.append(hex);
                }
                strResult = strHexString.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return strResult;
    }
}
