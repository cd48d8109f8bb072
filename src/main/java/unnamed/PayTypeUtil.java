package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * Helpers of the cashier: JSON parsing, device facts, and the pay_type to send for the pay types
 * the order offers (Account.payTypes). Card pay types are "D", "M" and "N" (authenticated payment,
 * one code for every card; "D" and "M" take debit cards only) and "2"/"3" (quick pay, "2" for a
 * debit card, "3" for a credit card). Without a card pay type the card pay_type is "".
 */
public class PayTypeUtil {
    private static final String[] CARD_PAY_TYPES = {"D", "M", "N", "2", "3"};

    public static JSONObject parseJson(String json) {
        return SystemInfoUtils.parseJson(json);
    }

    /** The merchant order JSON, or null when it is empty or not JSON. */
    public static JSONObject parseOrder(String orderInfo) {
        return SystemInfoUtils.parseJson(orderInfo);
    }

    public static boolean hasPhoneStatePermission(Context context) {
        return SystemInfoUtils.hasPhonePermission(context);
    }

    public static boolean isHoneycombOrLater() {
        return SystemInfoUtils.isHoneycombOrLater();
    }

    /** PopupWindow.update misplaces the window on API 24 only. */
    public static boolean skipPopupUpdate() {
        return SystemInfoUtils.isAndroidNougatExact();
    }

    /**
     * Collects the device facts that BaseRequestTask.addDeviceInfo and the key request send, into a
     * new PaymentSession (the getter each value is read back with is noted).
     */
    public static void initPayEnvironment(Context context) {
        DeviceInfoProvider provider = DeviceInfoProvider.getInstance(context);
        PaymentSession session = new PaymentSession();
        String ip = provider.getIpAddress();
        if (ip.contains("%")) {
            ip = ip.substring(0, ip.indexOf("%"));
        }
        session.setPhone(ip); // frms_ip_addr
        String uuid = provider.getUniqueId().replaceAll("-", "");
        session.setToken(TextUtils.isEmpty(uuid) ? "machineidunknown" : uuid); // machine_id
        String imei = provider.getDeviceId();
        session.setCardType(TextUtils.isEmpty(imei) ? "imeiunknown" : imei); // imei_request
        session.setMerchantId(provider.isRooted() + ""); // jailbroken
        session.setCardNo(provider.getSubscriberId()); // imsi_request
        session.setBankName(provider.getMacAddress()); // mac_request
        session.setEmail(provider.getLatitude()); // latitude
        session.setAddress(provider.getLongitude()); // longitude
        session.setCity(provider.getCellInfo()); // station_info
        session.setProvince(provider.getSoftwareVersion()); // os_release
        session.setZipCode(provider.getOperatorName()); // net_work
        session.setNickname(provider.getNetworkType()); // net_type
        session.setRealName(provider.getAppLabel()); // app_name
        session.setIdNo(provider.getPackageName()); // app_id
        session.setMobile(provider.getModel()); // os_model
        session.setStatus(provider.getSdkVersion()); // os_sdk
        session.setSign(provider.getManufacturer()); // manufacturer
        session.setOrderNo(provider.getScreenResolution()); // screen
        PaymentSession.setInstance(session);
    }

    /** The card pay type the order offers: the first of D, M, N, 2, 3 present, else "". */
    public static String getPayTypeCode(Map<String, PayRequest> payTypes) {
        if (payTypes != null) {
            for (String type : CARD_PAY_TYPES) {
                if (payTypes.containsKey(type)) {
                    return type;
                }
            }
        }
        return "";
    }

    /** The pay_type for a card of the given type ("0" debit, "1" credit). */
    public static String getPayTypeCode(Map<String, PayRequest> payTypes, String cardType) {
        String code = getPayTypeCode(payTypes);
        if ("2".equals(code) || "3".equals(code)) {
            return "1".equals(cardType) ? "3" : "2";
        }
        return code;
    }

    public static String getPayType(Map<String, PayRequest> payTypes) {
        return getPayTypeCode(payTypes);
    }

    public static String getPayType(Map<String, PayRequest> payTypes, String cardType) {
        return getPayTypeCode(payTypes, cardType);
    }

    public static String getCardPayType(Map<String, PayRequest> payTypes, String cardType) {
        return getPayTypeCode(payTypes, cardType);
    }

    public static String buildPayTypeParam(Map<String, PayRequest> payTypes) {
        return getPayTypeCode(payTypes);
    }

    /** No credit card can be used: pay type D or M, or quick pay without "3". */
    public static boolean isDebitOnly(Map<String, PayRequest> payTypes) {
        String code = getPayTypeCode(payTypes);
        return "D".equals(code) || "M".equals(code) || ("2".equals(code) && !payTypes.containsKey("3"));
    }

    public static boolean isCreditNotSupported(Map<String, PayRequest> payTypes) {
        return isDebitOnly(payTypes);
    }

    /** Pay type D needs the payer's name and ID number. */
    public static boolean requiresAuthentication(Map<String, PayRequest> payTypes) {
        return payTypes != null && payTypes.containsKey("D");
    }

    /** Pay types M and N need the payer's name and ID number too. */
    public static boolean requiresIdentityCheck(Map<String, PayRequest> payTypes) {
        return payTypes != null && (payTypes.containsKey("M") || payTypes.containsKey("N"));
    }

    /** Authenticated payment (D, M or N) shows the agreement_vp page. */
    public static boolean isVpPayType(Map<String, PayRequest> payTypes) {
        return requiresAuthentication(payTypes) || requiresIdentityCheck(payTypes);
    }

    /** Authenticated payment (D, M or N) asks for the pay-product agreements (flag_pay_product 1). */
    public static boolean isPayProduct(Map<String, PayRequest> payTypes) {
        return isVpPayType(payTypes);
    }
}
