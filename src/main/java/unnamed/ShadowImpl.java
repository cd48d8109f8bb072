package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.CircularBorderDrawable;
import android.support.design.widget.ShadowViewDelegate;
import android.support.design.widget.VisibilityAwareImageButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.view.animation.Interpolator;

import com.qd.kit.R;

/**
 * Base of the floating button's shadow and background handling (the counterpart of the design
 * library's package-private FloatingActionButtonImpl). LollipopShadowImpl is the API 21+ version.
 */
abstract class ShadowImpl {

    static final Interpolator animInterpolator = new FastOutLinearInInterpolator();

    static final int[] pressedEnabledState = {android.R.attr.state_pressed, android.R.attr.state_enabled};
    static final int[] focusedEnabledState = {android.R.attr.state_focused, android.R.attr.state_enabled};
    static final int[] enabledState = {android.R.attr.state_enabled};
    static final int[] emptyState = new int[0];

    final VisibilityAwareImageButton button;
    final ShadowViewDelegate shadowConfig;

    /** Extra room around the shadow, in pixels. */
    float shadowPadding;

    Drawable shapeDrawable;
    CircularBorderDrawable borderDrawable;
    Drawable rippleDrawable;
    Drawable backgroundDrawable;

    private final Rect tmpRect = new Rect();

    ShadowImpl(VisibilityAwareImageButton button, ShadowViewDelegate shadowConfig) {
        this.button = button;
        this.shadowConfig = shadowConfig;
    }

    /** Whether padding must be refreshed before each draw. */
    abstract boolean usesCompatPadding();

    abstract void getPadding(Rect rect);

    public abstract float getElevation();

    abstract void onStateChanged(int[] state);

    abstract void onEnabledChanged();

    abstract void updateElevation(float elevation, float pressedElevation);

    abstract void updateBackground(ColorStateList backgroundTint, PorterDuff.Mode backgroundTintMode, int rippleColor, int borderWidth);

    /** Re-applies the padding after the shadow settings changed. */
    abstract void refreshShadow();

    /** Called with the new padding each time updatePadding runs. */
    abstract void updateInsetBackground(Rect padding);

    abstract CircularBorderDrawable createShadowDelegate();

    abstract GradientDrawable createGradientDrawable();

    /** Tints the (pre-Lollipop) ripple layer with the colour. */
    void setRippleColor(int rippleColor) {
        if (rippleDrawable != null) {
            DrawableCompat.setTintList(rippleDrawable, ColorStateList.valueOf(rippleColor));
        }
    }

    /** Computes the shadow padding and hands it to the view. */
    final void updatePadding() {
        Rect rect = tmpRect;
        getPadding(rect);
        updateInsetBackground(rect);
        shadowConfig.setShadowPadding(rect.left, rect.top, rect.right, rect.bottom);
    }

    CircularBorderDrawable createBorderDrawable(int borderWidth, ColorStateList backgroundTint) {
        Context context = button.getContext();
        CircularBorderDrawable drawable = createShadowDelegate();
        drawable.setGradientColors(
                ContextCompat.getColor(context, R.color.design_fab_stroke_top_outer_color),
                ContextCompat.getColor(context, R.color.design_fab_stroke_top_inner_color),
                ContextCompat.getColor(context, R.color.design_fab_stroke_end_inner_color),
                ContextCompat.getColor(context, R.color.design_fab_stroke_end_outer_color));
        drawable.setBorderWidth(borderWidth);
        drawable.setBorderTint(backgroundTint);
        return drawable;
    }

    /** A white oval, tinted later with the background tint. */
    GradientDrawable createShapeDrawable() {
        GradientDrawable drawable = createGradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.WHITE);
        return drawable;
    }
}
