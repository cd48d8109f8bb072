/*
 * Reloads the QDClient singleton when the device gains a mobile or Wi-Fi connection, and on any
 * other broadcast action it receives. Two instance flags remember the last network type seen, so a
 * change from mobile to Wi-Fi is handled differently from a first Wi-Fi connection. Losing
 * connectivity only clears the flags and never triggers a reload.
 */
package com.eldanix.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.eldanix.base.QDClient;
import com.eldanix.base.util.QDLog;

public class QDNetWorkChangeReceiver extends BroadcastReceiver {

    private static final String TAG = "QDNetWorkChangeReceiver";

    private boolean isMobileConnect;
    private boolean isWifiConnect;

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // A null or empty action returns before any flag change or reload.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // The action is compared case-insensitively against the connectivity-change action string.
        if (action.equalsIgnoreCase("android.net.conn.CONNECTIVITY_CHANGE")) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                QDLog.e(TAG, "ConnectivityManager is null");
                return;
            }
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // Losing the network clears both flags, so the next mobile or Wi-Fi event is treated
            // as a fresh connection.
            if (networkInfo == null || !networkInfo.isAvailable()) {
                isMobileConnect = false;
                isWifiConnect = false;
                QDLog.e(TAG, "当前无网络连接");
                return;
            }
            // Only mobile and Wi-Fi types reload; any other network type leaves the flags
            // unchanged and does nothing.
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    isMobileConnect = true;
                    isWifiConnect = false;
                    QDLog.d(TAG, "正在使用2G/3G/4G网络");
                    QDClient.getInstance().reload();
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    // switching from mobile to wifi only clears the mobile flag
                    if (isMobileConnect) {
                        isMobileConnect = false;
                        return;
                    }
                    // For example, a mobile event sets isMobileConnect, and a following Wi-Fi
                    // event only clears it and returns; a second Wi-Fi event then reaches this
                    // line and reloads.
                    isWifiConnect = true;
                    QDLog.d(TAG, "正在使用wifi网络");
                    QDClient.getInstance().reload();
                    break;
                default:
                    break;
            }
        } else {
            // Every other non-empty action lands here and reloads unconditionally, without reading
            // connectivity or changing either flag.
            QDLog.d(TAG, "打开手机屏幕");
            QDClient.getInstance().reload();
        }
    }
}
