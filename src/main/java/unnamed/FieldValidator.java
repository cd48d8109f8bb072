/*
 * Checks a request JSON object field by field and reports the key of the first field that fails,
 * or an empty string when all pass. Order fields are checked first and are always tested. User
 * fields are tested only when present and non-empty. The remaining static methods are single-field
 * checks that delegate to StringValidator.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

public class FieldValidator {
    public static String getFirstInvalidField(JSONObject body) {
        // Order fields go first, so a null body returns "all" there and never reaches
        // findInvalidUserField, which reads body without a null test.
        String field = findInvalidOrderField(body);
        if (!TextUtils.isEmpty(field)) {
            return field;
        }

        field = findInvalidUserField(body);
        if (!TextUtils.isEmpty(field)) {
            return field;
        }
        return "";
    }

    public static String findInvalidUserField(JSONObject body) {
        // optString gives an empty string for a missing key, so each user field below is optional
        // and judged only when it has a value. The checks run in a fixed order, and the first
        // failure wins.
        String field = "";
        field = body.optString("name_user");
        if (!TextUtils.isEmpty(field)) {
            if (!SdkFacade.isNumericOnly(field)) {
                return "name_user";
            }
        }

        field = body.optString("no_idcard");
        if (!TextUtils.isEmpty(field)) {
            if (!SdkFacade.isSimplePattern(field)) {
                return "no_idcard";
            }
        }

        field = body.optString("type_idcard");
        if (!TextUtils.isEmpty(field)) {
            // A non-empty type_idcard passes only if it is exactly "0", so "00" fails.
            if (!"0".equals(field)) {
                return "type_idcard";
            }
        }

        field = body.optString("mob_bind");
        if (!TextUtils.isEmpty(field)) {
            if (!SdkFacade.isValidHost(field)) {
                return "mob_bind";
            }
        }

        field = body.optString("level_auth");
        if (!TextUtils.isEmpty(field)) {
            if (!AuthLevelRules.isValidAuthLevel(field)) {
                return "level_auth";
            }
        }
        return "";
    }

    private static String findInvalidOrderField(JSONObject body) {
        JSONObject user = body;

        // A null body cannot be inspected, so "all" is reported instead of a single key.
        if (user == null) {
            return "all";
        }

        String field;
        // Unlike the user checks, these run even for missing keys, so each validator judges an
        // absent field as an empty string.
        field = user.optString("oid_partner");
        if (!SdkFacade.isValidEmail(field)) {
            return "oid_partner";
        }

        field = user.optString("timestamp");
        if (!SdkFacade.isValidPostal(field)) {
            return "timestamp";
        }

        field = user.optString("sign_type");
        if (!SdkFacade.isValidCode(field)) {
            return "sign_type";
        }

        field = user.optString("sign");
        if (!SdkFacade.isValidToken(field)) {
            return "sign";
        }

        field = user.optString("user_id");
        if (!SdkFacade.isValidId(field)) {
            return "user_id";
        }

        field = user.optString("type_user");
        // type_user must be exactly "0", so a missing key reads as "" and fails.
        if (!"0".equals(field)) {
            return "type_user";
        }

        return "";
    }

    // Field rules for a cashier order (ParamValidator.checkByType): user_id and no_order at most 32
    // characters, dt_order at most 14 (yyyyMMddHHmmss), sign_type RSA or MD5, the rest present.
    public static boolean isValidUserId(String value) {
        return StringValidator.isWithin32Chars(value);
    }

    public static boolean isValidPartnerId(String value) {
        return StringValidator.isNotNullOrEmpty(value);
    }

    public static boolean isValidSignType(String value) {
        return StringValidator.isRsaOrMd5Algorithm(value);
    }

    public static boolean isValidSign(String value) {
        return StringValidator.isNotNullOrEmpty(value);
    }

    public static boolean isValidBusiPartner(String value) {
        // Both checks must pass, and the emptiness test runs first.
        return StringValidator.isNotNullOrEmpty(value) && StringValidator.isDigits(value);
    }

    public static boolean isValidOrderNo(String value) {
        return StringValidator.isWithin32Chars(value);
    }

    public static boolean isValidOrderDate(String value) {
        return StringValidator.isWithin14Chars(value);
    }

    public static boolean isValidGoodsName(String value) {
        return StringValidator.isNotNullOrEmpty(value);
    }

    public static boolean isValidAmount(String value) {
        return StringValidator.isAmount(value);
    }

    public static boolean isValidNotifyUrl(String value) {
        return StringValidator.isNotNullOrEmpty(value);
    }

    public static boolean isValidRiskItem(String value) {
        return StringValidator.isNotNullOrEmpty(value);
    }

    public static boolean isValidShareData(String value) {
        return StringValidator.isNotNullOrEmpty(value);
    }

    /** "0" shares to a user, "1" to a partner. */
    public static boolean isValidShareType(String value) {
        return "0".equals(value) || "1".equals(value);
    }

    public static boolean isValidMobile(String value) {
        return StringValidator.isMobileNumber(value);
    }

    public static boolean isValidUserName(String value) {
        return StringValidator.isChineseName(value);
    }

    public static boolean isBlank(String value) {
        return StringValidator.isNullOrEmpty(value);
    }
}
