package unnamed;

import android.view.animation.Interpolator;

/**
 * 渐入插补器：starts slowly and speeds up (t²).
 */
public class EaseInInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return input * input;
    }
}
