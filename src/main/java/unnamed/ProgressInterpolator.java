package unnamed;

import android.view.animation.LinearInterpolator;

/**
 * This interpolator is an extension of LinearInterpolator, it reaches
 * the final value at 80% of the input, and then holds at 1.0.
 */
public class ProgressInterpolator extends LinearInterpolator {

    /**
     * The last value returned by getInterpolation, starting at 0.
     */
    private float lastValue = 0.0f;

    public float getLastValue() {
        return lastValue;
    }

    @Override  
    public float getInterpolation(float input) {

        if (input <= 0.8f) {
            // Scales input by 1.25 so 0.8 maps to 1.0; for example, 0.4 gives 0.5.
            lastValue = super.getInterpolation(input * 1.25f);
            return lastValue;
        } else {
            lastValue = 1.0f;
            return 1.0f;
        }
    }
}
