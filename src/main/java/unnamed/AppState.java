/*
 * Holds process-wide settings in static fields, so every caller shares one copy, and a value set
 * anywhere is seen everywhere until it is set again. Most fields start null and are filled by the
 * setters; env starts at 1. No field is synchronized or volatile, so a set on one thread has no
 * guaranteed ordering with a get on another.
 */
package unnamed;

import android.os.Handler;

import org.json.JSONObject;

public class AppState {
    /**
     * Starts at 1. TransportClient.buildUrl uses the primary base URLs when this is 1 and the
     * alternate ones for any other value, and TransportClient.send also tests it for 1 when
     * choosing a key.
     */
    private static int env = 1;
    private static String channel;
    private static String partnerId;
    private static String accessToken;
    private static String deviceId;
    private static String merchantId;
    private static String orderNo;
    private static String sdkVersion;
    private static Object user;
    private static Handler handler;
    private static JSONObject config;

    public static int getEnv() {
        return env;
    }

    public static void setEnv(int env) {
        AppState.env = env;
    }

    public static void setHandler(Handler handler) {
        AppState.handler = handler;
    }

    public static void setUser(Object user) {
        AppState.user = user;
    }

    public static void setChannel(String channel) {
        AppState.channel = channel;
    }

    public static void setConfig(JSONObject config) {
        AppState.config = config;
    }

    public static String getChannel() {
        return channel;
    }

    public static void setMerchantId(String merchantId) {
        AppState.merchantId = merchantId;
    }

    public static JSONObject getConfig() {
        return config;
    }

    public static void setOrderNo(String orderNo) {
        AppState.orderNo = orderNo;
    }

    public static Handler getHandler() {
        return handler;
    }

    public static void setPartnerId(String partnerId) {
        AppState.partnerId = partnerId;
    }

    public static String getMerchantId() {
        return merchantId;
    }

    public static void setAccessToken(String accessToken) {
        AppState.accessToken = accessToken;
    }

    public static String getOrderNo() {
        return orderNo;
    }

    public static String getPartnerId() {
        return partnerId;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    /**
     * No setter among these members writes deviceId, so this returns whatever the field holds,
     * which starts as null.
     */
    public static String getDeviceId() {
        return deviceId;
    }

    public static Object getUser() {
        return user;
    }

    /**
     * Like deviceId, sdkVersion has no setter here and starts as null.
     */
    public static String getSdkVersion() {
        return sdkVersion;
    }
}
