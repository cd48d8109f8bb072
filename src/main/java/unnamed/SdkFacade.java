/*
 * Public static entry points that pass each call unchanged to SystemInfoUtils, RsaCrypto,
 * IdCardValidator or StringValidator, so code outside the package can reach the protected helpers
 * of SystemInfoUtils. Each wrapper behaves exactly as the method it calls, which the comments
 * below name where the two names differ.
 */
package unnamed;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

/**
 * @function 门面，转发到各工具类
 */
public class SdkFacade {

    /**
     * @return 一个不带符号的时间字串，格式yyyyMMddHHmmss
     */
    public static String getTimestamp() {
        return SystemInfoUtils.getTimestamp();
    }

    /**
     * A length of zero or less yields "".
     */
    public static String randomString(int length) {
        return SystemInfoUtils.randomString(length);
    }

    public static String encryptWithPublicKey(String content, String publicKey)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return RsaCrypto.encryptWithPublicKey(content, publicKey);
    }

    public static boolean hasPhonePermission(Context context) {
        return SystemInfoUtils.hasPhonePermission(context);
    }

    /**
     * An empty string makes the helper throw, since it reads the first character.
     */
    public static boolean isAllSameChar(String s) {
        return SystemInfoUtils.isAllSameChar(s);
    }

    public static int getCurrentYear() {
        return SystemInfoUtils.getCurrentYear();
    }

    /**
     * Fills a new TransactionInfo with device data and installs it; this can block while the root
     * probe runs.
     */
    public static void collectDeviceInfo(Context context) {
        SystemInfoUtils.collectDeviceInfo(context);
    }

    public static boolean isSequentialDigits(String s) {
        return SystemInfoUtils.isSequentialDigits(s);
    }

    public static int getCurrentMonth() {
        return SystemInfoUtils.getCurrentMonth();
    }

    public static String maskFirstCharacter(String s) {
        return SystemInfoUtils.maskFirstCharacter(s);
    }

    public static int getCurrentDay() {
        return SystemInfoUtils.getCurrentDay();
    }

    public static String maskMiddle(String s) {
        return SystemInfoUtils.maskMiddle(s);
    }

    public static JSONObject parseJson(String s) {
        return SystemInfoUtils.parseJson(s);
    }

    /**
     * Calls isAndroidNougatExact, so the result is true only when the SDK level is exactly 24.
     */
    public static boolean isApiLevelAtLeast11() {
        return SystemInfoUtils.isAndroidNougatExact();
    }

    public static void clearConfig() {
        SystemInfoUtils.clearConfig();
    }

    /**
     * Calls IdCardValidator.isValidIdCard.
     */
    public static boolean isSimplePattern(String s) {
        return IdCardValidator.isValidIdCard(s);
    }

    /**
     * Calls StringValidator.isChineseName.
     */
    public static boolean isNumericOnly(String s) {
        return StringValidator.isChineseName(s);
    }

    /**
     * Calls StringValidator.isMobileNumber.
     */
    public static boolean isValidHost(String s) {
        return StringValidator.isMobileNumber(s);
    }

    /**
     * Calls StringValidator.isAmount.
     */
    public static boolean isValidPort(String s) {
        return StringValidator.isAmount(s);
    }

    /**
     * Calls StringValidator.isDigits.
     */
    public static boolean isValidPhone(String s) {
        return StringValidator.isDigits(s);
    }

    /**
     * Calls StringValidator.isIdCard.
     */
    public static boolean isValidEmail(String s) {
        return StringValidator.isIdCard(s);
    }

    /**
     * Calls StringValidator.isWithin14Chars.
     */
    public static boolean isValidPostal(String s) {
        return StringValidator.isWithin14Chars(s);
    }

    /**
     * Calls StringValidator.isRsaOrMd5Algorithm.
     */
    public static boolean isValidCode(String s) {
        return StringValidator.isRsaOrMd5Algorithm(s);
    }

    /**
     * Calls StringValidator.isNotNullOrEmpty.
     */
    public static boolean isValidToken(String s) {
        return StringValidator.isNotNullOrEmpty(s);
    }

    /**
     * Calls StringValidator.isWithin32Chars.
     */
    public static boolean isValidId(String s) {
        return StringValidator.isWithin32Chars(s);
    }



}
