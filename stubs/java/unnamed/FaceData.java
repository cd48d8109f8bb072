/*
 * Stand-in for a data type of the vendor's face engine (com.hotvision / com.face.bsdk), which no
 * registry serves; its face-SDK code sits in package unnamed. Only the fields that code reads: what
 * FaceGrabber writes for one face.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

public class FaceData {
    public final Rect rect = new Rect();
    public final Rect faceRect = new Rect();
    public final Point leftEye = new Point();
    public final Point rightEye = new Point();
    public PointF[] points;
    public float[] scores;
    public int[] details;
    public float[] extras;
    public int yaw;
    public int roll;
    public int pose;
    public int lighting;
    public int orientation;
}
