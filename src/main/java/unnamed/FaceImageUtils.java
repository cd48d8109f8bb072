/*
 * Static helpers for face images and face metadata. They mask a bitmap to a quadrilateral, rotate
 * bitmaps and recycle the input, and encode JPEG bytes with optional extra bytes appended. They
 * also pack the face rectangle and eye points into a 23-byte little-endian block after rotating
 * the coordinates into the rotated frame, and map SDK enums and orientation codes to small
 * integers. Both coordinate rotators handle only 0, 90, 180 and 270 degrees.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.face.bsdk.FVSdk.FVLivingType;
import com.face.bsdk.FVSdk.FVSafeMode;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class FaceImageUtils {

    /**
     * pts holds eight ints: top-left x and y as absolute values, top-right as an offset from the
     * right edge plus an absolute y, bottom-right as offsets from the right and bottom edges, and
     * bottom-left as an absolute x plus an offset from the bottom. inset pulls every corner
     * inward; with w=100, h=80, all pts 10 and inset 5, the corners are (15,15), (85,15), (85,65)
     * and (15,65).
     */
    static Bitmap applyPolygonMask(Bitmap src, int[] pts, int inset) {
        int w = src.getWidth();
        int h = src.getHeight();
        int tlX = pts[0], tlY = pts[1];
        int trOff = pts[2], trY = pts[3];
        int brOff = pts[4], brYOff = pts[5];
        int blX = pts[6], blYOff = pts[7];

        Paint p = new Paint();
        p.setAntiAlias(true);
        Bitmap mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(mask);
        c.drawColor(Color.BLACK);
        // Cut the quadrilateral out of the black mask
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        Path path = new Path();
        path.moveTo(tlX + inset, tlY + inset);
        path.lineTo(w - trOff - inset, trY + inset);
        path.lineTo(w - brOff - inset, h - brYOff - inset);
        path.lineTo(blX + inset, h - blYOff - inset);
        path.close();
        c.drawPath(path, p);
        // The reset removes the DST_OUT mode, so both drawBitmap calls below composite normally,
        // each drawn over what is already there.
        p.reset();

        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c2 = new Canvas(result);
        c2.drawBitmap(src, 0.0F, 0.0F, p);
        // The opaque black mask covers the source everywhere except inside the erased
        // quadrilateral, so the result shows the source only within the polygon and black outside
        // it.
        c2.drawBitmap(mask, 0.0F, 0.0F, p);
        return result;
    }

    static Bitmap rotateBitmap(Bitmap src, int degrees) {
        // When degrees is zero or negative, the same bitmap is returned untouched; after a
        // positive rotation src is recycled and must not be used by the caller.
        Bitmap result = src;
        if (degrees > 0) {
            Matrix m = new Matrix();
            m.setRotate(degrees);
            result = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
            src.recycle();
        }
        return result;
    }

    /**
     * rotation is applied only when positive and then recycles bmp; recycleSource decides whether
     * the bitmap that was encoded is recycled once encoding ends.
     */
    static byte[] toJpegBytes(Bitmap bmp, int rotation, byte[] idcard, boolean recycleSource) {
        byte[] result = null;
        Bitmap rotated = bmp;
        if (rotation > 0) {
            Matrix m = new Matrix();
            m.setRotate(rotation);
            rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
            bmp.recycle();
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Quality 100 is the highest JPEG quality that compress accepts.
            rotated.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] jpg = bos.toByteArray();
            bos.close();
            // The idcard bytes are appended raw after the JPEG data; for example, a 5000-byte JPEG
            // and 200 idcard bytes give a 5200-byte array with the idcard bytes starting at offset
            // 5000.
            if (idcard != null && idcard.length > 0) {
                byte[] merged = new byte[jpg.length + idcard.length];
                System.arraycopy(jpg, 0, merged, 0, jpg.length);
                System.arraycopy(idcard, 0, merged, jpg.length, idcard.length);
                result = merged;
            } else {
                result = jpg;
            }
        } catch (Exception e) {
            // encoding failed; result stays null
        } finally {
            if (recycleSource) {
                rotated.recycle();
            }
        }
        return result;
    }

    static byte[] encodeFaceBlock(FaceData face, FrameSize frame, int rotation) {
        // Layout: a 4-byte int, a 2-byte short, four shorts for the rectangle, two shorts for each
        // eye and one trailing byte, which totals 23 bytes; coordinates are cast to short, so
        // values above 32767 wrap.
        byte[] buf = new byte[23];
        ByteBuffer bb = ByteBuffer.wrap(buf);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(33642054);
        bb.putShort((short) 1);

        // The rectangle and the eye points use the same frame size and rotation, so all of them
        // land in the same rotated coordinate space.
        Rect r = rotateRect(face.faceRect, frame.width, frame.height, rotation);
        bb.putShort((short) r.left);
        bb.putShort((short) r.top);
        bb.putShort((short) r.right);
        bb.putShort((short) r.bottom);

        Point lp = rotatePoint(face.leftEye, frame.width, frame.height, rotation);
        bb.putShort((short) lp.x);
        bb.putShort((short) lp.y);

        Point rp = rotatePoint(face.rightEye, frame.width, frame.height, rotation);
        bb.putShort((short) rp.x);
        bb.putShort((short) rp.y);

        bb.put((byte) 1);
        return buf;
    }

    /**
     * At 90 degrees a point (x,y) maps to (h-y, x); with w=640, h=480, the rect (10,20,110,220)
     * becomes (260,10,460,110). Any other angle returns the same Rect object rather than a copy.
     */
    static Rect rotateRect(Rect r, int w, int h, int degrees) {
        switch (degrees) {
            case 0:
                return new Rect(r.left, r.top, r.right, r.bottom);
            case 90:
                return new Rect(h - r.bottom, r.left, h - r.top, r.right);
            case 180:
                return new Rect(w - r.right, h - r.bottom, w - r.left, h - r.top);
            case 270:
                return new Rect(r.top, w - r.right, r.bottom, w - r.left);
            default:
                return r;
        }
    }

    static Point rotatePoint(Point p, int w, int h, int degrees) {
        switch (degrees) {
            case 0:
                return new Point(p.x, p.y);
            case 90:
                return new Point(h - p.y, p.x);
            case 180:
                return new Point(w - p.x, h - p.y);
            case 270:
                return new Point(p.y, w - p.x);
            default:
                return p;
        }
    }

    /**
     * High maps to 0, Medium to 1, and every other value, null included, to 2.
     */
    static int safeModeToIndex(FVSafeMode mode) {
        if (mode == FVSafeMode.FVSafeHighMode) {
            return 0;
        } else if (mode == FVSafeMode.FVSafeMediumMode) {
            return 1;
        }
        return 2;
    }

    /**
     * Shake, and any type not listed here, maps to 6.
     */
    static int livingTypeToIndex(FVLivingType type) {
        if (type == FVLivingType.FVLivingBlink) {
            return 0;
        } else if (type == FVLivingType.FVLivingSmile) {
            return 1;
        } else if (type == FVLivingType.FVLivingFaceToLeft) {
            return 2;
        } else if (type == FVLivingType.FVLivingFaceToRight) {
            return 3;
        } else if (type == FVLivingType.FVLivingRollToLeft) {
            return 4;
        } else if (type == FVLivingType.FVLivingRollToRight) {
            return 5;
        }
        return 6;
    }

    /**
     * Copies element by element; a null src throws NullPointerException.
     */
    static byte[] copyBytes(byte[] src) {
        byte[] dst = new byte[src.length];
        for (int i = 0; i < src.length; i++) {
            dst[i] = src[i];
        }
        return dst;
    }

    /**
     * Coordinates of zero or below count as invalid, so an eye lying exactly on the left or top
     * edge also fails.
     */
    static boolean hasInvalidPoints(FaceData f) {
        return f.leftEye.x <= 0 || f.leftEye.y <= 0 ||
                f.rightEye.x <= 0 || f.rightEye.y <= 0;
    }

    /**
     * Codes 1 to 4 map to 0, 90, 270 and 180 degrees in that order; any other code gives 0.
     */
    static int orientationToDegrees(int orientation) {
        if (orientation == 1) {
            return 0;
        } else if (orientation == 2) {
            return 90;
        } else if (orientation == 3) {
            return 270;
        } else if (orientation == 4) {
            return 180;
        }
        return 0;
    }
}
