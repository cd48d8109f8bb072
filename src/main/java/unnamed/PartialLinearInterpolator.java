/*
 * Linear interpolator that reaches 1 at 80% of the animation and stays there, and remembers the
 * last value it returned.
 */
package unnamed;

import android.view.animation.LinearInterpolator;

public class PartialLinearInterpolator extends LinearInterpolator {
    private float lastValue = 0.0F;

    public float getLastValue() {
        return this.lastValue;
    }

    @Override
    public float getInterpolation(float input) {
        if (input <= 0.8F) {
            // Input is scaled by 1.25 so that 0.8 maps to 1.0; for example, input 0.4 returns 0.5.
            this.lastValue = super.getInterpolation(input *  1.25F);
            return this.lastValue;
        }
        this.lastValue = 1.0F;
        return 1.0F;
    }
}
