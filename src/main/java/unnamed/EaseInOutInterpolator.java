package unnamed;

import android.view.animation.Interpolator;

/**
 * 渐入渐出插补器：eases in over the first half and out over the second.
 */
public class EaseInOutInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        if (input < 0.5f) {
            return 2f * input * input;
        }
        float rest = 1f - input;
        return 1f - 2f * rest * rest;
    }
}
