/*
 * Holds a face grabber, image buffer, SDK handle, listener and counters. release() drops the
 * references and zeroes the counters. It releases the native grabber and buffer only when they are
 * present and nulls them, so a repeated call leaves them untouched.
 */
package unnamed;

import com.face.bsdk.FVSdk;
import com.hotvision.FaceGrabber;
import com.hotvision.utility.ImageBuffer;

public class FaceResources {
    private int lastIndex;

    private int sequence;
    private FaceGrabber grabber;
    private ImageBuffer imageBuffer;
    private FVSdk sdk;
    private FVSdk.Listener listener;
    private int errorCount;

    public void release() {
        sdk = null;
        listener = null;
        sequence = 0;
        lastIndex = 0;
        errorCount = 0;
        // 释放底层资源
        if (grabber != null) {
            grabber.Release();
            grabber = null;
        }
        if (imageBuffer != null) {
            imageBuffer.Release();
            imageBuffer = null;
        }
    }
}
