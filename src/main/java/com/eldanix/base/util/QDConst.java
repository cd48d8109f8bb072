/*
 * Plain constants with no behavior: client platform ids, update platform ids, password and license
 * types, command header values, connection event and socket state codes, primitive byte widths,
 * login flags and device manufacturer names.
 */
package com.eldanix.base.util;

public class QDConst {

    public static final String TAG = "QDConst";

    public static final int PLATFORM_UNKNOWN = 0;
    public static final int PLATFORM_WINDOWS = 1;
    public static final int PLATFORM_MAC = 2;
    public static final int PLATFORM_QT = 3;
    public static final int PLATFORM_IOS = 4;
    public static final int PLATFORM_ANDROID = 5;
    public static final int PLATFORM_WEB = 6;
    public static final int PLATFORM_LIVECHAT = 7;

    /**
     * A separate numbering from PLATFORM_*: Android is 5 there and 11 here, and 7 to 9 and 12 to
     * 14 have no name.
     */
    public static final int UPDATE_PLATFORM_UNKNOWN = 0;
    public static final int UPDATE_PLATFORM_WIN = 1;
    public static final int UPDATE_PLATFORM_QT_WIN = 2;
    public static final int UPDATE_PLATFORM_QT_MIPS = 3;
    public static final int UPDATE_PLATFORM_QT_MAC = 4;
    public static final int UPDATE_PLATFORM_QT_LINUX = 5;
    public static final int UPDATE_PLATFORM_QT_ARM = 6;
    public static final int UPDATE_PLATFORM_IOS = 10;
    public static final int UPDATE_PLATFORM_ANDROID = 11;
    public static final int UPDATE_PLATFORM_WEB = 15;

    public static final int PWD_TYPE_NONE = 0;
    public static final int PWD_TYPE_MD5 = 1;
    public static final int PWD_TYPE_ATEN = 2;
    public static final int PWD_TYPE_SHA256 = 3;
    /**
     * -1 lies outside the 0 to 3 range of the other password types.
     */
    public static final int PWD_TYPE_TOKEN = -1;

    public static final int LICENSE_VERSION_TYPE_STANDARD = 1;
    public static final int LICENSE_VERSION_TYPE_PROFESSIONAL = 2;
    public static final int LICENSE_VERSION_TYPE_LOCALIZATION = 3;

    public static final int LICENSE_PROMPT_PROBATION_PERIOD_LEFT = 1;

    public static final int LICENSE_PROMPT_REGISTRATION_LEFT = 2;

    public static final int LICENSE_PROMPT_PROBATION_PERIOD_END = 3;

    public static final int LICENSE_PROMPT_REGISTRATION_END = 4;

    public static final int CMD_HEAD_LENGTH = 16;
    public static final int CMD_HEAD_PROVER = 0x01;
    /**
     * Event codes skip 2; 0, 1, 3 and 4 are the only ones defined here.
     */
    public static final int EVENT_LOST_CONNECTION = 0;
    public static final int EVENT_CMD_SEND_OK = 1;
    public static final int EVENT_CMD_SEND_FAILED = 3;
    public static final int EVENT_CMD_RESPONSE = 4;

    public static final int SOCKET_UNCONNECTED = 0;
    public static final int SOCKET_CONNECTED = 1;
    public static final int SOCKET_CONNECTING = 2;

    /**
     * These equal the byte widths of Java byte, short and int: 1, 2 and 4.
     */
    public static final int LENGTH_BYTE = 1;
    public static final int LENGTH_SHORT = 2;
    public static final int LENGTH_INT = 4;
    public static final String CASH_URL = "http://[webserver]:8001/api/[domain]/envelope/wallet_cash_notify.html";
    public static final String RECHARGE_URL = "http://[webserver]:8001/api/[domain]/envelope/wallet_recharge_notify.html";
    public static final String NOTIFY_URL = "http://[webserver]:8001/api/[domain]/envelope/envelope_notify.html";
    public static final String SECURED_PARTNER = "YOUR_SECURED_PARTNER_ID";
    public static final String OID_PARTNER = "YOUR_OID_PARTNER_ID";

    public static final int LOGIN_FLAG_PWD = 0;
    public static final int LOGIN_FLAG_TOKEN = 1;
    public static final int LOGIN_FLAG_LOGIN_TOKEN = 2;
    /**
     * Defined as LOGIN_FLAG_LOGIN_TOKEN + 1, i.e. 3, so the login flags run 0 to 3 without gaps.
     */
    public static final int LOGIN_FLAG_CODE = LOGIN_FLAG_LOGIN_TOKEN + 1;


    /**
     * Upper-case names; String.equals compares case-sensitively, so a value matches only if it is
     * upper-case or compared with equalsIgnoreCase.
     */
    public static final String MANUFACTURER_OF_HUAWEI = "HUAWEI";
    public static final String MANUFACTURER_OF_MEIZU = "MEIZU";
    public static final String MANUFACTURER_OF_XIAOMI = "XIAOMI";
}
