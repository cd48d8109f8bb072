/*
 * Decides, one camera frame per evaluate call, whether a blink liveness action has passed. The
 * blink score comes either from the value prepare cached for this frame or from a fresh detector
 * call. Low mode passes on a single score of 0. The other modes gather scores in a 20-frame
 * sliding window and test the counts of -1, 0 and 1 in its inner 18 frames together with the
 * newest and oldest values. onReset clears both the window and the cached score.
 */
package unnamed;

import com.face.bsdk.FVSdk.FVLivingType;
import com.face.bsdk.FVSdk.FVSafeMode;
import com.hotvision.FaceGrabber;
import com.hotvision.utility.ImageBuffer;

import java.util.Vector;

public class BlinkAction extends LivenessAction {
    /**
     * Holds -1 when nothing is cached, and is set back to -1 after every evaluate so a score from
     * an earlier frame is never reused.
     */
    private int cachedBlink = -1;
    private Vector<Integer> blinkHistory = new Vector<Integer>(20);

    protected BlinkAction(FVSafeMode mode) {
        super(mode);
    }

    @Override
    public FVLivingType getLivingType() {
        return FVLivingType.FVLivingBlink;
    }

    @Override
    protected void onReset() {
        this.cachedBlink = -1;
        this.blinkHistory.removeAllElements();
    }

    @Override
    public boolean evaluate(LivingComp comp, FaceGrabber g, ImageBuffer img, FaceData face, int orientation) {
        int val;
        // prefetched is true only between processFrame, which ran prepare and filled cachedBlink,
        // and the next evaluateFrame, so the detector runs once per frame.
        if (prefetched) {
            val = cachedBlink;
        } else {
            val = g.BlinkDetection(img, face);
        }
        cachedBlink = -1;

        if (safeMode == FVSafeMode.FVSafeLowMode) {
            return val == 0;
        }

        blinkHistory.add(val);
        // No decision is made until the window holds 20 scores; for example, the 19th frame
        // returns false and nothing is dropped.
        if (blinkHistory.size() != 20) {
            return false;
        }

        // Count the results inside the window, excluding its first and last frame
        int negOnes = 0;
        int zeros = 0;
        int ones = 0;
        for (int i = 1; i < 19; i++) {
            int v = blinkHistory.elementAt(i).intValue();
            if (v == -1) negOnes++;
            else if (v == 0) zeros++;
            else if (v == 1) ones++;
        }

        if (safeMode == FVSafeMode.FVSafeHighMode) {
            // High mode needs the newest and oldest scores both to be 1, and among the inner 18 at
            // least 2 zeros, at least 5 ones and no more than 4 values of -1; medium mode differs
            // only in needing 3 ones.
            if (val == 1 && blinkHistory.firstElement().intValue() == 1
                    && zeros >= 2 && ones >= 5 && negOnes <= 4) {
                return true;
            }
        } else if (safeMode == FVSafeMode.FVSafeMediumMode) {
            if (val == 1 && blinkHistory.firstElement().intValue() == 1
                    && zeros >= 2 && ones >= 3 && negOnes <= 4) {
                return true;
            }
        } else if (safeMode == FVSafeMode.FVSafeLowMode && zeros >= 2) {
            return true;
        }

        // After a full window fails, the oldest score is dropped so the next frame refills the
        // window to 20 and is tested again.
        blinkHistory.removeElementAt(0);
        return false;
    }

    @Override
    public void prepare(FaceGrabber g, ImageBuffer img, FaceData face) {
        cachedBlink = g.BlinkDetection(img, face);
    }

    public int getCachedBlink() {
        return cachedBlink;
    }
}
