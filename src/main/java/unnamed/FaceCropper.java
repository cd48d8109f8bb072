package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.hotvision.FaceGrabber;
import com.hotvision.utility.ImageBuffer;

/**
 * Detects and crops faces from still images using FaceGrabber.
 */
public class FaceCropper {

    private FaceGrabber grabber;
    private ImageBuffer buffer;

    /**
     * Releases FaceGrabber and ImageBuffer resources.
     */
    public void release() {
        if (grabber != null) {
            grabber.Release();
        }
        if (buffer != null) {
            buffer.Release();
        }
        // Both fields are nulled after release, so a second release() call skips the native
        // Release calls.
        grabber = null;
        buffer = null;
    }

    /**
     * Each call builds a new grabber with the same parameters as the face grabber in CardCropper.
     * The caller must release it.
     */
    private static FaceGrabber createGrabber() {
        FaceGrabber grabber = new FaceGrabber();
        grabber.Create(0, "");
        grabber.SetGrabberParam(8, 2, 3);
        return grabber;
    }

    /**
     * Detects a face in the bitmap and returns it cropped with a margin; the grabber and
     * buffer used for detection are released afterwards.
     *
     * @param bitmap source image
     * @return cropped face bitmap, or null if no face found or detection failed
     */
    public static Bitmap cropFace(Bitmap bitmap) {
        FaceGrabber grabber = null;
        ImageBuffer buffer = null;
        Bitmap cropped = null;
        try {
            grabber = createGrabber();
            buffer = ImageBuffer.FromBitmap(bitmap, ImageBuffer.c);
            cropped = detectAndCrop(grabber, buffer, bitmap);
        } catch (Exception ignored) {
        } finally {
            // Both handles are released whichever step failed. The grabber can exist even when
            // buffer creation threw.
            if (grabber != null) {
                grabber.Release();
            }
            if (buffer != null) {
                buffer.Release();
            }
        }
        return cropped;
    }

    private static Bitmap detectAndCrop(FaceGrabber grabber, ImageBuffer buffer, Bitmap bitmap) {
        if (grabber == null || buffer == null || bitmap == null) {
            return null;
        }
        // Two slots are allocated but detection is asked for at most one face, and only faces[0]
        // is read.
        FaceData[] faces = new FaceData[2];
        for (int i = 0; i < 2; i++) {
            faces[i] = new FaceData();
        }
        // Detection is retried up to 20 times on the same buffer. The first positive count wins;
        // otherwise null is returned.
        for (int i = 0; i < 20; i++) {
            int count = grabber.FaceDetection(buffer, faces, 1);
            if (count > 0) {
                Matrix matrix = new Matrix();
                FrameSize frameSize = new FrameSize(bitmap.getWidth(), bitmap.getHeight());
                Rect rect = computeCropRect(faces[0].rect, faces[0].orientation, frameSize, matrix);
                return Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height(), matrix, true);
            }
        }
        return null;
    }

    private static Rect computeCropRect(Rect faceRect, int faceOrientation, FrameSize frameSize, Matrix matrix) {
        int frameW = frameSize.width;
        int frameH = frameSize.height;
        float paddingRatio = 1.0f / 2.0f;
        // How much margin around the face we can safely add without
        // going outside the frame bounds.
        int maxMarginX = (int) (faceRect.width() * paddingRatio);
        // Each margin is half the face size, clamped to the room left before the frame edge. For
        // example, a face 100 wide at left 30 with 200 px free on the right gives marginX =
        // min(50, 30, 200) = 30. The crop then starts at x 0 and is 160 wide.
        int marginX = Math.min(Math.min(maxMarginX, faceRect.left), frameW - faceRect.right);
        int maxMarginY = (int) (faceRect.height() * paddingRatio);
        int marginY = Math.min(Math.min(maxMarginY, faceRect.top), frameH - faceRect.bottom);
        int left = faceRect.left - marginX;
        int top = faceRect.top - marginY;
        int width = faceRect.width() + (marginX * 2);
        int height = faceRect.height() + (marginY * 2);
        // Codes 2, 3 and 4 map to 90, 270 and 180 degrees, the same as CardCropper.toAngle. Any
        // other code leaves the identity matrix. createBitmap applies the rotation after cropping.
        switch (faceOrientation) {
            case 4:
                matrix.setRotate(180.0f);
                break;
            case 3:
                matrix.setRotate(270.0f);
                break;
            case 2:
                matrix.setRotate(90.0f);
                break;
        }
        return new Rect(left, top, left + width, top + height);
    }
}
