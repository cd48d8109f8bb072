/*
 * Validates a payment order held in a JSONObject and returns the name of the first field that
 * fails, or an empty string when all pass. checkByType picks the rule set: type 1 runs the common
 * checks then the partner checks, and type 2 runs the common checks then the platform checks. Each
 * stage stops at its first failure, so the order of the checks decides which field name is
 * reported. Field formats come from FieldValidator, and checkShareData checks sharing entries
 * against the order amount.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

public class ParamValidator {
    /**
     * Any type other than 1 or 2 falls through the switch and returns an empty string, the same
     * result as a passing check.
     */
    public static String checkByType(JSONObject jsonObject, int type) {
        String invalidId = "";
        switch (type) {
            case 1:
                invalidId = checkTypeOneParams(jsonObject);
                break;
            case 2:
                invalidId = checkTypeTwoParams(jsonObject);
                break;
        }
        return invalidId;
    }
    private static String checkTypeOneParams(JSONObject jsonObject) {
        String invalidId = checkCommonFields(jsonObject);
        if (!TextUtils.isEmpty(invalidId)) return invalidId;
        invalidId = checkPartnerFields(jsonObject);
        if (!TextUtils.isEmpty(invalidId)) return invalidId;
        return "";
    }

    private static String checkTypeTwoParams(JSONObject jsonObject) {
        String invalidId = checkCommonFields(jsonObject);
        if (!TextUtils.isEmpty(invalidId)) return invalidId;
        invalidId = checkPlatformFields(jsonObject);
        if (!TextUtils.isEmpty(invalidId)) return invalidId;
        return "";
    }

    /**
     * A null object returns "all". optString yields an empty string for a missing key, so an
     * absent required field is judged by its validator as an empty value.
     */
    private static String checkCommonFields(JSONObject jsonObject) {
        if (jsonObject == null) return "all";
        if (!FieldValidator.isValidUserId(jsonObject.optString("user_id")))
            return "user_id";
        if (!FieldValidator.isValidPartnerId(jsonObject.optString("oid_partner")))
            return "oid_partner";
        if (!FieldValidator.isValidSignType(jsonObject.optString("sign_type")))
            return "sign_type";
        if (!FieldValidator.isValidSign(jsonObject.optString("sign")))
            return "sign";
        if (!FieldValidator.isValidBusiPartner(jsonObject.optString("busi_partner")))
            return "busi_partner";
        if (!FieldValidator.isValidOrderNo(jsonObject.optString("no_order")))
            return "no_order";
        if (!FieldValidator.isValidOrderDate(jsonObject.optString("dt_order")))
            return "dt_order";
        if (!FieldValidator.isValidGoodsName(jsonObject.optString("name_goods")))
            return "name_goods";
        if (!FieldValidator.isValidAmount(jsonObject.optString("money_order")))
            return "money_order";
        if (!FieldValidator.isValidNotifyUrl(jsonObject.optString("notify_url")))
            return "notify_url";
        if (!FieldValidator.isValidRiskItem(jsonObject.optString("risk_item")))
            return "risk_item";
        return "";
    }

    /**
     * Optional fields are validated only when non-empty. The object must be non-null; the type 1
     * path ensures this by running checkCommonFields first. secured_partner is checked twice:
     * first its format, then it must not equal col_oidpartner or oid_partner.
     */
    public static String checkPartnerFields(JSONObject jsonObject) {
        String oidPartner = jsonObject.optString("oid_partner");
        String colUserId = jsonObject.optString("col_userid");
        String colOidPartner = jsonObject.optString("col_oidpartner");
        String securedPartner = jsonObject.optString("secured_partner");
        if (!TextUtils.isEmpty(securedPartner) && !FieldValidator.isValidPartnerId(securedPartner))
            return "secured_partner";

        String sharingData = jsonObject.optString("shareing_data");
        if (!TextUtils.isEmpty(sharingData) && !checkShareData(sharingData, jsonObject.optString("money_order"), colUserId, colOidPartner, securedPartner))
            return "shareing_data";
        if (!TextUtils.isEmpty(jsonObject.optString("mob_bind")) && !FieldValidator.isValidMobile(jsonObject.optString("mob_bind")))
            return "mob_bind";
        if (!TextUtils.isEmpty(colOidPartner) && !FieldValidator.isValidPartnerId(colOidPartner))
            return "col_oidpartner";
        if (!TextUtils.isEmpty(colUserId) && !FieldValidator.isValidUserId(colUserId))
            return "col_userid";
        if (!TextUtils.isEmpty(securedPartner) && !TextUtils.isEmpty(colOidPartner) && securedPartner.equals(colOidPartner))
            return "secured_partner";
        if (!TextUtils.isEmpty(securedPartner) && !TextUtils.isEmpty(oidPartner) && securedPartner.equals(oidPartner))
            return "secured_partner";
        return "";
    }


    /**
     * Returns true only when the string passes its format check, has an allowed entry count, and
     * every entry is well formed and does not pay the collecting party. The entries must also sum
     * to at least 0.01 below the order amount.
     */
    private static boolean checkShareData(String sharingData, String moneyOrder, String colUserId, String colOidPartner, String securedPartner) {
        if (!FieldValidator.isValidShareData(sharingData)) return false;
        // split drops trailing empty strings, so a trailing "|" does not add an entry.
        String[] recvArr = sharingData.split("\\|");
        // && binds tighter than ||, so this rejects more than 10 entries when there is a secured
        // partner, or more than 3 when there is none.
        if (!TextUtils.isEmpty(securedPartner) && recvArr.length > 10 || TextUtils.isEmpty(securedPartner) && recvArr.length > 3)
            return false; // 有担保收款方时最多10个分润方，否则最多3个
        double allRecvBy = 0;
        for (int i = 0; i < recvArr.length; i++) {
            String tmpRecvArr = recvArr[i];
            if (FieldValidator.isBlank(tmpRecvArr)) return false;
            String[] subArr = tmpRecvArr.split("\\^"); //使用^分割四个字段
            // Each entry needs at least four '^' fields: a user or partner ID, a share type, an
            // amount, and a non-blank fourth field. Extra fields are ignored.
            if (subArr.length < 4 || (!FieldValidator.isValidUserId(subArr[0]) && !FieldValidator.isValidPartnerId(subArr[0])) || !FieldValidator.isValidShareType(subArr[1]) || !FieldValidator.isValidAmount(subArr[2]) || FieldValidator.isBlank(subArr[3]))
                return false;
            // A type "0" entry may not name the collecting user, and a type "1" entry may not name
            // the collecting partner or the secured partner.
            if ("0".equals(subArr[1]) && subArr[0].equals(colUserId)) return false;
            if ("1".equals(subArr[1]) && (subArr[0].equals(colOidPartner) || subArr[0].equals(securedPartner)))
                return false;

            // Each step adds in BigDecimal, converts the total back to a double, and turns it into
            // a string for the next addition.
            allRecvBy = PayUtils.addDecimal(String.valueOf(allRecvBy), subArr[2]);
        }
        //分润总金额不超过订单金额
        double subResult = PayUtils.subtractDecimal(moneyOrder, String.valueOf(allRecvBy));
        // The remainder must be at least 0.01. With money_order "100.00", shares totalling 99.99
        // leave 0.01 and pass, while shares totalling 100 leave 0 and fail.
        if (subResult < 0.01) return false;
        return true;
    }

    /**
     * Optional fields are checked only when non-empty. The sharing check gets an empty collecting
     * user and uses oid_partner as the collecting partner, so type "1" entries may not name the
     * order's own partner. secured_partner must also differ from both oid_partner and platform.
     */
    public static String checkPlatformFields(JSONObject jsonObject) {
        String platform = jsonObject.optString("platform");
        if (!TextUtils.isEmpty(platform) && !FieldValidator.isValidPartnerId(platform)) return "platform";
        if (!TextUtils.isEmpty(jsonObject.optString("mob_bind")) && !FieldValidator.isValidMobile(jsonObject.optString("mob_bind")))
            return "mob_bind";
        if (!TextUtils.isEmpty(jsonObject.optString("name_user")) && !FieldValidator.isValidUserName(jsonObject.optString("name_user")))
            return "name_user";
        String oidPartner = jsonObject.optString("oid_partner");
        if (!TextUtils.isEmpty(oidPartner) && !FieldValidator.isValidPartnerId(oidPartner)) return "oid_partner";
        String securedPartner = jsonObject.optString("secured_partner");
        if (!TextUtils.isEmpty(securedPartner) && !FieldValidator.isValidPartnerId(securedPartner))
            return "secured_partner";
        String sharingData = jsonObject.optString("shareing_data");
        if (!TextUtils.isEmpty(sharingData) && !checkShareData(sharingData, jsonObject.optString("money_order"), "", oidPartner, securedPartner))
            return "shareing_data";

        if (!TextUtils.isEmpty(securedPartner) && !TextUtils.isEmpty(oidPartner) && securedPartner.equals(oidPartner))
            return "secured_partner";
        if (!TextUtils.isEmpty(securedPartner) && !TextUtils.isEmpty(platform) && securedPartner.equals(platform))
            return "secured_partner";

        return "";
    }
}
