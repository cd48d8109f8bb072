/*
 * Stand-in for the logger of the vendor's face-liveness SDK (com.face.bsdk), which no registry serves;
 * its face-SDK code sits in package unnamed. Debug and info lines are written only while enabled.
 */
package unnamed;

import android.util.Log;

final class LivingLog {
    static boolean enabled;

    private LivingLog() {
    }

    static void debug(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }

    static void debugf(String tag, String format, Object... args) {
        if (enabled) {
            Log.d(tag, String.format(format, args));
        }
    }

    static void info(String tag, String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }

    static void infof(String tag, String format, Object... args) {
        if (enabled) {
            Log.i(tag, String.format(format, args));
        }
    }

    static void error(String tag, Throwable error) {
        Log.e(tag, String.valueOf(error.getMessage()), error);
    }
}
