/*
 * Checks a head turn toward the left (code 1) or the right (code 2). Raw yaw codes 2 to 4 and 5 to
 * 7 form two sides, and a frame on either side is classified only once three frames on that side
 * have arrived in a row. The direction from LivingComp.classifyLighting is then compared with the
 * target. Opposite-direction frames are counted across calls, and the third one throws a
 * PoseException until reset clears the count.
 */
package unnamed;

import com.face.bsdk.FVSdk.FVLivingType;
import com.face.bsdk.FVSdk.FVSafeMode;
import com.face.bsdk.exception.PoseException;
import com.hotvision.FaceGrabber;
import com.hotvision.utility.ImageBuffer;

import java.util.Vector;

public class YawAction extends LivenessAction {
    private final int targetDirection;
    private final FVLivingType yawType;
    /**
     * Not cleared by a matching frame, so opposite-direction frames add up over the whole attempt
     * until onReset runs.
     */
    private int wrongDirCount = 0;
    private int leftCount;
    private int rightCount;

    protected YawAction(FVSafeMode mode, boolean toLeft) {
        super(mode);
        if (toLeft) {
            yawType = FVLivingType.FVLivingFaceToLeft;
            targetDirection = 1;
        } else {
            yawType = FVLivingType.FVLivingFaceToRight;
            targetDirection = 2;
        }
        if (mode == FVSafeMode.FVSafeHighMode) {
            this.history = new Vector<Integer>(3);
        }
    }

    @Override
    public FVLivingType getLivingType() {
        return yawType;
    }

    @Override
    protected boolean evaluate(LivingComp comp, FaceGrabber g, ImageBuffer img, FaceData face, int orientation) {
        if (!prefetched && !g.PoseEstimation(img, face)) {
            return false;
        }

        FaceLog.debug("FacePose", "yaw=%d", Integer.valueOf(face.yaw));
        // Example: yaw 3, 3, 3 rejects the first two frames and classifies the third; yaw 3, 3, 6
        // makes the 6 see leftCount 2, so both counters clear and it returns false.
        if (face.yaw >= 2 && face.yaw <= 4) {
            if (rightCount > 0) {
                leftCount = 0;
                rightCount = 0;
                return false;
            }
            leftCount++;
            if (leftCount < 3) {
                return false;
            }
        } else if (face.yaw >= 5 && face.yaw <= 7) {
            if (leftCount > 0) {
                leftCount = 0;
                rightCount = 0;
                return false;
            }
            rightCount++;
            if (rightCount < 3) {
                return false;
            }
        } else if (leftCount > 0 || rightCount > 0) {
            leftCount = 0;
            rightCount = 0;
        }

        int dir = LivingComp.classifyLighting(face, safeMode);
        FaceLog.debug("FacePose", "yaw dir:%d", Integer.valueOf(dir));

        // Zero means no direction, so the frame neither matches nor counts as an opposite turn.
        if (dir == 0) {
            return false;
        }

        boolean matched = dir == targetDirection;
        if (!matched) {
            if (dir == 1 || dir == 2) {
                FaceLog.debug("FacePose", "yaw=%d,direction=%d", Integer.valueOf(face.yaw), Integer.valueOf(targetDirection));
                wrongDirCount++;
                // One or two opposite frames are tolerated; the third throws.
                if (wrongDirCount > 2) {
                    throw new PoseException("Interrupted for yaw direction");
                }
            }
        }
        return matched;
    }

    @Override
    protected void prepare(FaceGrabber g, ImageBuffer img, FaceData face) {
        g.PoseEstimation(img, face);
    }

    @Override
    protected void onReset() {
        wrongDirCount = 0;
        leftCount = 0;
        rightCount = 0;
    }
}
