/*
 * Drives an image button's elevation and background on API 21 and later, where the platform draws
 * the shadow. Room for the shadow is reserved only when the delegate enables compat padding.
 * updateElevation either sets elevation and translationZ once (on API 21 exactly) or installs a
 * StateListAnimator that maps pressed, focused, enabled and remaining states to elevation
 * animations. updateBackground builds a tinted shape, optionally with a border beneath it, inside
 * a RippleDrawable that becomes the background, and updateInsetBackground can later wrap that
 * ripple in an InsetDrawable.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.support.design.widget.CircularBorderDrawable;
import android.support.design.widget.CircularBorderDrawableLollipop;
import android.support.design.widget.ShadowViewDelegate;
import android.support.design.widget.VisibilityAwareImageButton;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LollipopShadowImpl extends ShadowImpl {

    private InsetDrawable insetDrawable;

    public LollipopShadowImpl(VisibilityAwareImageButton view, ShadowViewDelegate shadowConfig) {
        super(view, shadowConfig);
    }

    @Override
    boolean usesCompatPadding() {
        return false;
    }

    @Override
    void getPadding(Rect rect) {
        // Room matches what a ShadowDrawable sized elevation plus shadowPadding would need at the
        // delegate's radius, rounded up and applied to both sides: a horizontal 4.2 px becomes 5
        // on the left and 5 on the right.
        if (this.shadowConfig.isCompatPaddingEnabled()) {
            float radius = this.shadowConfig.getRadius();
            float maxShadowSize = this.getElevation() + shadowPadding;
            int hPadding = (int) Math.ceil(ShadowDrawable.computeHorizontalPadding(maxShadowSize, radius, false));
            int vPadding = (int) Math.ceil(ShadowDrawable.computeVerticalPadding(maxShadowSize, radius, false));
            rect.set(hPadding, vPadding, hPadding, vPadding);
        } else {
            rect.set(0, 0, 0, 0);
        }
    }

    @Override
    public float getElevation() {
        return button.getElevation();
    }

    @Override
    void onStateChanged(int[] state) {
    }

    @Override
    void onEnabledChanged() {
    }

    @Override
    void updateElevation(final float elevation, final float pressedElevation) {
        // API 21 gets values fixed for the state at call time; onStateChanged here does nothing,
        // so later presses change them only if this method runs again.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            // API 21: set elevation and translation on the view directly
            if (button.isEnabled()) {
                button.setElevation(elevation);
                if (button.isFocused() || button.isPressed()) {
                    button.setTranslationZ(pressedElevation);
                } else {
                    button.setTranslationZ(0);
                }
            } else {
                button.setElevation(0);
                button.setTranslationZ(0);
            }
        } else {
            final StateListAnimator stateListAnimator = new StateListAnimator();

            // Pressed enabled state
            AnimatorSet set = new AnimatorSet();
            // Elevation jumps at once (duration 0) while translationZ animates over 100 ms.
            set.play(ObjectAnimator.ofFloat(button, "elevation", elevation).setDuration(0))
                    .with(ObjectAnimator.ofFloat(button, View.TRANSLATION_Z, pressedElevation)
                            .setDuration(100));
            set.setInterpolator(animInterpolator);
            stateListAnimator.addState(pressedEnabledState, set);

            // Focused enabled state
            set = new AnimatorSet();
            set.play(ObjectAnimator.ofFloat(button, "elevation", elevation).setDuration(0))
                    .with(ObjectAnimator.ofFloat(button, View.TRANSLATION_Z, pressedElevation)
                            .setDuration(100));
            set.setInterpolator(animInterpolator);
            stateListAnimator.addState(focusedEnabledState, set);

            // Default enabled state
            set = new AnimatorSet();
            List<Animator> animators = new ArrayList<>();
            animators.add(ObjectAnimator.ofFloat(button, "elevation", elevation).setDuration(0));

            // The target is read from the button when the animator is built, not when it runs; the
            // steps then play in sequence, 200 ms in total.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                // On API 22-24 first animate from the current translation
                animators.add(ObjectAnimator.ofFloat(button, View.TRANSLATION_Z, button.getTranslationZ()).setDuration(100));
            }
            animators.add(ObjectAnimator.ofFloat(button, View.TRANSLATION_Z, 0).setDuration(100));
            set.playSequentially(animators.toArray(new ObjectAnimator[0]));
            set.setInterpolator(animInterpolator);
            stateListAnimator.addState(enabledState, set);

            // Disabled state
            set = new AnimatorSet();
            set.play(ObjectAnimator.ofFloat(button, "elevation", 0).setDuration(0))
                    .with(ObjectAnimator.ofFloat(button, View.TRANSLATION_Z, 0).setDuration(0));
            set.setInterpolator(animInterpolator);
            // Entries are matched in the order added and the first match wins, so the order
            // pressed, focused, enabled, then this one decides which animation runs.
            stateListAnimator.addState(emptyState, set);

            // Set the animation on the button view
            button.setStateListAnimator(stateListAnimator);
        }

        // Padding depends on elevation (see getPadding), so it is recomputed after each change.
        if (shadowConfig.isCompatPaddingEnabled()) {
            updatePadding();
        }
    }

    @Override
    void updateBackground(ColorStateList backgroundTint, PorterDuff.Mode backgroundTintMode, int rippleColor, int borderWidth) {
        // Each call rebuilds the shape, border and ripple from scratch; wrapping the shape lets
        // DrawableCompat set its tint list and mode.
        shapeDrawable = DrawableCompat.wrap(createShapeDrawable());
        DrawableCompat.setTintList(shapeDrawable, backgroundTint);
        if (backgroundTintMode != null) {
            DrawableCompat.setTintMode(shapeDrawable, backgroundTintMode);
        }
        final Drawable rippleContent;
        // A positive width layers the border beneath the shape; zero or less clears any old
        // border.
        if (borderWidth > 0) {
            borderDrawable = createBorderDrawable(borderWidth, backgroundTint);
            rippleContent = new LayerDrawable(new Drawable[]{borderDrawable, shapeDrawable});
        } else {
            borderDrawable = null;
            rippleContent = shapeDrawable;
        }
        rippleDrawable = new RippleDrawable(ColorStateList.valueOf(rippleColor), rippleContent, null);
        backgroundDrawable = rippleDrawable;
        shadowConfig.setBackgroundDrawable(backgroundDrawable);
    }

    @Override
    void setRippleColor(int rippleColor) {
        // rippleDrawable holds a RippleDrawable only once updateBackground has run; before that,
        // the base class handles the color.
        if (rippleDrawable instanceof RippleDrawable) {
            ((RippleDrawable) rippleDrawable).setColor(ColorStateList.valueOf(rippleColor));
        } else {
            super.setRippleColor(rippleColor);
        }
    }

    @Override
    void refreshShadow() {
        updatePadding();
    }

    @Override
    void updateInsetBackground(Rect padding) {
        // Without compat padding, the bare ripple is set again, which drops any earlier inset.
        if (shadowConfig.isCompatPaddingEnabled()) {
            insetDrawable = new InsetDrawable(rippleDrawable,
                    padding.left, padding.top,
                    padding.right, padding.bottom);
            shadowConfig.setBackgroundDrawable(insetDrawable);
        } else {
            shadowConfig.setBackgroundDrawable(rippleDrawable);
        }
    }

    @Override
    CircularBorderDrawable createShadowDelegate() {
        return new CircularBorderDrawableLollipop();
    }

    @Override
    GradientDrawable createGradientDrawable() {
        return new StatefulGradientDrawable();
    }

    /**
     * Always reporting stateful makes the view pass its state changes to this drawable, so a tint
     * list can follow pressed or disabled states.
     */
    static class StatefulGradientDrawable extends GradientDrawable {
        @Override
        public boolean isStateful() {
            return true;
        }
    }
}
