/*
 * Crops a card, and optionally the face printed on it, out of NV21 camera frames. processFrame
 * attaches each frame to the shared frameBuffer and may look for a face. It then reports a blur
 * score and runs border or card detection; on success, cropAndSave turns the cropped region into
 * bitmaps for the callback. detectCard sets or reads the grabber's box and keeps it in lastRect,
 * which cropAndSave uses when mode is not 4. The grabber's fields a to f carry state between
 * detection, cropping and resetBox, and release leaves the object unusable.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.face.bsdk.FVSdk;
import com.hotvision.CIDBackGrabber;
import com.hotvision.FaceGrabber;
import com.hotvision.utility.ImageBuffer;

import java.io.ByteArrayOutputStream;

/**
 * Detects and crops card from stream frames.
 */
public class CardCropper {

    private int mode = 4; // 4: crop by the detected corner points, otherwise by lastRect
    private boolean hasGuide;
    private ImageBuffer frameBuffer;
    private FVSdk sdk;
    private FVSdk.a callback;
    private CIDBackGrabber cardGrabber;
    private FaceGrabber faceGrabber;
    private Rect lastRect;

    /**
     * Sets up both grabbers and the frame buffer. The callback given here may be null, but
     * processFrame calls it unchecked, so it must be set before frames arrive or every frame ends
     * in the catch.
     */
    public CardCropper(FVSdk sdk, FVSdk.a callback) {
        this.sdk = sdk;
        this.callback = callback;
        this.cardGrabber = new CIDBackGrabber();
        this.cardGrabber.create();
        this.faceGrabber = new FaceGrabber();
        faceGrabber.Create(0, "");
        faceGrabber.SetGrabberParam(8, 2, 3);
        this.frameBuffer = new ImageBuffer();
    }

    public void setCallback(FVSdk.a callback) {
        this.callback = callback;
    }

    public boolean isCallbackSet() {
        return callback != null;
    }

    /**
     * Returns the card box, or null with lastRect kept from before. A caller-supplied non-empty
     * rect is checked by setBox and then stored by reference, not copied. Otherwise the grabber
     * locates the box itself at the given orientation.
     */
    public Rect detectCard(FrameSize frameSize, int portraitOrientation, Rect detectedRect) {
        // Degrees become the grabber's rotation code, for example 270 gives 4.
        int orientation = toRotationCode(portraitOrientation);
        if (detectedRect != null && !detectedRect.isEmpty()) {
            boolean found = cardGrabber.setBox(frameSize.width, frameSize.height, detectedRect);
            if (found) {
                cardGrabber.a.set(detectedRect);
                lastRect = detectedRect;
                return lastRect;
            } else {
                return null;
            }
        } else {
            boolean found = cardGrabber.getBox(frameSize.width, frameSize.height, orientation);
            if (found) {
                lastRect = new Rect(cardGrabber.a);
                return lastRect;
            } else {
                return null;
            }
        }
    }

