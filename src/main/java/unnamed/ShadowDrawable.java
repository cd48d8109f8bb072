/*
 * Wraps another drawable, shrinks it to leave a margin, and paints a gradient shadow in that
 * margin: four quarter-ring corners drawn from one shared path, plus straight edge strips.
 * setShadowSize rounds both sizes down to even numbers, caps the size at the maximum and marks the
 * drawable dirty, and a bounds change marks it dirty too. On the next draw, updateDrawableBounds
 * insets the wrapped drawable and rebuilds the path and shaders, then drawShadow paints beneath
 * the wrapped content. getPadding reports matching margins so content can be laid out inside the
 * shadow.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.design.R;
import android.support.v4.content.ContextCompat;
import android.support.v7.graphics.drawable.DrawableWrapper;

class ShadowDrawable extends DrawableWrapper {

    // used to calculate content padding
    final static double COS_45_DEGREES = Math.cos(Math.toRadians(45));

    private final int startColor;
    private final int midColor;
    private final int endColor;
    /**
     * Set by size or bounds changes, and cleared in draw once the geometry and shaders are
     * rebuilt.
     */
    boolean dirty = true;

    private boolean useCompatPadding = true;
    /**
     * Becomes true the first time a requested size is capped and is never reset.
     */
    private boolean clamped = false;
    /**
     * Degrees the shadow is turned about the centre of the inner bounds; the wrapped drawable is
     * drawn after the canvas is restored, so it is not turned.
     */
    private float rotation;

    final Paint cornerPaint;
    final Paint edgePaint;
    final RectF bounds;
    float cornerRadius;
    /**
     * Quarter ring for one corner, null until the first draw builds it; drawShadow reuses it for
     * all four corners by rotating the canvas.
     */
    Path path;
    /**
     * Always 1.5 times shadowSize, rounded; it sets how far the corner ring reaches beyond
     * cornerRadius.
     */
    float shadowOffset;
    float shadowSize;
    float shadowSizeVertical;
    float maxShadowSize;

    public ShadowDrawable(Context context, Drawable shape, float cornerRadius, float shadowSize, float maxShadowSize) {
        super(shape);

        this.startColor = ContextCompat.getColor(context, R.color.design_fab_shadow_start_color);
        this.midColor = ContextCompat.getColor(context, R.color.design_fab_shadow_mid_color);
        this.endColor = ContextCompat.getColor(context, R.color.design_fab_shadow_end_color);

        // Flags 5 combine ANTI_ALIAS_FLAG (1) and DITHER_FLAG (4).
        this.cornerPaint = new Paint(5);
        this.cornerPaint.setStyle(Paint.Style.FILL);

        this.cornerRadius = (float) Math.round(cornerRadius);
        this.bounds = new RectF();
        // The edge paint copies these flags and then drops anti-aliasing, so edge strips keep hard
        // pixel edges.
        this.edgePaint = new Paint(this.cornerPaint);
        this.edgePaint.setAntiAlias(false);

        // Runs after both paints exist; with both sizes 0 the change check in setShadowSize finds
        // nothing new and shadowOffset stays 0.
        this.setShadowSize(shadowSize, maxShadowSize);
    }

    /**
     * Casts the value to an even integer.
     */
    private static int toEvenSize(float value) {
        // Rounds, then lowers an odd result by one, e.g. 7.4 → 7 → 6 and 8.6 → 9 → 8.
        int size = Math.round(value);
        return size % 2 == 1 ? size - 1 : size;
    }

    public void setUseCompatPadding(boolean useCompatPadding) {
        this.useCompatPadding = useCompatPadding;
        this.invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
        this.cornerPaint.setAlpha(alpha);
        this.edgePaint.setAlpha(alpha);
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        // Only marks the geometry stale; the rebuild waits for the next draw.
        this.dirty = true;
    }

    void setShadowSize(float shadowSize, float maxShadowSize) {
        if (shadowSize < 0.0F || maxShadowSize < 0.0F) {
            throw new IllegalArgumentException("invalid shadow size");
        } else {
            shadowSize = (float) toEvenSize(shadowSize);
            maxShadowSize = (float) toEvenSize(maxShadowSize);

            // E.g. a shadowSize of 10 with a maximum of 6 is stored as 6.
            if (shadowSize > maxShadowSize) {
                if (!this.clamped) {
                    this.clamped = true;
                }

                shadowSize = maxShadowSize;
            }

            // Geometry is recomputed only on an actual change; e.g. a size of 6 gives a
            // shadowOffset of 9.
            if (this.shadowSize != shadowSize || this.maxShadowSize != maxShadowSize) {
                this.shadowSize = shadowSize;
                this.maxShadowSize = maxShadowSize;
                this.shadowOffset = (float) Math.round(shadowSize * 1.5F);
                this.shadowSizeVertical = maxShadowSize;
                this.dirty = true;
                this.invalidateSelf();
            }
        }
    }

    @Override
    public boolean getPadding(Rect padding) {
        // Rounded up to whole pixels; e.g. maxShadowSize 4 and cornerRadius 10 with compat padding
        // give vertical 8.93 → 9 and horizontal 6.93 → 7.
        int vOffset = (int) Math.ceil((double) computeVerticalPadding(this.maxShadowSize, this.cornerRadius, this.useCompatPadding));
        int hOffset = (int) Math.ceil((double) computeHorizontalPadding(this.maxShadowSize, this.cornerRadius, this.useCompatPadding));
        padding.set(hOffset, vOffset, hOffset, vOffset);
        return true;
    }

    /**
     * Calculates extra vertical padding to be able to fit the shadow.
     */
    public static float computeVerticalPadding(float maxShadowSize, float cornerRadius, boolean addPaddingForCorners) {
        // Vertical padding uses 1.5 times the shadow size, matching the top and bottom inset in
        // updateDrawableBounds; (1 - cos 45°) × radius, about 0.29 of the radius, is the gap along
        // each axis between a square corner and the arc.
        return addPaddingForCorners
                ? (float) (maxShadowSize * 1.5F + (1 - COS_45_DEGREES) * cornerRadius)
                : maxShadowSize * 1.5F;
    }

    /**
     * Calculates extra horizontal padding to be able to fit the shadow.
     */
    public static float computeHorizontalPadding(float maxShadowSize, float cornerRadius, boolean addPaddingForCorners) {
        return addPaddingForCorners
                ? (float) (maxShadowSize + (1 - COS_45_DEGREES) * cornerRadius)
                : maxShadowSize;
    }

    @Override
    public void draw(Canvas canvas) {
        if (this.dirty) {
            // The rebuild must come before painting, because drawShadow reads the inner bounds and
            // the path, and the path is null before the first rebuild.
            this.updateDrawableBounds(this.getBounds());
            this.dirty = false;
        }

        this.drawShadow(canvas);
        // The shadow is painted first so the wrapped drawable covers its inner part.
        super.draw(canvas);
    }

    final void setRotation(float rotation) {
        if (this.rotation != rotation) {
            this.rotation = rotation;
            this.invalidateSelf();
        }

    }

    private void drawShadow(Canvas canvas) {
        int count = canvas.save();
        canvas.rotate(this.rotation, this.bounds.centerX(), this.bounds.centerY());
        // In corner-local coordinates the edge strips span from -cornerRadius - shadowOffset to
        // -cornerRadius, the band just outside the content edge.
        float edgeShadowTop = -this.cornerRadius - this.shadowOffset;
        float hDistance = this.bounds.width() - 2.0F * this.cornerRadius;
        boolean drawHorizontalEdges = hDistance > 0.0F;
        float vDistance = this.bounds.height() - 2.0F * this.cornerRadius;
        boolean drawVerticalEdges = vDistance > 0.0F;
        // Per-corner scale factors: the radius over the radius plus half, three quarters or none
        // of shadowSize; e.g. radius 8 and size 8 give 0.667, 0.571 and 1.
        float relativeOffset = this.cornerRadius / (this.shadowSize - 0.5F * this.shadowSize + this.cornerRadius);
        float startRatioVertical = this.cornerRadius / (this.shadowSize - 0.25F * this.shadowSize + this.cornerRadius);
        float startRatioHorizontal = this.cornerRadius / (this.shadowSize - this.shadowSize * 1.0F + this.cornerRadius);
        int saved = canvas.save();
        // Top-left corner: the origin moves to the corner's centre and the path is drawn
        // unrotated.
        canvas.translate(this.bounds.left + this.cornerRadius, this.bounds.top + this.cornerRadius);
        canvas.scale(relativeOffset, startRatioVertical);
        canvas.drawPath(this.path, this.cornerPaint);
        if (drawHorizontalEdges) {
            // Cancels the x scale so the strip length is in unscaled units, while the y scale
            // still shrinks the strip's thickness.
            canvas.scale(1.0F / relativeOffset, 1.0F);
            canvas.drawRect(0.0F, edgeShadowTop, this.bounds.width() - 2.0F * this.cornerRadius, -this.cornerRadius, this.edgePaint);
        }

        canvas.restoreToCount(saved);
        saved = canvas.save();
        // Bottom-right corner, with the path turned 180 degrees.
        canvas.translate(this.bounds.right - this.cornerRadius, this.bounds.bottom - this.cornerRadius);
        canvas.scale(relativeOffset, startRatioHorizontal);
        canvas.rotate(180.0F);
        canvas.drawPath(this.path, this.cornerPaint);
        if (drawHorizontalEdges) {
            canvas.scale(1.0F / relativeOffset, 1.0F);
            // The bottom strip runs on to -cornerRadius + shadowOffset, so it is thicker than the
            // top strip and reaches under the content edge.
            canvas.drawRect(0.0F, edgeShadowTop, this.bounds.width() - 2.0F * this.cornerRadius, -this.cornerRadius + this.shadowOffset, this.edgePaint);
        }

        canvas.restoreToCount(saved);
        saved = canvas.save();
        // The bottom-left corner at 270 degrees and the top-right at 90 degrees follow the same
        // steps, with side strips as long as the inner height less two radii.
        canvas.translate(this.bounds.left + this.cornerRadius, this.bounds.bottom - this.cornerRadius);
        canvas.scale(relativeOffset, startRatioHorizontal);
        canvas.rotate(270.0F);
        canvas.drawPath(this.path, this.cornerPaint);
        if (drawVerticalEdges) {
            canvas.scale(1.0F / startRatioHorizontal, 1.0F);
            canvas.drawRect(0.0F, edgeShadowTop, this.bounds.height() - 2.0F * this.cornerRadius, -this.cornerRadius, this.edgePaint);
        }

        canvas.restoreToCount(saved);
        saved = canvas.save();
        canvas.translate(this.bounds.right - this.cornerRadius, this.bounds.top + this.cornerRadius);
        canvas.scale(relativeOffset, startRatioVertical);
        canvas.rotate(90.0F);
        canvas.drawPath(this.path, this.cornerPaint);
        if (drawVerticalEdges) {
            canvas.scale(1.0F / startRatioVertical, 1.0F);
            canvas.drawRect(0.0F, edgeShadowTop, this.bounds.height() - 2.0F * this.cornerRadius, -this.cornerRadius, this.edgePaint);
        }

        canvas.restoreToCount(saved);
        // Restoring the first save also undoes the rotation.
        canvas.restoreToCount(count);
    }

    private void buildShadowAndGradients() {
        float cornerRadius = this.cornerRadius;
        // The inner square spans the corner radius around the origin, and the outer one grows it
        // by shadowOffset; e.g. radius 8 and offset 9 give ±8 and ±17.
        RectF innerRect = new RectF(-cornerRadius, -cornerRadius, cornerRadius, cornerRadius);
        RectF outerRect = new RectF(innerRect);
        float shadowOffset = this.shadowOffset;
        outerRect.inset(-shadowOffset, -shadowOffset);
        Path shadowPath = this.path;
        if (shadowPath == null) this.path = new Path();
        else shadowPath.reset();
        // The path starts at (-radius, 0), steps out to the outer circle, follows it up to the
        // top, then returns along the inner arc, closing a quarter ring in the top-left quadrant.
        this.path.setFillType(Path.FillType.EVEN_ODD);
        this.path.moveTo(-this.cornerRadius, 0.0F);
        this.path.rLineTo(-this.shadowOffset, 0.0F);
        this.path.arcTo(outerRect, 180.0F, 90.0F, false);
        this.path.arcTo(innerRect, 270.0F, -90.0F, false);
        this.path.close();

        // The gradient radius is cornerRadius + shadowOffset; e.g. 17 with radius 8 gives stops at
        // 0.47 and 0.74, and the shadow is transparent inside the inner arc.
        float shadowRadius = -outerRect.top;
        // RadialGradient rejects a radius of 0 or less, so with no radius and no offset the corner
        // shader is left as it was.
        if (shadowRadius > 0.0F) {
            float startRatio = this.cornerRadius / shadowRadius;
            float midRatio = startRatio + (1.0F - startRatio) / 2.0F;
            this.cornerPaint.setShader(new RadialGradient(0.0F, 0.0F, shadowRadius, new int[]{0, this.startColor, this.midColor, this.endColor}, new float[]{0.0F, startRatio, midRatio, 1.0F}, Shader.TileMode.CLAMP));
        }

        // The edge gradient runs outward from the inner edge at -cornerRadius to -cornerRadius -
        // shadowOffset, matching the strip band drawn in drawShadow.
        this.edgePaint.setShader(new LinearGradient(0.0F, innerRect.top, 0.0F, outerRect.top, new int[]{this.startColor, this.midColor, this.endColor}, new float[]{0.0F, 0.5F, 1.0F}, Shader.TileMode.CLAMP));
        this.edgePaint.setAntiAlias(false);
    }

    private void updateDrawableBounds(Rect bounds) {
        // Despite its name, hOffset is the top and bottom inset, and the sides shrink by
        // maxShadowSize; e.g. bounds 0,0,100,100 with size 4 become 4,6,96,94.
        float hOffset = this.maxShadowSize * 1.5F;
        this.bounds.set(bounds.left + this.maxShadowSize, bounds.top + hOffset, bounds.right - this.maxShadowSize, bounds.bottom - hOffset);
        // Fractional edges are truncated toward zero before they reach the wrapped drawable.
        this.getWrappedDrawable().setBounds((int) this.bounds.left, (int) this.bounds.top, (int) this.bounds.right, (int) this.bounds.bottom);
        this.buildShadowAndGradients();
    }

    public void setMaxShadowSize(float maxShadowSize) {
        // Keeps the current shadow size and passes the value as the new maximum, which then
        // caps the shadow size.
        this.setShadowSize(this.shadowSize, maxShadowSize);
    }

    /**
     * Returns the current shadow size, which may have been capped.
     */
    public float getMinShadowSize() {
        return this.shadowSize;
    }

    @Override
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }

}
