/*
 * Static helpers for the current time and date parts, random strings, permission and
 * platform-level checks, string masking and pattern tests, JSON parsing and resetting AppState
 * fields. collectDeviceInfo ties these into the rest of the code: it reads every
 * DeviceInfoProvider getter, replaces empty values with "" or a placeholder such as "imeiunknown",
 * stores them in a new TransactionInfo and installs that as the shared instance. Each date helper
 * formats the current time on its own, so separate calls made across a day boundary can disagree.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @function 功能函数
 */
public class SystemInfoUtils {

    /**
     * @return 一个不带符号的时间字串，格式yyyyMMddHHmmss
     */
    protected static String getTimestamp() {
        // Uses the default time zone; HH gives hours 00 to 23, so a time of 14:05:09 ends the
        // string with "140509".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    /**
     * @param length 生成字符串的长度
     * @return 指定长度的由字母和数字组成的字串
     */
    protected static String randomString(int length) {
        Random rand = new Random();
        StringBuffer generateRandStr = new StringBuffer();
        String sigwe = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 62 letters and digits; the fallback for
            // length 0 is simply "".
            int p = rand.nextInt(sigwe.length());
            generateRandStr.append(sigwe.charAt(p));
        }
        return generateRandStr.toString();
    }


    /**
     * 判断是否有读取手机状态的权限
     *
     * @param context 上下文
     * @return 是否有权限
     */
    public static boolean hasPhonePermission(Context context) {
        int hasPermission = 
              ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        return hasPermission == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * @param text stringToCheck
     * @return true 若字串由同一个字母/数字/符号重复组成
     */
    protected static boolean isAllSameChar(String text) {
        Log.e("TAG---------", "=============" + text.length());
        // Builds the quoted first character repeated exactly length times, e.g. "aaaa" gives
        // \Qa\E{4}, which matches; "aaba" does not, and any one-character string matches itself.
        String regex = Pattern.quote(text.substring(0, 1)) + "{" + text.length() + "}";
        return text.matches(regex);
    }

    /**
     * @return 当前年份的四位数字表达，解析失败时返回 2017
     */
    protected static int getCurrentYear() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
        Date curDate = new Date(System.currentTimeMillis());
        String year = formatter.format(curDate);
        int result;
        try {
            // The yyyy pattern always yields digits, so parsing normally succeeds with the
            // four-digit year.
            result = Integer.parseInt(year);
        } catch (NumberFormatException e) {
            result = 2017;
        }
        return result;

    }

    /**
     * 收集设备信息
     *
     * @param context
     */
    public static void collectDeviceInfo(Context context) {

        //模型
        TransactionInfo transactionInfo = new TransactionInfo();

        //工具
        DeviceInfoProvider provider = DeviceInfoProvider.getInstance(context);

        //macaddress
        String macAddress = provider.getMacAddress();
        // Each device value goes through the setter shown, e.g. MAC address into title and IMEI
        // into subtitle; whatever reads TransactionInfo has to use this same mapping.
        transactionInfo.setTitle(TextUtils.isEmpty(macAddress) ? "" : macAddress);

        //IMEI
        String IMEI = provider.getDeviceId();
        transactionInfo.setSubtitle(TextUtils.isEmpty(IMEI) ? "imeiunknown" : IMEI);

        //IMSI
        String IMSI = provider.getSubscriberId();
        transactionInfo.setRemark(TextUtils.isEmpty(IMSI) ? "" : IMSI);

        //UUID
        String uuid = provider.getUniqueId().replaceAll("-", "");
        // getUniqueId has already removed hyphens; it is empty only when the MAC address was null.
        transactionInfo.setBankName(TextUtils.isEmpty(uuid) ? "machineidunknown" : uuid);

        //IP
        String ip = provider.getIpAddress();
        // Cuts an IPv6 zone suffix, e.g. "fe80::1%wlan0" becomes "fe80::1".
        if (ip.contains("%")) {
            ip = ip.substring(0, ip.indexOf("%"));
        }
        transactionInfo.setCardNo(TextUtils.isEmpty(ip) ? "" : ip);

        //纬度
        String latitude = provider.getLatitude();
        transactionInfo.setUserName(TextUtils.isEmpty(latitude) ? "" : latitude);

        //经度
        String longitude = provider.getLongitude();
        transactionInfo.setIdNumber(TextUtils.isEmpty(longitude) ? "" : longitude);

        //基站
        String cellInfo = provider.getCellInfo();
        transactionInfo.setMobile(TextUtils.isEmpty(cellInfo) ? "" : cellInfo);

        //软件版本
        String softVersion = provider.getSoftwareVersion();
        transactionInfo.setEmail(TextUtils.isEmpty(softVersion) ? "" : softVersion);

        //运营商
        String operatorName = provider.getOperatorName();
        transactionInfo.setAddress(TextUtils.isEmpty(operatorName) ? "" : operatorName);

        //网络类型
        String networkType = provider.getNetworkType();
        // getNetworkType never returns empty, so no fallback is applied.
        transactionInfo.setZipCode(networkType);

        //app名称
        String appLabel = provider.getAppLabel();
        transactionInfo.setAmount(TextUtils.isEmpty(appLabel) ? "" : appLabel);

        //包名
        String packageName = provider.getPackageName();
        transactionInfo.setCurrency(TextUtils.isEmpty(packageName) ? "packageunknown" : packageName);
        //手机型号
        String model = provider.getModel();
        transactionInfo.setOrderDate(TextUtils.isEmpty(model) ? "" : model);

        //SDK版本号
        int sdkVersion = provider.getSdkVersion();
        // The SDK level is stored as an int through setPageIndex.
        transactionInfo.setPageIndex(sdkVersion);

        //手机厂商
        String manufacturer = provider.getManufacturer();
        transactionInfo.setStatus(TextUtils.isEmpty(manufacturer) ? "" : manufacturer);

        //分辨率
        String screenResolution = provider.getScreenResolution();
        transactionInfo.setCode(TextUtils.isEmpty(screenResolution) ? "" : screenResolution);

        //是否root
        boolean rooted = provider.isRooted();
        // isRooted runs su and waits for it, so this call can block; the boolean is stored as
        // "true" or "false".
        transactionInfo.setMessage(rooted + "");

        // Installed only after every field has been filled.
        TransactionInfo.setInstance(transactionInfo);
    }

