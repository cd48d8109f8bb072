/*
 * Gathers device, network, location and app facts from Android system services and returns each as
 * a string or primitive, usually falling back to "" when the data is absent. One lazily created
 * instance holds the application context and the telephony and Wi-Fi managers, which the
 * constructor obtains once; the getters read from them on each call and cache no results. Several
 * getters build on others: the operator code comes from the subscriber ID, the unique ID combines
 * device ID, subscriber ID and MAC address, and latitude and longitude each run their own
 * last-known-location lookup. Only the location and cell methods check the coarse-location
 * permission first.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

public class DeviceInfoProvider {

    /**
     * Obtained once from the application context and reused by every telephony getter.
     */
    private final TelephonyManager telephonyManager;
    private final WifiManager wifiManager;
    /**
     * Holds the application context, never the Context the first caller passed in.
     */
    private Context context;

    /**
     * Created on the first getInstance call and then reused; Context arguments on later calls are
     * ignored.
     */
    private static DeviceInfoProvider instance;

    private DeviceInfoProvider(Context context) {
        // Rebinds the parameter to the application context before the services are looked up, so
        // the managers and the stored field all come from that one context.
        context = context.getApplicationContext();
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        this.context = context;
    }

    /**
     * Returns the shared instance, building it from this context only when none exists yet.
     */
    public static DeviceInfoProvider getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfoProvider(context);
        }
        return instance;
    }

    /**
     * Returns the most recent cached fix without requesting a new one, or null when the
     * coarse-location permission is missing, neither provider is enabled or the chosen provider
     * has no cached fix.
     */
    private Location findLastLocation() {
        int hasPermission = ContextCompat.
                checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager =
                    (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only enabled providers are listed, so a disabled GPS falls through to the network
            // provider.
            List<String> providers = locationManager.getProviders(true);
            String locationProvider;
            // GPS is preferred whenever both providers are enabled.
            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                locationProvider = LocationManager.GPS_PROVIDER;
            } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                locationProvider = LocationManager.NETWORK_PROVIDER;
            } else {
                return null;
            }

            Location lastKnownLocation = locationManager.getLastKnownLocation(locationProvider);
            if (lastKnownLocation != null) {
                return lastKnownLocation;
            }
        }
        return null;
    }

    /*
    * 获取手机的IMEI（唯一标识）
    * */
    public String getDeviceId() {
        String deviceId = telephonyManager.getDeviceId();
        // A null or empty device ID becomes "", so callers never receive null.
        return TextUtils.isEmpty(deviceId) ? "" : deviceId;
    }

    /*
     * 获取手机的IMSI（唯一标识）
     * */
    public String getSubscriberId() {
        String subscriberId = telephonyManager.getSubscriberId();
        // Only null is replaced; an empty string passes through as it is.
        return subscriberId == null ? "" : subscriberId;
    }

    /*
    * 获取手机的设备软件版本号
    * */
    public String getSoftwareVersion() {
        // Passed back unchanged, so unlike the two getters above this can return null.
        return telephonyManager.getDeviceSoftwareVersion();
    }


    /**
     * 运营商类型
     */
    public String getOperatorName() {
        // getSubscriberId never returns null, so startsWith cannot throw here; an empty IMSI
        // matches no prefix and yields "".
        String IMSI = getSubscriberId();
        // Compares the first five IMSI digits, e.g. "460021234567890" starts with "46002" and maps
        // to "YD"; two prefixes share that code.
        if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {

            return "YD";  //中国移动

        } else if (IMSI.startsWith("46001")) {

            return "LT"; //中国联通

        } else if (IMSI.startsWith("46003")) {

            return "DX";//中国电信

        } else {
            return "";
        }


    }

    /**
     * 由手机的 IMEI+IMSI+macaddress 生成uuid
     */
    public String getUniqueId() {
        // String concatenation never yields null, so the backup check always passes; macAddress
        // can still be null because getMacAddress returns the WifiInfo value unchanged.
        String backup = getDeviceId() + getSubscriberId();
        String macAddress = getMacAddress();
        if (backup != null && macAddress != null) {
            // The high 64 bits are the sign-extended hash of IMEI+IMSI and the low 64 bits repeat
            // the MAC hash in both halves, e.g. a MAC hash of 0x12345678 gives 0x1234567812345678,
            // while a negative hash sign-extends and sets all top 32 bits. The same three inputs
            // always produce the same ID.
            String uuid = new UUID(backup.hashCode(),
                    ((((long) macAddress.hashCode()) << 32) | macAddress.hashCode())).toString();
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
            }

            // Removes the four hyphens, leaving 32 hex digits.
            uuid = uuid.replace("-", "");
            return uuid;
        }
        return "";
    }

    /*
    * 获取当前网络类型
    * */
    public String getNetworkType() {
        // Wi-Fi wins whenever the active network reports the type name WIFI; otherwise each
        // TelephonyManager constant maps to a generation label.
        String strNetworkType;
        int networkType = telephonyManager.getNetworkType();
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conn.getActiveNetworkInfo();
        // With no active network the null check falls through to the cellular mapping.
        if (activeNetwork != null && activeNetwork.getTypeName().equalsIgnoreCase("WIFI")) {
            strNetworkType = "WIFI";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
            strNetworkType = "UNKNOWN";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_GPRS) {
            strNetworkType = "2G";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_EDGE) {
            strNetworkType = "2G";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_UMTS) {
            strNetworkType = "3G";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_CDMA) {
            strNetworkType = "2G";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_EVDO_0) {
            strNetworkType = "3G";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_EVDO_A) {
            strNetworkType = "3G";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_1xRTT) {
            strNetworkType = "2G";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_HSDPA) {
            strNetworkType = "3G";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_HSUPA) {
            strNetworkType = "3G";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_HSPA) {
            strNetworkType = "3G";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_IDEN) {
            strNetworkType = "2G";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
            strNetworkType = "3G";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_LTE) {
            // LTE, eHRPD and HSPA+ are all reported as "4G".
            strNetworkType = "4G";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_EHRPD) {
            strNetworkType = "4G";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_HSPAP) {
            strNetworkType = "4G";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_GSM) {
            strNetworkType = "2G";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_TD_SCDMA) {
            strNetworkType = "3G";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_IWLAN) {
            // IWLAN, cellular service carried over Wi-Fi, is reported as "WIFI".
            strNetworkType = "WIFI";
        } else {
            // Any constant not listed, including ones from newer platform levels, becomes
            // "UNKNOWN".
            strNetworkType = "UNKNOWN";
        }

        return strNetworkType;
    }

    /**
     * 获取macaddress
     */
    public String getMacAddress() {
        // Only a null WifiInfo gives ""; otherwise the platform's MAC string is returned as is.
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        if (connectionInfo != null) {
            return connectionInfo.getMacAddress();
        }
        return "";
    }

    /**
     * 获取IP地址
     */
    public String getIpAddress() {
        // Walks interfaces and then their addresses in enumeration order and returns the first
        // non-loopback one, which can be an IPv6 address with a "%" zone suffix; "" when none
        // exists or enumeration throws.
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis.hasMoreElements()) {
                NetworkInterface ne = nis.nextElement();
                Enumeration<InetAddress> ias = ne.getInetAddresses();
                while (ias.hasMoreElements()) {
                    InetAddress ia = ias.nextElement();
                    if (!ia.isLoopbackAddress()){
                        return ia.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 获取应用包名
     */
    public String getPackageName() {
        return context.getPackageName();
    }

    /**
     * 获取应用名称
     */
    public String getAppLabel() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getApplicationContext().getPackageManager();
            // Looks up this app's own ApplicationInfo by package name, with flags 0 requesting no
            // extra metadata, then returns its label cast to String.
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
                    0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    /**
     * 获取手机型号
     */
    public String getModel() {
        return Build.MODEL;
    }

    /**
     * 系统SDK版本
     */
    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 手机厂商
     */
    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 屏幕尺寸
     */
    public String getScreenResolution() {
        // Reads the default display's metrics and joins width and height in pixels with "*", e.g.
        // "1080*1920".
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /**
     * 获取纬度
     * 需要先动态获取 ACCESS_COARSE_LOCATION 权限
     */
    public String getLatitude() {
        // Each call does its own lookup, so latitude and longitude read one after the other can
        // come from different fixes.
        Location l = findLastLocation();
        if (l != null) {
            return String.valueOf(l.getLatitude());
        }
        return "";
    }

    /**
     * 获取经度
     * 需要先动态获取 ACCESS_COARSE_LOCATION 权限
     */
    public String getLongitude() {
        Location l = findLastLocation();
        if (l != null) {
            return String.valueOf(l.getLongitude());
        }
        return "";
    }

    /**
     * 获取基站
     */
    public String getCellInfo() {
        // Builds "mcc,mnc,lac,cid" for GSM or "mcc,mnc,networkId,baseStationId" for CDMA, e.g.
        // operator "46001" with LAC 4301 and cell 12345 gives "460,01,4301,12345"; "" without
        // permission or location.
        int hasPermission = ContextCompat.
                checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
            try {
                CellLocation cellLocation = telephonyManager.getCellLocation();
                if (cellLocation == null) {
                    return "";
                }

                if (cellLocation instanceof GsmCellLocation) {
                    GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
                    int cid = gsmCellLocation.getCid();
                    int lac = gsmCellLocation.getLac();
                    String networkOperator = telephonyManager.getNetworkOperator();

                    // Fewer than five operator characters falls back to country code "460" and
                    // network code "00".
                    if (networkOperator == null || networkOperator.length() < 5) {
                        return "460,00" + "," + lac + "," + cid;
                    } else {
                        // The next line takes only two characters, so a three-digit network code
                        // keeps just its first two digits.
                        String mcc = networkOperator.substring(0, 3); //移动国家码
                        String mnc = networkOperator.substring(3, 5); //移动网络码
                        return mcc + "," + mnc + "," + lac + "," + cid;
                    }

                } else {
                    // Every non-GSM location is cast as CDMA; any other subtype throws and the
                    // catch below returns "".
                    CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                    int lac = cdmaCellLocation.getNetworkId(); // 网络编号
                    int cellid = cdmaCellLocation.getBaseStationId(); //基站标号
                    String networkOperator = telephonyManager.getNetworkOperator();

                    if (networkOperator == null || networkOperator.length() < 5) {
                        // The CDMA fallback leaves the network code empty, e.g. "460,,12,345".
                        return "460,," + lac + "," + cellid;
                    } else {
                        String mcc = networkOperator.substring(0, 3); //移动国家码
                        String mnc = networkOperator.substring(3, 5); //移动网络码
                        return mcc + "," + mnc + "," + lac + "," + cellid;
                    }
                }
            } catch (Exception e) {
                // Any failure, including a SecurityException from the telephony calls, gives "".
                return "";
            }
        }
        return "";
    }


    /**
     * 是否root判断
     *
     * @return boolean
     */
    public synchronized boolean isRooted() {
        // Synchronized so this instance runs at most one su probe at a time.
        DataOutputStream os = null;
        Process proc = null;
        try {
            // Starts the su binary; if it cannot be started, exec throws and the method returns
            // false.
            proc = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(proc.getOutputStream());
            // Sends exit so su ends and waitFor can return; exit code 0 means su ran, and that is
            // taken as root.
            os.writeBytes("exit\n");
            os.flush();

            // Blocks the calling thread until the su process ends.
            int exitValue = proc.waitFor();
            if (exitValue == 0) {
                return true;
            }
        } catch (Exception e) {

        } finally {

            try {
                if (os != null) {
                    os.close();
                }
                proc.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
