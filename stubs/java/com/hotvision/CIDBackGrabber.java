/*
 * Stand-in for the vendor's native ID-card engine (com.hotvision), which no registry serves: only the
 * members this app's CardCropper calls. The engine is not rebuilt: it detects no card and no box.
 * a = card box; b = detection info; c, d, e, f = top-left, top-right, bottom-left, bottom-right corners.
 */
package com.hotvision;

import android.graphics.PointF;
import android.graphics.Rect;

import com.hotvision.utility.ImageBuffer;

public class CIDBackGrabber {
    public final Rect a = new Rect();
    public final DetectInfo b = new DetectInfo();
    public final PointF c = new PointF();
    public final PointF d = new PointF();
    public final PointF e = new PointF();
    public final PointF f = new PointF();

    public void create() {
    }

    public void release() {
    }

    public boolean cardDetect(ImageBuffer image, int rotation, boolean facePhoto, int count, int mode) {
        return false;
    }

    public boolean borderDetec(ImageBuffer image, int rotation) {
        return false;
    }

    public float getBlurScore(ImageBuffer image) {
        return 0f;
    }

    public boolean getBox(int width, int height, int rotation) {
        return false;
    }

    public boolean setBox(int width, int height, Rect box) {
        return false;
    }

    /** What the last detection found; a() clears it. */
    public static class DetectInfo {
        public int found;

        public void a() {
            found = 0;
        }
    }
}
