/*
 * Collects device, network, location and app details from Android system services through one
 * shared instance. getInstance lazily creates it from the application context, and only the
 * telephony and Wi-Fi service handles are kept; every value is read fresh on each call. Many
 * string getters return an empty string rather than null when a value is unavailable, and the
 * location getters return empty without coarse-location permission.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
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

public class DeviceInfo {
    /**
     * The first getInstance call sets this, and it is reused afterwards.
     */
    private static DeviceInfo instance;

    private final TelephonyManager telephonyManager;
    private final WifiManager wifiManager;
    private Context context;

    private DeviceInfo(Context context) {
        // Switches the local parameter to the application context before any lookup, so the
        // singleton does not keep an Activity alive; the field gets this same application context.
        context = context.getApplicationContext();
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        this.context = context;
    }

    /**
     * Only the first call's context builds the instance; contexts passed on later calls are
     * ignored.
     */
    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    /**
     * Returns the last known fix from an enabled provider, preferring GPS over the network
     * provider. It returns null when permission is missing, neither provider is enabled, or the
     * chosen provider has no cached fix, and it never requests a fresh location.
     */
    private Location getBestLocation() {
        if (PermissionHelper.checkPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = locationManager.getProviders(true);
            String provider;
            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            } else {
                return null;
            }

            Location lastLocation = locationManager.getLastKnownLocation(provider);
            if (lastLocation != null) {
                return lastLocation;
            }
        }

        return null;
    }

    public String getDeviceId() {
        final String id = telephonyManager.getDeviceId();
        // Null and empty device IDs both become an empty string.
        if (TextUtils.isEmpty(id)) return "";
        return id;
    }

    public String getSubscriberId() {
        String subscriberId = telephonyManager.getSubscriberId();
        // Only null is replaced; an empty subscriber ID is returned unchanged.
        if (subscriberId == null) {
            return "";
        }
        return subscriberId;
    }

    public String getSoftwareVersion() {
        // Unlike the ID getters, this passes the telephony value straight through with no
        // empty-string substitution.
        return telephonyManager.getDeviceSoftwareVersion();
    }

    /**
     * Maps the subscriber ID prefix to a short code: "46000" or "46002" give "YD", "46001" gives
     * "LT", "46003" gives "DX", and anything else, including an empty ID, gives an empty string.
     */
    public String getOperatorName() {
        String IMSI = getSubscriberId();
        if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
            return "YD";
        } else if (IMSI.startsWith("46001")) {
            return "LT";
        } else if (IMSI.startsWith("46003")) {
            return "DX";
        } else {
            return "";
        }
    }

    /**
     * Builds a repeatable 32-character hex string. The high 64 bits are the hash of device ID plus
     * subscriber ID. The low 64 bits are the MAC hash shifted left 32 and OR'd with its own
     * sign-extended value. The dashes are then removed from the UUID text. The same inputs always
     * give the same result, and a null MAC value gives an empty string.
     */
    public String getDeviceUuid() {
        String androidID=getDeviceId()+getSubscriberId();
        String devId = getMacAddress();
        if (androidID != null && devId != null) {
            UUID uuid = new UUID((long)androidID.hashCode(), (long)devId.hashCode() << 32 | (long)devId.hashCode());
            String result = uuid.toString();
            return (TextUtils.isEmpty(result) ? UUID.randomUUID().toString() : result).replace("-", "");
        } else {
            return "";
        }
    }

    public String getNetworkTypeName() {
        int networkType = telephonyManager.getNetworkType();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Wi-Fi takes precedence: if the active network's type name is WIFI, the cellular type is
        // never consulted.
        if (info != null && info.getTypeName().equalsIgnoreCase("WIFI")) return "WIFI";
        // Each telephony type maps to "2G", "3G" or "4G"; for example LTE gives "4G" and EDGE
        // gives "2G". IWLAN maps to "WIFI", and unknown or unlisted types give "UNKNOWN".
        if (networkType == TelephonyManager.NETWORK_TYPE_UNKNOWN) return "UNKNOWN";
        if (networkType == TelephonyManager.NETWORK_TYPE_GPRS) return "2G";
        if (networkType == TelephonyManager.NETWORK_TYPE_EDGE) return "2G";
        if (networkType == TelephonyManager.NETWORK_TYPE_UMTS) return "3G";
        if (networkType == TelephonyManager.NETWORK_TYPE_CDMA) return "2G";
        if (networkType == TelephonyManager.NETWORK_TYPE_EVDO_0) return "3G";
        if (networkType == TelephonyManager.NETWORK_TYPE_EVDO_A) return "3G";
        if (networkType == TelephonyManager.NETWORK_TYPE_1xRTT) return "2G";
        if (networkType == TelephonyManager.NETWORK_TYPE_HSDPA) return "3G";
        if (networkType == TelephonyManager.NETWORK_TYPE_HSUPA) return "3G";
        if (networkType == TelephonyManager.NETWORK_TYPE_HSPA) return "3G";
        if (networkType == TelephonyManager.NETWORK_TYPE_IDEN) return "2G";
        if (networkType == TelephonyManager.NETWORK_TYPE_EVDO_B) return "3G";
        if (networkType == TelephonyManager.NETWORK_TYPE_LTE) return "4G";
        if (networkType == TelephonyManager.NETWORK_TYPE_EHRPD) return "4G";
        if (networkType == TelephonyManager.NETWORK_TYPE_HSPAP) return "4G";
        if (networkType == TelephonyManager.NETWORK_TYPE_GSM) return "2G";
        if (networkType == TelephonyManager.NETWORK_TYPE_TD_SCDMA) return "3G";
        if (networkType == TelephonyManager.NETWORK_TYPE_IWLAN) return "WIFI";

        return "UNKNOWN";
    }

    /**
     * Stays an empty string when there is no connection info; otherwise it is whatever the Wi-Fi
     * info reports.
     */
    public String getMacAddress() {
        String macAddress = "";
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            macAddress = wifiInfo.getMacAddress();
        }
        return macAddress;
    }

    /**
     * Returns the first non-loopback address in interface enumeration order, which may be IPv4 or
     * IPv6. It returns an empty string when there is none, and also after a SocketException is
     * logged.
     */
    public String getIpAddress() {
        String ipAddress = "";
        try {
            Enumeration<NetworkInterface> enumerator = NetworkInterface.getNetworkInterfaces();
            while (enumerator.hasMoreElements()) {
                Enumeration<InetAddress> addressEnumeration = enumerator.nextElement().getInetAddresses();
                while (addressEnumeration.hasMoreElements()) {
                    InetAddress inetAddress = addressEnumeration.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        ipAddress = inetAddress.getHostAddress();
                        return ipAddress;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        return ipAddress;
    }

    public String getAppPackageName() {
        return context.getPackageName();
    }

    public String getAppName() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        return applicationName;
    }

    public String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Reports the default display's pixel size as width*height, for example "1080*1920".
     */
    public String getScreenResolution() {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        return screenWidth + "*" + screenHeight;
    }

    /**
     * Latitude and longitude each run their own getBestLocation lookup and return the coordinate
     * as a decimal string, or an empty string when there is no fix.
     */
    public String getLatitude() {
        Location gpsLocation = getBestLocation();
        if (gpsLocation != null) {
            return String.valueOf(gpsLocation.getLatitude());
        }
        return "";
    }

    public String getLongitude() {
        Location gpsLocation = getBestLocation();
        if (gpsLocation != null) {
            return String.valueOf(gpsLocation.getLongitude());
        }
        return "";
    }

    /**
     * Formats the serving cell as four comma-separated fields. It returns an empty string without
     * coarse-location permission, when no cell location is known, or when any step throws.
     */
    public String getCellLocationInfo() {
        if (PermissionHelper.checkPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            try {
                CellLocation cellLocation = telephonyManager.getCellLocation();
                if (cellLocation == null) return "";
                if (cellLocation instanceof GsmCellLocation) {
                    GsmCellLocation location = (GsmCellLocation) cellLocation;
                    int cid = location.getCid();
                    int lac = location.getLac();
                    String operator = telephonyManager.getNetworkOperator();
                    // The operator string is split after its third and fifth characters, so
                    // operator "12345" with lac 10 and cid 20 gives "123,45,10,20"; a null or
                    // shorter operator uses the fixed prefix below.
                    if (operator != null && operator.length() >= 5) {
                        return operator.substring(0, 3) + "," + operator.substring(3, 5) + "," + lac + "," + cid;
                    }
                    return "460,00," + lac + "," + cid;
                } else {
                    // Any location that is not GSM is cast to the CDMA type; a failed cast is
                    // caught below and yields an empty string.
                    CdmaCellLocation location = (CdmaCellLocation) cellLocation;
                    int networkId = location.getNetworkId(); //nid
                    int baseId = location.getBaseStationId(); //bid
                    String operator = telephonyManager.getNetworkOperator();
                    if (operator != null && operator.length() >= 5) {
                        return operator.substring(0, 3) + "," + operator.substring(3, 5) + "," + networkId + "," + baseId;
                    }
                    // This fallback leaves the second field empty, giving the form
                    // "460,,networkId,baseId".
                    return "460," + "," + networkId + "," + baseId;
                }
            } catch (Exception e) {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Returns 1 when an su process starts and exits with status 0 after being sent "exit". It
     * returns 0 for any other status, or when starting or writing to the process throws, for
     * example when no su binary exists. Synchronized so that concurrent callers run the probe one
     * at a time.
     */
    public synchronized int isRooted() {
        Process process = null;
        DataOutputStream os = null;
        try {
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            os.writeBytes("exit\n");
            os.flush();
            int exitValue = process.waitFor();
            if (exitValue == 0) {
                return 1;
            }
            return 0;
        } catch (Exception e) {
            return 0;
        } finally {
            // Closes the stream and destroys the process whatever the outcome; failures here are
            // only logged and never change the returned value.
            try {
                if (os !=null) {
                    os.close();
                }
                process.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
