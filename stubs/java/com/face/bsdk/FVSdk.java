/*
 * Stand-in for the vendor's face-liveness SDK (com.face.bsdk), which no registry serves: only the
 * members this app's code calls (unnamed/LivingComp, the *Action classes, CardCropper, FaceResources,
 * FaceImageUtils). A camera/face SDK is not rebuilt: nothing in the app creates an FVSdk; the stand-in
 * sends no reports (submit runs the task locally).
 */
package com.face.bsdk;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;

import com.hotvision.CIDBackGrabber;

public class FVSdk {
    /** JPEG quality of card crops. */
    public int a = 90;
    /** JPEG quality of the best liveness frame. */
    public int jpegQuality = 90;

    public void submit(Runnable task) {
        task.run();
    }

    public enum FVLivingType {
        FVLivingBlink, FVLivingSmile, FVLivingFaceToLeft, FVLivingFaceToRight,
        FVLivingRollToLeft, FVLivingRollToRight, FVLivingShake
    }

    public enum FVSafeMode {
        FVSafeHighMode, FVSafeMediumMode, FVSafeLowMode
    }

    public enum FVLivingMode {
        FVLivingCustomedMode, FVLivingFastMode, FVLivingBaseMode, FVLivingStandardMode, FVLivingAdvancedMode
    }

    public enum FVLivingResult {
        FVLivingSucceed, FVLivingFailure, FVLivingTimeout, FVLivingNotFoundFace, FVLivingException,
        FVLivingNoPermission
    }

    public interface Listener {
    }

    public interface LivingCallback {
        void onFaceDetected(FVSdk sdk, int faceCount, Rect faceRect);

        void onFaceTracked(FVSdk sdk, Rect faceRect, PointF[] points, float[] scores);

        void onBacklight(FVSdk sdk, boolean backlight);

        void onActionState(FVSdk sdk, FVLivingType type, boolean started);

        void onActionEnd(FVSdk sdk, FVLivingType type, FVLivingType next, boolean passed, byte[] faceImage);

        void onLivingResult(FVSdk sdk, FVLivingResult result, byte[] image);
    }

    public interface FaceDataCallback {
        void onFaceData(FVSdk sdk, byte[] faceData);
    }

    /** Card-capture callback. */
    public interface a {
        /** Blur score of a frame; true skips card detection for it. */
        boolean a(FVSdk sdk, float blurScore);

        void a(FVSdk sdk, CIDBackGrabber.DetectInfo info);

        void a(FVSdk sdk, Rect faceRect, int[] details, float[] extras);

        void a(FVSdk sdk, Bitmap card, Bitmap face, boolean facePhotoPresent);
    }
}
