package unnamed;

import android.util.Base64;

public class KeyHolder {

    public static String decodeString1() {
        return decodeBase64("");
    }

    public static String decodeString2() {
        return decodeBase64("");
    }

    public static String decodeString3() {
        return decodeBase64("");
    }

    public static String decodeString4() {
        return decodeBase64("");
    }

    public static String decodeString5() {
        return decodeBase64("");
    }

    public static String decodeString6() {
        return decodeBase64("");
    }

    public static String decodeString7() {
        return decodeBase64("");
    }

    public static String decodeString8() {
        return decodeBase64("");
    }

    public static String decodeString9() {
        return decodeBase64("");
    }

    public static String decodeString10() {
        return decodeBase64("");
    }

    public static String decodeString11() {
        return decodeBase64("");
    }

    public static String decodeString12() {
        return decodeBase64("");
    }

    public static String decodeString13() {
        return decodeBase64("");
    }

    private static String decodeBase64(String str) {
        byte[] data = Base64.decode(str.getBytes(), Base64.NO_WRAP);
        return new String(data);
    }

    public static String privateKeyPrimary = "";
    public static String privateKeyBackup = "";
    public static int initState;
}
