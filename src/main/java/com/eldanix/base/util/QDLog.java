/*
 * Forwards to android.util.Log under the given tag; prefixing "" makes a null message print as
 * "null" instead of reaching Log as null.
 */
package com.eldanix.base.util;

import android.util.Log;

/**
 * 日志
 */
public class QDLog {

    public static void d(String tag, String msg) {
        Log.d(tag, "" + msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, "" + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, "" + msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, "" + msg, tr);
    }
}
