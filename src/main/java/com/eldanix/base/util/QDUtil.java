/*
 * Static helpers that keep no mutable state in memory. The only value kept between calls is the
 * sync id in the preferences file named below. isDisturb reads its window and style from
 * QDLoginInfo, and isNetworkAvailable backs QDNetworkInterceptor.
 */
package com.eldanix.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.eldanix.base.model.QDLoginInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * 工具方法
 */
public class QDUtil {

    public static final String TAG = "QDUtil";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * The sync id lives in its own private preferences file under BAD_WORD_SYNC_ID;
     * getBadWordSyncId returns "" until saveBadWordSyncId has run.
     */
    private static final String SP_BAD_WORD = "com.qd.eldanix.badword";
    private static final String BAD_WORD_SYNC_ID = "syncId";

    /**
     * 消息扩展字段编码：UTF-8文本的Base64
     */
    public static String encoderString(String str) {
        if (str == null) {
            return "";
        }
        // NO_WRAP keeps the output on one line with no trailing newline, so it fits inside a
        // single message field.
        return Base64.encodeToString(str.getBytes(UTF8), Base64.NO_WRAP);
    }

    /**
     * encoderString的逆运算；不是Base64文本时原样返回
     */
    public static String decodeString(String str) {
        // Null and empty input both give "".
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            return new String(Base64.decode(str, Base64.NO_WRAP), UTF8);
        } catch (IllegalArgumentException e) {
            return str;
        }
    }

    public static String newGuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * 本机第一个非回环IPv4地址，没有时返回""
     */
    public static String getIPAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // Takes the first match in enumeration order; an address of 4 bytes is IPv4,
                    // so IPv6 addresses are skipped.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            QDLog.e(TAG, "getIPAddress", e);
        }
        return "";
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no ConnectivityManager the answer is false; otherwise it is true only when an
        // active network exists and reports itself connected.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 全局免打扰：开启（style 1）且当前时间在 [start, end) 内，时间为"HHmm"，可跨零点
     */
    public static boolean isDisturb() {
        QDLoginInfo info = QDLoginInfo.getInstance();
        // Any style other than 1 means do-not-disturb is off.
        if (info.getDisturbStyle() != 1) {
            return false;
        }
        // A start or end that cannot be parsed becomes 0 through strToInt.
        int start = QDStringUtil.strToInt(info.getDisturbStart());
        int end = QDStringUtil.strToInt(info.getDisturbEnd());
        Calendar calendar = Calendar.getInstance();
        // The current time as an HHmm number; for example, 21:05 gives 21 * 100 + 5 = 2105.
        int now = calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);
        // Same-day window, for example 0800 to 1200: 1000 is inside and 1200 is not. Equal start
        // and end give an empty window.
        if (start <= end) {
            return now >= start && now < end;
        }
        // Window across midnight, for example start 2200 and end 0700: 2330 passes the first test
        // and 0630 the second, while 1200 fails both.
        return now >= start || now < end;
    }

    /**
     * GMT时间转本地时间，格式不变；无法解析时原样返回
     */
    public static String gmt2local(String time, String fmt) {
        try {
            // SimpleDateFormat keeps mutable state, so creating fresh instances on each call lets
            // several threads call this at once.
            SimpleDateFormat gmt = new SimpleDateFormat(fmt, Locale.US);
            gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
            // No time zone is set on this formatter, so it uses the device default; with fmt
            // "HH:mm" on a UTC+8 device, "01:30" becomes "09:30".
            SimpleDateFormat local = new SimpleDateFormat(fmt, Locale.US);
            return local.format(gmt.parse(time));
        } catch (Exception e) {
            return time;
        }
    }

    /**
     * 本地时间文本转毫秒；无法解析时返回0
     */
    public static long strDateToLong(String time, String fmt) {
        try {
            // Parsed in the device default zone; null or unparseable text, or a bad pattern, gives
            // 0.
            return new SimpleDateFormat(fmt, Locale.US).parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getBadWordSyncId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_BAD_WORD, Context.MODE_PRIVATE);
        return sp.getString(BAD_WORD_SYNC_ID, "");
    }

    public static void saveBadWordSyncId(Context context, String syncId) {
        SharedPreferences sp = context.getSharedPreferences(SP_BAD_WORD, Context.MODE_PRIVATE);
        // apply stores the value in memory at once and writes it to disk in the background.
        sp.edit().putString(BAD_WORD_SYNC_ID, syncId).apply();
    }

    public static void showToast(final Context context, final String msg) {
        // On the main thread the toast shows at once; from any other thread it is posted to the
        // main looper, because Toast needs a looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
