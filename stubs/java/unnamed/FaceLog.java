/*
 * Stand-in for the logger of the vendor's face-liveness SDK (com.face.bsdk), which no registry serves;
 * its face-SDK code sits in package unnamed. Debug lines go to android.util.Log.
 */
package unnamed;

import android.util.Log;

final class FaceLog {
    private FaceLog() {
    }

    static void debug(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }
}
