/*
 * A Transition that animates a TextView's uniform scale between two scenes. The start and end
 * captures both store the view's horizontal scale under one key. createAnimator reads the two
 * values, treats a missing one as 1.0, and returns a ValueAnimator that writes each frame's value
 * to both scaleX and scaleY. Views that are not TextViews, and equal start and end scales, produce
 * no animator.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.support.transition.Transition;
import android.support.transition.TransitionValues;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;

public class TextScaleTransition extends Transition {
  @Override
  public void captureStartValues(TransitionValues transitionValues) {
    captureValues(transitionValues);
  }

  @Override
  public void captureEndValues(TransitionValues transitionValues) {
    captureValues(transitionValues);
  }

  private void captureValues(TransitionValues transitionValues) {
    if (transitionValues.view instanceof TextView) {
      TextView view = (TextView) transitionValues.view;
      // Only scaleX is recorded; the animator later applies that one value to both axes, so any
      // separate scaleY is replaced while it runs.
      transitionValues.values.put("android:textscale:scale", Float.valueOf(view.getScaleX()));
    }
  }

  @Override
  public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues,
                                 TransitionValues endValues) {
    if (startValues == null || endValues == null ||
            !(startValues.view instanceof TextView) ||
                    !(endValues.view instanceof TextView)) {
      return null;
    }
    final TextView view = (TextView) endValues.view;
    Map<String, Object> startVals = startValues.values;
    Map<String, Object> endVals = endValues.values;
    float startSize = (startVals.get("android:textscale:scale") != null ?
            (Float) startVals.get("android:textscale:scale") : 1.0f);
    float endSize = (endVals.get("android:textscale:scale") != null ?
            (Float) endVals.get("android:textscale:scale") : 1.0f);
    // Exact float comparison: for example, 1.0 to 1.0 returns null, and a null animator means this
    // view is not animated.
    if (startSize == endSize) {
      return null;
    }
    ValueAnimator animator = ValueAnimator.ofFloat(startSize, endSize);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast holds because ofFloat produces Float values, which are unboxed here.
        float textScale = (float) valueAnimator.getAnimatedValue();
        view.setScaleX(textScale);
        view.setScaleY(textScale);
      }
    });
    return animator;
  }
}
