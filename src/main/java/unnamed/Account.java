package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cashier user and merchant data, parsed from the aggregate-pay init response and kept (encrypted)
 * in PayPreferences. The screens read the same values under several names (oid_partner as
 * oidPartner, partner or partnerId; oid_userno as oidUserNo or userNo; name_user as userName,
 * accountName or acctName; no_idcard as idCardNo, idNo or idNumber; stat_user as userStatus or
 * accountType), so fromJson fills every alias from the one key and toJson writes the key once.
 * The pay types offered for the order are static: payTypes and its aliases payMode, payChannel,
 * payType and payProduct are one map, keyed by pay_type ("2", "3", "D", "N", "M" card, "0" wallet
 * balance, "Y" WeChat, "13" Alipay, "X" Samsung Pay).
 */
public class Account {
    public static Map<String, PayRequest> payTypes;
    public static Map<String, PayRequest> payMode;
    public static Map<String, PayRequest> payChannel;
    public static Map<String, PayRequest> payType;
    public static Map<String, PayRequest> payProduct;

    public String oidPartner = "";
    public String partner = "";
    public String partnerId = "";
    public String oidUserNo = "";
    public String userNo = "";
    public String userStatus = "";
    public String accountType = "";
    public String userName = "";
    public String accountName = "";
    public String acctName = "";
    public String idCardNo = "";
    public String idNo = "";
    public String idNumber = "";
    /** Name and ID on record for a verified user (stat_user 1 or 2); the sign screen locks them. */
    public String fixedName = "";
    public String fixedIdNumber = "";
    public String balance = "";
    public String balanceOnlyFlag = "";
    public String payPwdFlag = "";
    public String userType = "";
    /** "1" in flag_custom_para: the merchant set the card fields, so fewer inputs are asked. */
    public boolean hasCustomFlags;

    public static Account fromJson(JSONObject json) {
        Account account = new Account();
        account.oidPartner = account.partner = account.partnerId = json.optString("oid_partner");
        account.oidUserNo = account.userNo = json.optString("oid_userno");
        account.userStatus = account.accountType = json.optString("stat_user");
        account.userName = account.accountName = account.acctName = json.optString("name_user");
        account.idCardNo = account.idNo = account.idNumber = json.optString("no_idcard");
        account.fixedName = json.optString("acct_name");
        account.fixedIdNumber = json.optString("id_no");
        account.balance = json.optString("balance");
        account.balanceOnlyFlag = json.optString("flag_balance_only");
        account.payPwdFlag = json.optString("flag_pay_pwd");
        account.userType = json.optString("type_user");
        account.hasCustomFlags = "1".equals(json.optString("flag_custom_para"));

        Map<String, PayRequest> types = new LinkedHashMap<String, PayRequest>();
        JSONArray array = json.optJSONArray("pay_types");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                types.put(array.optString(i), new PayRequest());
            }
        }
        payTypes = payMode = payChannel = payType = payProduct = types;
        return account;
    }

    public static String toJson(Account account) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("oid_partner", account.oidPartner);
        json.put("oid_userno", account.oidUserNo);
        json.put("stat_user", account.userStatus);
        json.put("name_user", account.userName);
        json.put("no_idcard", account.idCardNo);
        json.put("acct_name", account.fixedName);
        json.put("id_no", account.fixedIdNumber);
        json.put("balance", account.balance);
        json.put("flag_balance_only", account.balanceOnlyFlag);
        json.put("flag_pay_pwd", account.payPwdFlag);
        json.put("type_user", account.userType);
        json.put("flag_custom_para", account.hasCustomFlags ? "1" : "0");
        JSONArray array = new JSONArray();
        if (payTypes != null) {
            Iterator<String> keys = payTypes.keySet().iterator();
            while (keys.hasNext()) {
                array.put(keys.next());
            }
        }
        json.put("pay_types", array);
        return json.toString();
    }
}