    /**
     * The order matters: the frame must be attached before face detection, the blur check and card
     * detection all read frameBuffer. Any exception is swallowed, so a failing frame simply
     * produces no callback.
     */
    public void processFrame(byte[] frame, FrameSize frameSize, int orientation, boolean facePhotoPresent, boolean borderMode) {
        boolean frameAttached = false;
        try {
            int rotationCode = toRotationCode(orientation);
            // frameAttached makes the finally block detach only a frame that really was attached,
            // including on the early return below.
            frameAttached = frameBuffer.AttachByteArray(frame, ImageBuffer.e, frameSize.width, frameSize.height, 0);
            FaceData faceData = null;
            // A face is looked for only in plain card mode without a face photo. The other two
            // cases always crop with a null face.
            if (!borderMode && !facePhotoPresent) {
                faceData = detectFace(frame, frameSize, facePhotoPresent);
            }
            float score = cardGrabber.getBlurScore(frameBuffer);
            // A true result from the blur callback drops this frame before any card detection.
            if (callback.a(sdk,score)) {
                return;
            }

            boolean detected = false;
            if (borderMode) {
                detected = cardGrabber.borderDetec(frameBuffer, rotationCode);
            } else {
                detected = cardGrabber.cardDetect(frameBuffer, rotationCode, facePhotoPresent, 1, mode);
            }
            // The detection state is reported after every attempt, whether or not a card was
            // found.
            callback.a(sdk, cardGrabber.b);

            if (detected) {
                // In plain card mode a detected card without usable faceData is not cropped at
                // all.
                if (borderMode || facePhotoPresent) {
                    // Border detection doesn't produce face photo - use null face
                    cropAndSave(frame, null, frameSize, facePhotoPresent);
                } else if (faceData != null) {
                    // Card detection with face - use detected face
                    cropAndSave(frame, faceData, frameSize, facePhotoPresent);
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (frameAttached && frameBuffer != null) {
                frameBuffer.DetachByteArray(frame);
            }
        }
    }

    /**
     * Only exactly one face counts. Its rect is reported at once, but it is returned only if eye
     * detection succeeds and extraction yields non-empty data. Zero or several faces report nulls,
     * while a failed eye or data step returns null without a second callback.
     */
    private FaceData detectFace(byte[] frame, FrameSize frameSize, boolean facePhotoPresent) {
        FaceData[] faceDataArray = new FaceData[2];
        faceDataArray[0] = new FaceData();
        faceDataArray[1] = new FaceData();
        int faceCount = faceGrabber.FaceDetection(frameBuffer, faceDataArray, 1);
        if (faceCount == 1) {
            callback.a(sdk, faceDataArray[0].rect, faceDataArray[0].details, faceDataArray[0].extras);
            boolean eyeDet = faceGrabber.EyeDetection(frameBuffer, faceDataArray[0]);
            if (eyeDet) {
                byte[] faceBytes = faceGrabber.ExtractFaceData(frameBuffer, faceDataArray[0]);
                if (faceBytes != null && faceBytes.length != 0) {
                    return faceDataArray[0];
                }
            }
        } else {
            callback.a(sdk, null, null, null);
        }
        return null;
    }

    private void cropAndSave(byte[] frame, FaceData faceData, FrameSize frameSize, boolean facePhotoPresent) {
        float marginLeft = 0, marginTop = 0, marginRight = 0, marginBottom = 0;
        // Mode 4 takes the bounding box of corner points c, d, e, f and widens it by up to 10 px
        // on every side, kept within the frame. For example, c.x 100.3 and e.x 98.0 give
        // left = ceil(98.0) - 10 = 88.
        if (mode == 4) {
            float left = Math.min(cardGrabber.c.x, cardGrabber.e.x);
            float top = Math.min(cardGrabber.c.y, cardGrabber.d.y);
            float right = Math.max(cardGrabber.d.x, cardGrabber.f.x);
            float bottom = Math.max(cardGrabber.e.y, cardGrabber.f.y);
            marginLeft = Math.max(0.0f, (float) Math.ceil(left) - 10.0f);
            marginTop = Math.max(0.0f, (float) Math.ceil(top) - 10.0f);
            marginRight = Math.min((float) frameSize.width, (float) Math.ceil(right) + 10.0f);
            marginBottom = Math.min((float) frameSize.height, (float) Math.ceil(bottom) + 10.0f);
        } else {
            // This branch needs a prior successful detectCard; otherwise lastRect is null and the
            // call fails.
            marginLeft = lastRect.left;
            marginTop = lastRect.top;
            marginRight = lastRect.right;
            marginBottom = lastRect.bottom;
        }
        YuvImage yuvImage = new YuvImage(frame, ImageFormat.NV21, frameSize.width, frameSize.height, null);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // In mode 4 the bounds are already whole numbers from Math.ceil, so the int casts lose
        // nothing.
        Rect cropRect = new Rect((int) marginLeft, (int) marginTop, (int) marginRight, (int) marginBottom);
        // sdk.a is used as the JPEG quality, which Android expects in 0 to 100.
        yuvImage.compressToJpeg(cropRect, sdk.a, byteArrayOutputStream);
        byte[] jpegData = byteArrayOutputStream.toByteArray();
        Bitmap cardBmp = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length);
        if (mode == 4 && hasGuide) {
            int[] coords = new int[8];
            // Each corner is turned into an offset from the crop's nearer vertical and horizontal
            // edges: c and f from the left, d and e from the right. For example, c at (100.3, 50)
            // with margins 88 and 40 gives (12, 10).
            coords[0] = (int) Math.abs(cardGrabber.c.x - marginLeft);
            coords[1] = (int) Math.abs(cardGrabber.c.y - marginTop);
            coords[2] = (int) Math.abs(cardGrabber.d.x - marginRight);
            coords[3] = (int) Math.abs(cardGrabber.d.y - marginTop);
            coords[4] = (int) Math.abs(cardGrabber.e.x - marginRight);
            coords[5] = (int) Math.abs(cardGrabber.e.y - marginBottom);
            coords[6] = (int) Math.abs(cardGrabber.f.x - marginLeft);
            coords[7] = (int) Math.abs(cardGrabber.f.y - marginBottom);
            cardBmp = FaceImageUtils.applyPolygonMask(cardBmp, coords, 2);
        }
        if (faceData != null) {
            // The card image is turned to match the face's orientation code, for example code 3
            // gives 270 degrees.
            int faceAngle = toAngle(faceData.orientation);
            cardBmp = FaceImageUtils.rotateBitmap(cardBmp, faceAngle);
        }

        // Crop the enlarged face region when a face was detected
        Bitmap faceBmp = null;
        if (faceData != null) {
            byteArrayOutputStream.reset();
            // This changes the caller's FaceData rect in place, adding up to 50 px above and below
            // and 25 px at each side, kept within the frame. A 100x120 face away from the edges
            // becomes 150x220.
            faceData.rect.top = Math.max(0, faceData.rect.top - 50);
            faceData.rect.bottom = Math.min(frameSize.height, faceData.rect.bottom + 50);
            faceData.rect.left = Math.max(0, faceData.rect.left - 25);
            faceData.rect.right = Math.min(frameSize.width, faceData.rect.right + 25);
            // The face crop always uses the highest JPEG quality, unlike the card crop.
            yuvImage.compressToJpeg(faceData.rect, 100, byteArrayOutputStream);
            byte[] faceJpeg = byteArrayOutputStream.toByteArray();
            faceBmp = BitmapFactory.decodeByteArray(faceJpeg, 0, faceJpeg.length);
            faceBmp = FaceImageUtils.rotateBitmap(faceBmp, toAngle(faceData.orientation));
        }

        // faceBmp is null whenever no face was used.
        callback.a(sdk, cardBmp, faceBmp, facePhotoPresent);
    }

    /**
     * Any angle not listed, such as 45, falls back to code 3, the same as 90.
     */
    private static int toRotationCode(int degrees) {
        switch (degrees) {
            case 0:
            case 360:
                return 1;
            case 90:
                return 3;
            case 180:
                return 2;
            case 270:
                return 4;
            default:
                return 3;
        }
    }

    /**
     * Unknown codes give 0 degrees. This is not the reverse of toRotationCode: 90 becomes code 3,
     * but code 3 becomes 270.
     */
    int toAngle(int rotationCode) {
        switch (rotationCode) {
            case 1:
                return 0;
            case 2:
                return 90;
            case 3:
                return 270;
            case 4:
                return 180;
            default:
                return 0;
        }
    }

    public void resetBox() {
        // Clears the grabber's box and detection state and zeroes all four corner points; lastRect
        // is left as it was.
        this.cardGrabber.a.setEmpty();
        this.cardGrabber.b.a();
        this.cardGrabber.c.set(0.0f, 0.0f);
        this.cardGrabber.e.set(0.0f, 0.0f);
        this.cardGrabber.d.set(0.0f, 0.0f);
        this.cardGrabber.f.set(0.0f, 0.0f);
    }

    /**
     * Releases CardCropper resources (card grabber, face grabber, frame buffer).
     */
    public void release() {
        // After this, detectCard throws and processFrame ends in its catch, so no method should be
        // called again.
        this.sdk = null;
        this.callback = null;
        if (cardGrabber != null) {
            cardGrabber.release();
            cardGrabber = null;
        }
        if (faceGrabber != null) {
            faceGrabber.Release();
            faceGrabber = null;
        }
        if (frameBuffer != null) {
            frameBuffer.Release();
            frameBuffer = null;
        }
    }
}
