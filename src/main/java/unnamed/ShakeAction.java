/*
 * Detects a head shake from yaw codes and LivingComp.classifyLighting. A frame with yaw code 2 or
 * 5 is classified only once three such frames with the same code have arrived in a row, while any
 * other yaw clears the counters and is classified at once. Each non-zero direction is added to a
 * list, which passes once it reads one side, then centre (3), then the other side. A change of
 * side before centre clears the list.
 */
package unnamed;

import com.face.bsdk.FVSdk.FVLivingType;
import com.face.bsdk.FVSdk.FVSafeMode;
import com.hotvision.FaceGrabber;
import com.hotvision.utility.ImageBuffer;

import java.util.Vector;

public class ShakeAction extends LivenessAction {
    private Vector<Integer> directions = new Vector<Integer>();
    /**
     * Count of consecutive frames with yaw code 2; rightShakes counts code 5 the same way.
     */
    private int leftShakes;
    private int rightShakes;

    protected ShakeAction(FVSafeMode mode) {
        super(mode);
    }

    @Override
    public FVLivingType getLivingType() {
        return FVLivingType.FVLivingShake;
    }

    @Override
    protected void onReset() {
        directions.removeAllElements();
        leftShakes = 0;
        rightShakes = 0;
    }

    @Override
    protected void prepare(FaceGrabber g, ImageBuffer img, FaceData face) {
        g.PoseEstimation(img, face);
    }

    @Override
    protected boolean evaluate(LivingComp comp, FaceGrabber g, ImageBuffer img, FaceData face, int orientation) {
        if (!prefetched && !g.PoseEstimation(img, face)) {
            return false;
        }

        if (face.yaw == 2) {
            // Switching from code 5 to code 2 clears both counters and rejects the frame, so three
            // fresh frames are needed again.
            if (rightShakes > 0) {
                leftShakes = 0;
                rightShakes = 0;
                return false;
            }
            leftShakes++;
            if (leftShakes < 3) {
                return false;
            }
        } else if (face.yaw == 5) {
            if (leftShakes > 0) {
                leftShakes = 0;
                rightShakes = 0;
                return false;
            }
            rightShakes++;
            if (rightShakes < 3) {
                return false;
            }
        } else if (leftShakes > 0 || rightShakes > 0) {
            leftShakes = 0;
            rightShakes = 0;
        }

        int dir = LivingComp.classifyLighting(face, safeMode);
        FaceLog.debug("FacePose", "shake dir:%d,yaw=%d", Integer.valueOf(dir), Integer.valueOf(face.yaw));

        if (dir == 0) {
            return false;
        }

        // The list must begin with a side, so a centre value arriving first is dropped.
        if (directions.isEmpty()) {
            if (dir != 3) {
                directions.addElement(dir);
            }
            return false;
        }

        // Example: [1] then 3 gives [1,3] through the add below; a later 2 gives [1,3,2] and
        // passes. From [1,2], the next frame finds 2 before any centre and clears the list.
        if (directions.size() >= 2) {
            directions.addElement(dir);
            int first = directions.firstElement().intValue();
            // A shake is one side, then centre (3), then the other side
            boolean directionChanged = false;
            boolean hasCenter = false;
            for (int idx = 1; idx < directions.size(); idx++) {
                int d = directions.elementAt(idx).intValue();
                if (hasCenter) {
                    if (d != 3 && d != first) {
                        return true;
                    }
                } else if (d == 3) {
                    hasCenter = true;
                } else if (d != first) {
                    directionChanged = true;
                    break;
                }
            }
            if (directionChanged) {
                directions.removeAllElements();
            }
            return false;
        }

        // The second entry is added without checks; the sequence is tested only from the third
        // frame on.
        directions.addElement(dir);
        return false;
    }
}
