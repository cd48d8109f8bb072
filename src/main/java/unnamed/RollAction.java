/*
 * Checks a head-roll action toward the left (code 1) or the right (code 2) by comparing
 * LivingComp.classifyPose with the target code. A frame classified to the opposite side aborts the
 * action with a PoseException. High mode also needs a run of consecutive matching frames kept in
 * the shared history.
 */
package unnamed;

import com.face.bsdk.FVSdk.FVLivingType;
import com.face.bsdk.FVSdk.FVSafeMode;
import com.face.bsdk.exception.PoseException;
import com.hotvision.FaceGrabber;
import com.hotvision.utility.ImageBuffer;

import java.util.Vector;

public class RollAction extends LivenessAction {
    private final int rollDirection;
    private final FVLivingType rollType;

    protected RollAction(FVSafeMode mode, boolean toLeft) {
        super(mode);
        if (toLeft) {
            rollType = FVLivingType.FVLivingRollToLeft;
            rollDirection = 1;
        } else {
            rollType = FVLivingType.FVLivingRollToRight;
            rollDirection = 2;
        }
        if (mode == FVSafeMode.FVSafeHighMode) {
            this.history = new Vector<Integer>(3);
        }
    }

    @Override
    public FVLivingType getLivingType() {
        return rollType;
    }

    @Override
    protected boolean evaluate(LivingComp comp, FaceGrabber g, ImageBuffer img, FaceData face, int orientation) {
        // When the frame was prefetched, prepare already ran PoseEstimation and its result is not
        // checked again; otherwise a failed estimation rejects the frame.
        if (!prefetched && !g.PoseEstimation(img, face)) {
            return false;
        }

        int dir = LivingComp.classifyPose(face, orientation, safeMode);
        FaceLog.debug("FacePose", "roll dir:%d", Integer.valueOf(dir));
        boolean matched = dir == rollDirection;

        // Only a classification to the opposite side throws; any other non-matching code simply
        // fails the frame.
        if (!matched) {
            if (dir == 1 || dir == 2) {
                FaceLog.debug("FacePose", "roll=%d,direction=%d,orientation=%d", Integer.valueOf(face.roll), Integer.valueOf(rollDirection), Integer.valueOf(orientation));
                throw new PoseException("Interrupted for roll direction");
            }
        }

        if (safeMode == FVSafeMode.FVSafeHighMode) {
            recordValue(dir, matched);
            // The run is not trimmed, so this returns true only while it is exactly 3 long; a
            // fourth consecutive match returns false.
            if (history.size() == 3) {
                matched = true;
            } else {
                matched = false;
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
    }
}
