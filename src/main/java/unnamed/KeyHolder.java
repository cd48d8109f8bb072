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

    /**
     * Run-time configuration of the wallet server, set by the host (or a test) before the SDK
     * starts; nothing here is a fixed address. baseUrl serves env 1, altBaseUrl any other env (it
     * falls back to baseUrl when empty); the pages of each initState live under the same base.
     * Example: "http://127.0.0.1:8001/cwallet/" (request pages are appended as is).
     */
    public static String baseUrl = "";
    public static String altBaseUrl = "";
    /** Base64 PKCS#8 RSA private key that opens envelope-encrypted replies ("ue1_0_1$..."). */
    public static String responseKey = "";
    /**
     * Base64 X.509 RSA public key of the server; when set, request envelopes are sealed with it
     * instead of the keys fixed in TransportClient.
     */
    public static String gatewayKey = "";

    public static String getBaseUrl() { return baseUrl; }
    public static String getAltBaseUrl() { return altBaseUrl.length() > 0 ? altBaseUrl : baseUrl; }
    public static String getBaseUrlForState4() { return getBaseUrl(); }
    public static String getBaseUrlForState5() { return getBaseUrl(); }
    public static String getBaseUrlForState6() { return getBaseUrl(); }
    public static String getBaseUrlForState7() { return getBaseUrl(); }
    public static String getBaseUrlForState8() { return getBaseUrl(); }
    public static String getAltBaseUrlForState4() { return getAltBaseUrl(); }
    public static String getAltBaseUrlForState5() { return getAltBaseUrl(); }
    public static String getAltBaseUrlForState6() { return getAltBaseUrl(); }
    public static String getAltBaseUrlForState7() { return getAltBaseUrl(); }
    public static String getAltBaseUrlForState8() { return getAltBaseUrl(); }
    public static String getResponseKey() { return responseKey; }
}
