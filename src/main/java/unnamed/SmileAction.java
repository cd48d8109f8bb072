/*
 * Judges a smile action from the detector score of each frame, counting a score from 20 to 100 as
 * a smile (low mode excludes 20). Medium and low modes pass on a single smiling frame. High mode
 * needs two smiling frames: the first starts a window of up to 20 scores, and any later smiling
 * score passes. A full window with no later smile keeps only its first entry and starts collecting
 * again.
 */
package unnamed;

import com.face.bsdk.FVSdk.FVLivingType;
import com.face.bsdk.FVSdk.FVSafeMode;
import com.hotvision.FaceGrabber;
import com.hotvision.utility.ImageBuffer;

import java.util.Vector;

public class SmileAction extends LivenessAction {
    /**
     * Created only in high mode and null otherwise, which is why onReset checks for null.
     */
    private Vector<Integer> smileValues;

    protected SmileAction(FVSafeMode mode) {
        super(mode);
        if (mode == FVSafeMode.FVSafeHighMode) {
            this.smileValues = new Vector<Integer>(20);
        }
    }

    @Override
    public FVLivingType getLivingType() {
        return FVLivingType.FVLivingSmile;
    }

    @Override
    protected void onReset() {
        if (smileValues != null) {
            smileValues.removeAllElements();
        }
    }

    @Override
    protected boolean evaluate(LivingComp comp, FaceGrabber g, ImageBuffer img, FaceData face, int orientation) {
        // The detector runs here on every frame because prepare does nothing, so the prefetched
        // flag has no effect on this action.
        int val = g.SmileDetection(img, face);
        FaceLog.debug("FacePose", "smile:%d", Integer.valueOf(val));
        boolean res = false;

        if (safeMode == FVSafeMode.FVSafeHighMode) {
            // A non-smiling score while the window is empty is discarded, so collection begins
            // only at a smiling frame.
            if (smileValues.isEmpty()) {
                if (val >= 20 && val <= 100) {
                    smileValues.addElement(Integer.valueOf(val));
                }
            } else if (smileValues.size() < 20) {
                smileValues.addElement(Integer.valueOf(val));
                if (val >= 20 && val <= 100) {
                    res = true;
                }
            } else {
                if (val >= 20 && val <= 100) {
                    return true;
                }
                // Index 0 is the smiling score that opened the window, so only the scores after it
                // are searched.
                for (int i = 1; i < smileValues.size(); i++) {
                    int v = smileValues.elementAt(i).intValue();
                    if (v >= 20 && v <= 100) {
                        return true;
                    }
                }
                // Keeping the first smiling score lets a later smile still pass without first
                // seeing a new opening smile.
                Integer last = smileValues.get(0);
                smileValues.removeAllElements();
                smileValues.add(last);
            }
        } else if (safeMode == FVSafeMode.FVSafeMediumMode) {
            if (val >= 20 && val <= 100) {
                res = true;
            }
        } else if (safeMode == FVSafeMode.FVSafeLowMode) {
            if (val > 20 && val <= 100) {
                res = true;
            }
        }

        return res;
    }

    @Override
    protected void prepare(FaceGrabber g, ImageBuffer img, FaceData face) {
    }
}
