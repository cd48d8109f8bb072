/*
 * Callers such as HttpConnector and TransportClient send their errors and request traces through
 * these three methods, which accept a null message without failing.
 */
package unnamed;

import android.text.TextUtils;

// Logging is disabled: every message is discarded.
public class LogUtil {

    public static void logError(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
        }
    }

    public static void logInfo(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
        }
    }

    public static void logDebug(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
        }
    }
}
