package unnamed;

import android.view.animation.Interpolator;

/**
 * 渐出插补器：starts fast and slows down (1 - (1 - t)²).
 */
public class EaseOutInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        float rest = 1f - input;
        return 1f - rest * rest;
    }
}
