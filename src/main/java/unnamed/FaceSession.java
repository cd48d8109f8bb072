package unnamed;

import android.annotation.SuppressLint;

import com.hotvision.FaceGrabber;
import com.hotvision.utility.ImageBuffer;

import java.util.Map;

/**
 * Holds face grabber resources and caches of detected faces and face data.
 */
@SuppressLint("DefaultLocale")
public class FaceSession {

    private ImageBuffer buffer;
    private com.hotvision.FaceGrabber grabber;
    private Map<Integer, byte[]> dataCache;
    private Map<Integer,FaceData> faceCache;

    /**
     * Releases all session resources (caches, face grabber, image buffer).
     */
    public void release() {
        // Caches are cleared before the native handles are released. Every field is null-checked
        // and then nulled, so repeated calls do nothing.
        if (faceCache != null) {
            faceCache.clear();
            faceCache = null;
        }
        if (dataCache != null) {
            dataCache.clear();
            dataCache = null;
        }
        if (grabber != null) {
            grabber.Release();
            grabber = null;
        }
        if (buffer != null) {
            buffer.Release();
            buffer = null;
        }
    }
}