    /**
     * @param text 待检查字符串
     * @return true-字符串整体为6位及以上连续递增或4位及以上连续递减的数字(如 123456或9876)
     */
    protected static boolean isSequentialDigits(String text) {
        //匹配正则表达式
        String[] regex = {
                "0(?=1)|1(?=2)|2(?=3)|3(?=4)|4(?=5)|5(?=6)|6(?=7)|7(?=8)|8(?=9)",
                "9(?=8)|8(?=7)|7(?=6)|6(?=5)|5(?=4)|4(?=3)|3(?=2)|2(?=1)|1(?=0)"
        };
        // Matches five or more ascending steps or three or more descending steps, then one final
        // digit, over the whole string: "123456" has steps 1 to 5 plus "6" and matches, "9876" has
        // three steps plus "6" and matches, "12345" has only four steps and fails.
        String lineageCheck = String.format("(?:(?:%s){5,}|(?:%s){3,})\\d", regex);
        return text.matches(lineageCheck);
    }

    /**
     * @return 当前月份数（1-12）
     */
    protected static int getCurrentMonth() {
        SimpleDateFormat formatter = new SimpleDateFormat("MM");
        Date curDate = new Date(System.currentTimeMillis());
        String month = formatter.format(curDate);
        int result;
        try {
            result = Integer.parseInt(month);
        } catch (NumberFormatException e) {
            // The MM pattern gives "01" to "12", which parse to 1 to 12.
            result = 1;
        }
        return result;

    }

    /**
     * 给字串的第一个字符换成'*'
     *
     * @param value 输入值
     * @return value 为空 ? '' : '*' + value.trim().substring(1)
     */
    protected static String maskFirstCharacter(String value) {
        if (StringValidator.isNullOrEmpty(value)) {
            return "";
        }
        // Trims before replacing the first character, so " abc " becomes "*bc".
        return "*" + value.trim().substring(1);
    }

    /**
     * @return 当前日子（1-31）
     */
    protected static int getCurrentDay() {
        SimpleDateFormat formatter = new SimpleDateFormat("dd");
        Date curDate = new Date(System.currentTimeMillis());
        String day = formatter.format(curDate);
        int result;
        try {
            result = Integer.parseInt(day);
        } catch (NumberFormatException e) {
            result = 1;
        }
        return result;

    }

    /**
     * @param value 输入值
     * @return 为字串首尾各保留一个字符，中间固定替换为16个 '*'
     */
    protected static String maskMiddle(String value) {
        if (StringValidator.isNullOrEmpty(value)) {
            return "";
        }

        // Strings of one or two characters come back unmasked; longer ones always become 18
        // characters, e.g. "abc" gives "a****************c".
        if (value.length() <= 2) {
            return value;
        }

        /**
         * Start with 1 character, add 16 '*' characters, then add the last character
         */
        return value.subSequence(0, 1) + "****************"
                + value.substring(value.length() - 1);
    }


    /**
     * json string解析
     *
     * @param jsonString 待解析字符串
     * @return 解析结果，为空或解析失败时返回 null
     */
    public static JSONObject parseJson(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            // A parse error is logged and null returned, the same result as for empty input.
            LogUtil.logError("FuncUtils", e.getMessage());
        }
        return jsonObject;
    }

    /**
     * Build.VERSION_CODES.HONEYCOMB = 11
     *
     * @return 该版本是否至少为11
     */
    public static boolean isHoneycombOrLater() {
        // True on API level 11 and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Build.VERSION_CODES.N = 24
     *
     * @return 该版本是否为24
     */
    public static boolean isAndroidNougatExact() {
        // Exact equality, so levels 25 and above return false.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N;
    }

    /**
     * clear private config
     */
    public static void clearConfig() {
        // Resets these four AppState fields to empty strings, not null.
        AppState.setMerchantId("");
        AppState.setOrderNo("");
        AppState.setPartnerId("");
        AppState.setAccessToken("");
    }


}
