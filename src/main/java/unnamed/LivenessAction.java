/*
 * Base type for liveness actions. Each subclass judges one frame in evaluate, optionally using
 * results computed earlier in prepare, while this class keeps a small state machine (idle,
 * waiting, holding, passed) with hold and timeout deadlines in wall-clock milliseconds. Callers
 * run processFrame, which calls prepare and marks the frame prefetched, and then evaluateFrame,
 * which clears the flag after evaluate. The static factories build one action per requested type
 * and set each action's timeout and hold lengths.
 */
package unnamed;

import com.face.bsdk.FVSdk.FVLivingType;
import com.face.bsdk.FVSdk.FVSafeMode;
import com.hotvision.FaceGrabber;
import com.hotvision.utility.ImageBuffer;

import java.util.List;
import java.util.Vector;

public abstract class LivenessAction {
    protected FVSafeMode safeMode;
    // 0 idle, 1 waiting, 2 holding, 3 passed
    protected int state;
    /**
     * Defaults to 1000 ms; startHold uses it to set holdUntil.
     */
    protected long holdMs;
    /**
     * Updated as a side effect of isHolding, isTimedOut, enterWaiting and startHold.
     */
    protected long remainingMs;
    protected long holdUntil;
    /**
     * Defaults to 5000 ms; used to set timeoutAt.
     */
    protected long timeoutMs;
    protected long timeoutAt;
    /**
     * Stays null unless a subclass creates it, so recordValue may only be called by actions that
     * create it.
     */
    protected Vector<Integer> history;
    protected boolean prefetched;

    protected LivenessAction(FVSafeMode mode) {
        this.safeMode = mode;
        this.state = 0;
        this.holdMs = 1000;
        this.timeoutMs = 5000;
    }

    public abstract FVLivingType getLivingType();

    protected abstract boolean evaluate(LivingComp comp, FaceGrabber g, ImageBuffer img, FaceData face, int orientation);

    protected abstract void prepare(FaceGrabber g, ImageBuffer img, FaceData face);

    protected abstract void onReset();

    /**
     * Base fields are cleared first and the subclass hook runs last, so onReset sees the base
     * already idle.
     */
    public final void reset() {
        if (history != null) {
            history.removeAllElements();
        }
        state = 0;
        prefetched = false;
        holdUntil = 0L;
        timeoutAt = 0L;
        onReset();
    }

    /**
     * Running prepare here lets the following evaluate skip a second detector call on the same
     * frame.
     */
    public final void processFrame(FaceGrabber g, ImageBuffer img, FaceData face) {
        prepare(g, img, face);
        prefetched = true;
    }

    public final boolean evaluateFrame(LivingComp comp, FaceGrabber g, ImageBuffer img, FaceData face, int orientation) {
        boolean result = evaluate(comp, g, img, face, orientation);
        prefetched = false;
        return result;
    }

    public static LivenessAction[] createWithTemplate(List<FVLivingType> types, FVSafeMode mode, LivenessAction template) {
        // With a null template, every action keeps the 5000 ms timeout and the 1000 ms hold.
        LivenessAction[] actions = createFromLists(types, mode, null, null);
        if (template != null) {
            for (LivenessAction a : actions) {
                if (a == null) continue;
                a.timeoutMs = template.timeoutMs;
                a.holdMs = template.holdMs;
            }
        }
        return actions;
    }

    public static LivenessAction[] createWithTimes(List<FVLivingType> types, FVSafeMode mode, long timeout, long hold) {
        LivenessAction[] actions = createFromLists(types, mode, null, null);
        // If either value is above -1, both are written; for example, timeout 3000 with hold -1
        // sets holdMs to -1.
        if (timeout > -1 || hold > -1) {
            for (LivenessAction a : actions) {
                a.timeoutMs = timeout;
                a.holdMs = hold;
            }
        }
        return actions;
    }

    /**
     * timeouts and holds, when given, are read by the same index as types, so each must have at
     * least as many entries; a type not matched below leaves a null slot.
     */
    public static LivenessAction[] createFromLists(List<FVLivingType> types, FVSafeMode mode, List<Long> timeouts, List<Long> holds) {
        LivenessAction[] actions = new LivenessAction[types.size()];
        for (int i = 0; i < actions.length; i++) {
            FVLivingType t = types.get(i);
            if (t == FVLivingType.FVLivingBlink) {
                actions[i] = new BlinkAction(mode);
            } else if (t == FVLivingType.FVLivingFaceToLeft) {
                actions[i] = new YawAction(mode, true);
            } else if (t == FVLivingType.FVLivingFaceToRight) {
                actions[i] = new YawAction(mode, false);
            } else if (t == FVLivingType.FVLivingRollToLeft) {
                actions[i] = new RollAction(mode, true);
            } else if (t == FVLivingType.FVLivingRollToRight) {
                actions[i] = new RollAction(mode, false);
            } else if (t == FVLivingType.FVLivingShake) {
                actions[i] = new ShakeAction(mode);
            } else if (t == FVLivingType.FVLivingSmile) {
                actions[i] = new SmileAction(mode);
            }
            if (timeouts != null && actions[i] != null) {
                actions[i].timeoutMs = timeouts.get(i);
            }
            if (holds != null && actions[i] != null) {
                actions[i].holdMs = holds.get(i);
            }
        }
        return actions;
    }

    public int getState() {
        return state;
    }

    public boolean isIdle() {
        return state == 0;
    }

    public boolean isWaiting() {
        return state == 1;
    }

    public boolean isPassed() {
        return state == 3;
    }

    /**
     * True only in state 2 before the deadline; remainingMs is refreshed on each call.
     */
    public boolean isHolding() {
        if (state == 2) {
            remainingMs = holdUntil - System.currentTimeMillis();
            return System.currentTimeMillis() < holdUntil;
        }
        return false;
    }

    /**
     * The first call after reset only arms the deadline and returns false; later calls compare the
     * current time against it.
     */
    public boolean isTimedOut() {
        if (timeoutAt == 0L) {
            timeoutAt = System.currentTimeMillis() + timeoutMs;
            return false;
        }
        remainingMs = timeoutAt - System.currentTimeMillis();
        FaceLog.debug("FacePose", "timeout=%d", timeoutMs);
        return System.currentTimeMillis() > timeoutAt;
    }

    public void enterWaiting() {
        state = 1;
        remainingMs = timeoutMs;
        timeoutAt = System.currentTimeMillis() + timeoutMs;
    }

    public void markPassed() {
        state = 3;
    }

    /**
     * Starting a hold also pushes the timeout deadline forward by a full timeoutMs.
     */
    public void startHold() {
        state = 2;
        remainingMs = holdMs;
        holdUntil = System.currentTimeMillis() + holdMs;
        timeoutAt = System.currentTimeMillis() + timeoutMs;
    }

    /**
     * Matching values accumulate and any mismatch clears them, so the size is the length of the
     * current unbroken run of matches.
     */
    protected void recordValue(int val, boolean match) {
        if (match) {
            history.addElement(val);
        } else if (!history.isEmpty()) {
            history.removeAllElements();
        }
    }
}
