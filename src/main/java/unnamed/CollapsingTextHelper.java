/*
 * Draws one line of text that moves, resizes and recolours between an expanded rectangle and a
 * collapsed rectangle as a fraction goes from 0 (expanded) to 1 (collapsed). Setters store style
 * values and call recalculate. Once the view has a nonzero size, recalculate works out the
 * baseline position for both end states in calculateBaseOffsets, then interpolates the position,
 * size, colour and shadow for the current fraction. calculateTextParams sets up the shared
 * textPaint and ellipsizes the text to the width available; below API 18 a scaled size is drawn
 * from a cached bitmap. The two bounds setters only mark boundsChanged, so a caller must call
 * recalculate after changing bounds.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.support.design.animation.AnimationUtils;
import android.support.v4.math.MathUtils;
import android.support.v4.text.TextDirectionHeuristicsCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.appcompat.R;
import android.support.v7.widget.TintTypedArray;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;

/** Helper class which contains all of the text drawing functionality. */
public final class CollapsingTextHelper {
  private static final boolean DEBUG_DRAW = false;
  /**
   * Below API 18, scaled text is drawn from a bitmap texture.
   */
  private static final boolean USE_SCALING_TEXTURE = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2;
  private static final Paint DEBUG_DRAW_PAINT;

  static {
    // Only create the debug draw Paint if we're debugging
    DEBUG_DRAW_PAINT = DEBUG_DRAW ? new Paint() : null;
    // DEBUG_DRAW is the constant false, so the paint stays null and this block is skipped.
    if (DEBUG_DRAW_PAINT != null) {
      DEBUG_DRAW_PAINT.setAntiAlias(true);
      DEBUG_DRAW_PAINT.setColor(Color.MAGENTA);
    }
  }

  private final View view;

  /**
   * Direction of displayedText, refreshed whenever the ellipsized text changes;
   * calculateBaseOffsets uses it to resolve start/end gravity to left/right.
   */
  private boolean isRtl;

  /**
   * Clamped to the range 0..1, where 0 is fully expanded and 1 is fully collapsed.
   */
  private float expandedFraction;
  
  private final Rect expandedBounds;
  private final Rect collapsedBounds;
  /**
   * Interpolated rectangle; its top follows the interpolated draw baseline rather than the bounds'
   * top edges.
   */
  private final RectF currentBounds;
  private int expandedGravity = Gravity.CENTER_VERTICAL;
  private int collapsedGravity = Gravity.CENTER_VERTICAL;

  /**
   * The Y values are text baselines and the X values are the left edge of the text, as
   * canvas.drawText expects.
   */
  private float expandedDrawY;
  private float collapsedDrawY;
  private float expandedDrawX;
  private float collapsedDrawX;
  private float currentDrawX;
  private float currentDrawY;

  /**
   * Pixel sizes that stay at 15 until a setter or a text appearance replaces them.
   */
  private float expandedTextSize = 15;
  private float collapsedTextSize = 15;

  private ColorStateList collapsedColor;
  private ColorStateList expandedColor;

  /**
   * Size last applied to textPaint; it is always collapsedTextSize or expandedTextSize, and sizes
   * in between are reached through scale.
   */
  private float currentTextSize;

  private CharSequence text;
  /**
   * Text after ellipsizing to the available width; null forces calculateTextParams to rebuild it.
   */
  private CharSequence displayedText;
  private boolean useTexture;
  private Bitmap expandedTexture;
  private Paint texturePaint;
  private float textureAscent;
  private float textureDescent;
  /**
   * Ratio of the interpolated size to expandedTextSize, or exactly 1 when the size is at either
   * end size.
   */
  private float scale;
  
  private Typeface collapsedTypeface;
  private Typeface expandedTypeface;
  
  private Typeface currentTypeface;

  private final TextPaint textPaint;

  /**
   * Set by the bounds setters and cleared when calculateTextParams re-ellipsizes, so a bounds
   * change forces new truncation.
   */
  private boolean boundsChanged;

  private Interpolator positionInterpolator;
  private Interpolator textSizeInterpolator;
  /**
   * Drawable state used to pick colours; null means each ColorStateList's default colour is used.
   */
  private int[] state;

  private float collapsedShadowRadius;
  private float collapsedShadowDx;
  private float collapsedShadowDy;
  private int collapsedShadowColor;

  private float expandedShadowRadius;
  private float expandedShadowDx;
  private float expandedShadowDy;
  private int expandedShadowColor;

  /**
   * True only when both rectangles have positive width and height; draw paints nothing while it is
   * false.
   */
  private boolean hasValidBounds;

  public CollapsingTextHelper(View view) {
    this.view = view;
    // Anti-aliasing plus subpixel positioning keep glyph placement smooth while the text moves by
    // fractions of a pixel.
    textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
    collapsedBounds = new Rect();
    expandedBounds = new Rect();
    currentBounds = new RectF();
  }

  public void setTextSizeInterpolator(Interpolator interpolator) {
    textSizeInterpolator = interpolator;
    recalculate();
  }

  public void setPositionInterpolator(Interpolator interpolator) {
    positionInterpolator = interpolator;
    recalculate();
  }

  /**
   * Recalculates only on an actual change, so setting the same size again costs nothing.
   */
  public void setExpandedTextSize(float textSize) {
    if (expandedTextSize != textSize) {
      expandedTextSize = textSize;
      recalculate();
    }
  }

  // 设置折叠状态文本颜色
  public void setCollapsedTextColor(ColorStateList textColor) {
    // Compares by reference, so an equal but distinct ColorStateList still triggers a
    // recalculation.
    if (collapsedColor != textColor) {
      collapsedColor = textColor;
      recalculate();
    }
  }

  // 设置展开时文本颜色
  public void setExpandedTextColor(ColorStateList textColor) {
    if (expandedColor != textColor) {
      expandedColor = textColor;
      recalculate();
    }
  }

  public void setExpandedBounds(int left, int top, int right, int bottom) {
    // An unchanged rectangle is ignored. A change only flags boundsChanged and rechecks validity;
    // nothing is laid out until recalculate runs.
    if (!rectEquals(expandedBounds, left, top, right, bottom)) {
      expandedBounds.set(left, top, right, bottom);
      boundsChanged = true;
      updateHasValidBounds();
    }
  }

  public void setCollapsedBounds(int left, int top, int right, int bottom) {
    if (!rectEquals(collapsedBounds, left, top, right, bottom)) {
      collapsedBounds.set(left, top, right, bottom);
      boundsChanged = true;
      updateHasValidBounds();
    }
  }
  
  // 验证边界是否可用
  void updateHasValidBounds() {
    // Example: a collapsed rectangle of (0,0,100,0) has height 0, so this is false and draw skips
    // the text.
    hasValidBounds = collapsedBounds.width() > 0
        && collapsedBounds.height() > 0
        && expandedBounds.width() > 0
        && expandedBounds.height() > 0;
  }

  // 设置展开后文本重力
  public void setExpandedTextGravity(int gravity) {
    if (expandedGravity != gravity) {
      expandedGravity = gravity;
      recalculate();
    }
  }

  // 返回展开后文本重力
  public int getExpandedTextGravity() {
    return expandedGravity;
  }

  // 设置折叠后文本重力
  public void setCollapsedTextGravity(int gravity) {
    if (collapsedGravity != gravity) {
      collapsedGravity = gravity;
      recalculate();
    }
  }

  //返回折叠后文本重力
  public int getCollapsedTextGravity() {
    return collapsedGravity;
  }

  // 设置折叠后文本样式
  public void setCollapsedTextAppearance(int resId) {
    // Colour and size are replaced only when the appearance defines them, so earlier values
    // survive otherwise.
    TintTypedArray a = TintTypedArray.obtainStyledAttributes(view.getContext(), resId, R.styleable.TextAppearance);
    if (a.hasValue(R.styleable.TextAppearance_android_textColor)) {
      collapsedColor = a.getColorStateList(R.styleable.TextAppearance_android_textColor);
    }
    if (a.hasValue(R.styleable.TextAppearance_android_textSize)) {
      collapsedTextSize = a.getDimensionPixelSize(
          R.styleable.TextAppearance_android_textSize, (int) collapsedTextSize);
    }

    // Shadow attributes are always overwritten, with 0 meaning a transparent colour, no offset and
    // no blur when the appearance omits them.
    collapsedShadowColor = a.getInt(R.styleable.TextAppearance_android_shadowColor, 0);
    collapsedShadowDx = a.getFloat(R.styleable.TextAppearance_android_shadowDx, 0f);
    collapsedShadowDy = a.getFloat(R.styleable.TextAppearance_android_shadowDy, 0f);
    collapsedShadowRadius = a.getFloat(R.styleable.TextAppearance_android_shadowRadius, 0f);

    // Recycled before loadTypeface opens its own attribute array.
    a.recycle();

    // On API 16 and later the typeface is replaced by the appearance's font family, and by null
    // when none is given; getCollapsedTypeface then reports Typeface.DEFAULT.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      collapsedTypeface = loadTypeface(resId);
    }

    recalculate();
  }

  // 设置展开后文本样式
  public void setExpandedTextAppearance(int resId) {
    TintTypedArray a = TintTypedArray.obtainStyledAttributes(view.getContext(), resId, R.styleable.TextAppearance);
    if (a.hasValue(R.styleable.TextAppearance_android_textColor)) {
      expandedColor = a.getColorStateList(R.styleable.TextAppearance_android_textColor);
    }
    if (a.hasValue(R.styleable.TextAppearance_android_textSize)) {
      expandedTextSize = a.getDimensionPixelSize(
          R.styleable.TextAppearance_android_textSize, (int) expandedTextSize);
    }

    expandedShadowColor = a.getInt(R.styleable.TextAppearance_android_shadowColor, 0);
    expandedShadowDx = a.getFloat(R.styleable.TextAppearance_android_shadowDx, 0f);
    expandedShadowDy = a.getFloat(R.styleable.TextAppearance_android_shadowDy, 0f);
    expandedShadowRadius = a.getFloat(R.styleable.TextAppearance_android_shadowRadius, 0f);

    a.recycle();

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      expandedTypeface = loadTypeface(resId);
    }

    recalculate();
  }

  /**
   * Returns a normal-style Typeface for the resource's fontFamily, or null when the attribute is
   * absent; the array is recycled on both paths.
   */
  private Typeface loadTypeface(int resId) {
    TypedArray a = view.getContext().obtainStyledAttributes(resId, new int[] {
        android.R.attr.fontFamily
    });
    try {
      String family = a.getString(0);
      if (family != null) {
        return Typeface.create(family, Typeface.NORMAL);
      }
    } finally {
      a.recycle();
    }

    return null;
  } 

  // 设置折叠后文本字体
  public void setCollapsedTypeface(Typeface typeface) {
    if (typefaceChanged(collapsedTypeface, typeface)) {
      collapsedTypeface = typeface;
      recalculate();
    }
  }

  // 设置展开后文本字体
  public void setExpandedTypeface(Typeface typeface) {
    if (typefaceChanged(expandedTypeface, typeface)) {
      expandedTypeface = typeface;
      recalculate();
    }
  }
  
  // 统一设置折叠与展开后文本字体
  public void setTypefaces(Typeface typeface) {
    // Assigns both styles without a change check, so it always recalculates.
    expandedTypeface = collapsedTypeface = typeface;
    recalculate();
  }
  
  public Typeface getCollapsedTypeface() {
    return collapsedTypeface != null ? collapsedTypeface : Typeface.DEFAULT;
  }
  
  public Typeface getExpandedTypeface() {
    return expandedTypeface != null ? expandedTypeface : Typeface.DEFAULT;
  }

  // 设置展开率
  public void setExpansionFraction(float fraction) {
    // Example: 1.3 becomes 1 and -0.2 becomes 0. Only the interpolated values are redone, so the
    // end positions from the last recalculate must already be current.
    fraction = MathUtils.clamp(fraction, 0f, 1f);

    if (fraction != expandedFraction) {
      expandedFraction = fraction;
      calculateInterpolatedOffsets();
    }
  }

  // 设置绘制状态, 颜色随状态变化时重新计算
  public final boolean setState(final int[] state) {
    // Returns true only when a colour depends on state and a recalculation was therefore run;
    // otherwise the state is stored for later use.
    this.state = state;

    if (hasStatefulColor()) {
      recalculate();
      return true;
    }

    return false;
  }

  // 判断折叠/展开颜色是否随状态变化
  final boolean hasStatefulColor() {
    return (collapsedColor != null && collapsedColor.isStateful())
        || (expandedColor != null && expandedColor.isStateful());
  }

  // 获取展开率
  public float getExpansionFraction() {
    return expandedFraction;
  }

  // 返回收缩后的字体大小
  public float getCollapsedTextSize() {
    return collapsedTextSize;
  }
  
  // 根据展开率进行插值
  private void calculateInterpolatedOffsets() {
    interpolateValues(expandedFraction);
  }

  // 计算插值过程中当前的值, 包括尺寸 颜色, 坐标, 阴影大小等
  private void interpolateValues(float fraction) {
    // Order matters: bounds and position first, then size (which sets scale and the paint), then
    // colour and shadow on that paint, then an invalidate.
    interpolateBounds(fraction);
    currentDrawX = lerp(expandedDrawX, collapsedDrawX, fraction, positionInterpolator); // 确定X的位置
    currentDrawY = lerp(expandedDrawY, collapsedDrawY, fraction, positionInterpolator); // 确定Y的位置

    // Example: expanded 30, collapsed 15, linear fraction 0.5 gives 22.5; calculateTextParams then
    // keeps the paint at 30 with scale 0.75.
    updateTextureUsage(lerp(expandedTextSize, collapsedTextSize, fraction,
            textSizeInterpolator));  // 确定文本大小

    // Reference comparison again. When both names hold the same list, the collapsed colour is used
    // at every fraction. collapsedColor must be non-null by the time this runs.
    if (collapsedColor != expandedColor) {  // 确定颜色插值
      // If the collapsed and expanded text colors are different, blend them based on the
      // fraction
      textPaint.setColor(blendColors(getCurrentExpandedColor(), getCurrentCollapsedColor(),
          fraction));
    } else {
      textPaint.setColor(getCurrentCollapsedColor());
    }

    // Shadow values are mixed linearly and ignore positionInterpolator and textSizeInterpolator.
    textPaint.setShadowLayer(
        lerp(expandedShadowRadius, collapsedShadowRadius, fraction, null),
        lerp(expandedShadowDx, collapsedShadowDx, fraction, null),
        lerp(expandedShadowDy, collapsedShadowDy, fraction, null),
        blendColors(expandedShadowColor, collapsedShadowColor, fraction));

    ViewCompat.postInvalidateOnAnimation(view);  // 刷新视图
  }

  // 获取展开后颜色
  private int getCurrentExpandedColor() {
    if (state != null) {
      // Falls back to 0, a fully transparent colour, when no entry matches the state.
      return expandedColor.getColorForState(state, 0);
    } else {
      return expandedColor.getDefaultColor();
    }
  }

  // 获取折叠后颜色
  private int getCurrentCollapsedColor() {
    if (state != null) {
      return collapsedColor.getColorForState(state, 0);
    } else {
      return collapsedColor.getDefaultColor();
    }
  }

  /**
   * Lays the text out twice, at the collapsed and then the expanded size, to measure each
   * ellipsized width and derive both anchor points. Because calculateTextParams overwrites the
   * current size, the size is saved first and reapplied at the end.
   */
  private void calculateBaseOffsets() {
	// 保存当前文本大小
    final float currentTextSize = this.currentTextSize;

    // Calculate the collapsed text position
    calculateTextParams(collapsedTextSize);  // 设置文本参数并截断文本
    // A null displayedText (no text set) counts as width 0, which anchors the text at the left or
    // centre point itself.
    float width = displayedText != null
        ? textPaint.measureText(displayedText, 0, displayedText.length()) : 0;  // 折叠状态文本宽度
    final int collapsedAbsGravity = GravityCompat.getAbsoluteGravity(collapsedGravity,
    						isRtl ? View.LAYOUT_DIRECTION_RTL
    						:View.LAYOUT_DIRECTION_LTR);  // 实际算上水平方向后的重力值
    switch (collapsedAbsGravity & Gravity.VERTICAL_GRAVITY_MASK) {
      case Gravity.BOTTOM:
        // Baseline on the bottom edge, so descenders hang below the rectangle.
        collapsedDrawY = collapsedBounds.bottom;
        break;
      case Gravity.TOP:
        // ascent is negative, so with top 10 and ascent -12 the baseline lands at 22, one ascent
        // below the top.
        collapsedDrawY = collapsedBounds.top - textPaint.ascent();
        break;
      case Gravity.CENTER_VERTICAL:
      default:
        // Example: ascent -12 and descent 4 give a height of 16 and an offset of 8 - 4 = 4, so the
        // baseline sits 4 px below centerY.
        float textHeight = textPaint.descent() - textPaint.ascent();
        float textOffset = (textHeight / 2) - textPaint.descent();
        collapsedDrawY = collapsedBounds.centerY() + textOffset;
        break;
    }

    float centerX;
    // Gravity is already absolute here, so start/end arrive as left/right. Example: width 40
    // centred in 0..100 starts at 30.
    switch (collapsedAbsGravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
      case Gravity.CENTER_HORIZONTAL:
        centerX = collapsedBounds.centerX() - (width / 2);
        break;
      case Gravity.RIGHT:
        centerX = collapsedBounds.right - width;
        break;
      case Gravity.LEFT:
      default:
        centerX = collapsedBounds.left;
        break;
    }
    collapsedDrawX = centerX;  // 获取折叠后X位置

    // The same placement is repeated with the expanded size, gravity and bounds.
    calculateTextParams(expandedTextSize);  // 同上, 按展开状态设置
    width = displayedText != null
        ? textPaint.measureText(displayedText, 0, displayedText.length()) : 0;
    final int expandedAbsGravity = GravityCompat.getAbsoluteGravity(
    													expandedGravity,
        												isRtl ? View.LAYOUT_DIRECTION_RTL
        														:View.LAYOUT_DIRECTION_LTR);
    switch (expandedAbsGravity & Gravity.VERTICAL_GRAVITY_MASK) {
      case Gravity.BOTTOM:
        expandedDrawY = expandedBounds.bottom;
        break;
      case Gravity.TOP:
        expandedDrawY = expandedBounds.top - textPaint.ascent();
        break;
      case Gravity.CENTER_VERTICAL:
      default:
        float textHeight = textPaint.descent() - textPaint.ascent();
        float textOffset = (textHeight / 2) - textPaint.descent();
        expandedDrawY = expandedBounds.centerY() + textOffset;
        break;
    }

    switch (expandedAbsGravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
      case Gravity.CENTER_HORIZONTAL:
        centerX = expandedBounds.centerX() - (width / 2);
        break;
      case Gravity.RIGHT:
        centerX = expandedBounds.right - width;
        break;
      case Gravity.LEFT:
      default:
        centerX = expandedBounds.left;
        break;   
    }
    expandedDrawX = centerX;  // 展开状态文本的X坐标

    // The cached bitmap was drawn for the old size and text, so it is dropped before the saved
    // size is reapplied.
    releaseTexture();
    // Now reset the text size back to the original
    updateTextureUsage(currentTextSize);
  }

  // 对展开与折叠状态下的矩形进行插值, 确定不同状态下的矩形
  private void interpolateBounds(float fraction) {
    currentBounds.left = lerp(expandedBounds.left, collapsedBounds.left,
        fraction, positionInterpolator);
    currentBounds.top = lerp(expandedDrawY, collapsedDrawY,
        fraction, positionInterpolator);
    currentBounds.right = lerp(expandedBounds.right, collapsedBounds.right,
        fraction, positionInterpolator);
    currentBounds.bottom = lerp(expandedBounds.bottom, collapsedBounds.bottom,
        fraction, positionInterpolator);
  }

  // 绘制
  public void draw(Canvas canvas) {
    // Save and restore keep the scale below from leaking into the caller's later drawing.
    final int saveCount = canvas.save();

    if (displayedText != null && hasValidBounds) { 
      final float x = currentDrawX;
      float y = currentDrawY;
      // 是否使用纹理绘制
      final boolean drawTexture = useTexture && expandedTexture != null;

      float ascent = 0;
      // 纹理模式
      if (drawTexture) {
        // The bitmap's ascent was captured at the expanded size, so it is multiplied by the same
        // scale as the text.
        ascent = textureAscent * scale;
        final float descent = textureDescent * scale;
      } else {
        ascent = textPaint.ascent() * scale;
        final float descent = textPaint.descent() * scale;
      }

      if (drawTexture) {
        // A bitmap is placed by its top-left corner, so y moves up from the baseline by the
        // (negative) scaled ascent.
        y += ascent;
      }

      if (scale != 1f) {
        // Scaling around (x, y) keeps the anchor point fixed while the text grows or shrinks.
        canvas.scale(scale, scale, x, y);
      }

      if (drawTexture) {
        canvas.drawBitmap(expandedTexture, x, y, texturePaint);
      } else {
          canvas.drawText(displayedText, 0, displayedText.length(), x, y, textPaint);
      }
    }

    canvas.restoreToCount(saveCount);
  }

  // 判断字符串是否为RTL
  private boolean isRtlText(CharSequence text) {
    // The first strong directional character decides; text with none falls back to the view's
    // layout direction.
    final boolean defaultIsRtl = ViewCompat.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL;
    return (defaultIsRtl ? TextDirectionHeuristicsCompat.FIRSTSTRONG_RTL : TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR).isRtl(text, 0, text.length());
  }

//Whether we can draw using a scaling texture
  private void updateTextureUsage(float fontSize) {
    calculateTextParams(fontSize);
    // A texture is used only below API 18 and only while the size is between the two end sizes.
    useTexture = USE_SCALING_TEXTURE && scale != 1f;
    if (useTexture) {
      ensureExpandedTexture();
    }
    ViewCompat.postInvalidateOnAnimation(view);
  }

  private boolean typefaceChanged(Typeface current, Typeface target) {
    // Null-safe inequality: two nulls count as unchanged, and exactly one null counts as changed.
    return (current != null && !current.equals(target))
        || (current == null && target != null);
  }

  /**
   * 计算文本的属性等
   * 设置实际指定字体大小, 字体, 线性绘制等, 并用TextUtils.ellipsize按可用宽度截断文本
   */
  private void calculateTextParams(float fontSize) {
    // With no text set, the paint and displayedText are left untouched.
    if (text == null) {
      return;
    }

    final float collapsedWidth = collapsedBounds.width();
    final float expandedWidth = expandedBounds.width();

    float availableWidth;
    float newTextSize;
    boolean updateDrawText = false;

    // Sizes within 0.001 of the collapsed size use the collapsed setup at scale 1; every other
    // size is drawn from the expanded setup.
    if (isClose(fontSize, collapsedTextSize)) {  // fontSize是否趋近于collapsedTextSize
    	// fontSize趋近于 collapsedTextSize 
      newTextSize = collapsedTextSize;
      scale = 1f;
      if(typefaceChanged(currentTypeface, collapsedTypeface)) { // 判断字体是否发生变化
        currentTypeface = collapsedTypeface;  // 设置字体
        updateDrawText = true;
      }
      availableWidth = collapsedWidth;
    } else {   // fontSize趋近于expandedTextSize
      newTextSize = expandedTextSize;
      // 设置字体样式
      if(typefaceChanged(currentTypeface, expandedTypeface)) {
        currentTypeface = expandedTypeface;
        updateDrawText = true;
      }
      if (isClose(fontSize, expandedTextSize)) {
    	// 满足这个条件，并没有实质的区别，所以scale = fontSize / expandedTextSize = 1
        scale = 1f;
      } else {
    	// 设置实际的比例
        scale = fontSize / expandedTextSize;
      }

      // Example: collapsed 15, expanded 30 gives a ratio of 0.5. An expanded width of 300 shrinks
      // to 150, wider than a collapsed width of 100, so the limit becomes min(100 / 0.5, 300) =
      // 200. Text cut at 200 px then fits in 100 px once scaled down.
      final float textSizeRatio = collapsedTextSize / expandedTextSize;
      // This is the size of the expanded bounds when it is scaled to match the
      // collapsed bounds
      final float scaledDownWidth = expandedWidth * textSizeRatio;

      if (scaledDownWidth > collapsedWidth) {
          availableWidth = Math.min(collapsedWidth / textSizeRatio, expandedWidth);
      } else {
        availableWidth = expandedWidth;
      }
    }

    // When no width is available, the current size is not changed and only a typeface change can
    // force re-ellipsizing.
    if (availableWidth > 0){
      if (currentTextSize != newTextSize || boundsChanged || updateDrawText) {  // 更新尺寸
        currentTextSize = newTextSize;
        boundsChanged = false;
        updateDrawText = true;
      } else {
        updateDrawText = false;
      }
    }
    
    if (displayedText == null || updateDrawText) {  // 按可用宽度截断文本
      textPaint.setTextSize(currentTextSize);
      textPaint.setTypeface(currentTypeface);
      // Use linear text scaling if we're scaling
      textPaint.setLinearText(scale != 1f); // scale不为1的时候进行线性显示

      // Truncates at the end with an ellipsis so the text fits availableWidth at currentTextSize.
      final CharSequence title = TextUtils.ellipsize(text, textPaint,
          availableWidth, TextUtils.TruncateAt.END); 
      // isRtl is recomputed only when the visible text actually changes.
      if (!TextUtils.equals(title, displayedText)) {
          displayedText = title;
          isRtl = isRtlText(displayedText);
      }
    }
  }

  // 构建用来在scale时显示展开状态文本的纹理
  private void ensureExpandedTexture() {
	// 如果纹理不存在并且展开状态文本(不带scale) 可用
    if (expandedTexture != null || expandedBounds.isEmpty()
    		|| TextUtils.isEmpty(displayedText)) {
      // A texture is built once and then reused until releaseTexture clears it; an empty rectangle
      // or empty text builds nothing.
      return;
    }

    // Update the text paint to the expanded text size, but with scaling removed
    interpolateValues(0);
    textureAscent = textPaint.ascent();
    textureDescent = textPaint.descent();

    // Size of the unscaled text in whole pixels; the text is drawn with its baseline at h -
    // descent so the descenders fit inside.
    final int w = Math.round(textPaint.measureText(displayedText, 0, displayedText.length()));
    final int h = Math.round(textureDescent - textureAscent);

    // Zero size leaves expandedTexture null, so draw falls back to drawText.
    if (w <= 0 || h <= 0) {
      return; // If the width or height are 0, return
    }
    // 以下是创建纹理
    expandedTexture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

    final Canvas c = new Canvas(expandedTexture);
    c.drawText(displayedText, 0, displayedText.length(), 
  		  0, h - textPaint.descent(), textPaint);

    // Bitmap filtering smooths the texture when draw scales it.
    if (texturePaint == null) {
      texturePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }
  }

  // 重新计算
  public void recalculate() {
    // Nothing is computed while the view has zero width or height, so changes made before layout
    // show only at a later recalculate.
    if (view.getHeight() > 0 && view.getWidth() > 0) {
      calculateBaseOffsets();
      calculateInterpolatedOffsets();
    }
  }

  // 设置需要显示的文本
  public void setText(CharSequence text) {
    // Null always passes and resets; text equal to the current text is ignored.
    if (text == null || !text.equals(this.text)) {
      this.text = text;

      // Clearing displayedText and the texture forces both to be rebuilt for the new text.
      displayedText = null;
      releaseTexture();

      recalculate();
    }
  }

  // 返回文本
  public CharSequence getText() {
    return text;
  }

  // 释放纹理
  private void releaseTexture() {
	// Release the texture since it's no longer being used
    if(expandedTexture != null) {
    	expandedTexture.recycle();
    	expandedTexture = null;
    }
  }

  // 判断与目标值是否接近 （是否小于0.001）
  private static boolean isClose(float value, float targetValue) {
    return Math.abs(value - targetValue) < 0.001f;
  }

  // 取出折叠状态下文本的颜色值
  public ColorStateList getCollapsedTextColor() {
    return collapsedColor;
  }

  // 确定两个颜色间的过渡颜色
  private static int blendColors(int color1, int color2, float ratio) {
    // Mixes each ARGB channel linearly and then truncates. Example: ratio 0.25 from red 200 to 100
    // gives 200 × 0.75 + 100 × 0.25 = 175.
    final float inverseRatio = 1f - ratio;
    // 将int数值化为alpha ,red, green, blue数值的结果
    // 注意Color.alpha(color1)与Color.alpha(color2)可能不同
    final float a = (Color.alpha(color1) * inverseRatio) + (Color.alpha(color2) * ratio);
    final float r = (Color.red(color1) * inverseRatio) + (Color.red(color2) * ratio);
    final float g = (Color.green(color1) * inverseRatio) + (Color.green(color2) * ratio);
    final float b = (Color.blue(color1) * inverseRatio) + (Color.blue(color2) * ratio);
    return Color.argb((int) a, (int) r, (int) g, (int) b);
  }

  // 在startValue 与 endValue之间的过渡值
  private static float lerp(float startValue, float endValue, float fraction,
      Interpolator interpolator) {
    // The interpolator reshapes the fraction before the linear mix; null keeps it linear.
    if (interpolator != null) {
      fraction = interpolator.getInterpolation(fraction);
    }
    return AnimationUtils.lerp(startValue, endValue, fraction);
  }

  private static boolean rectEquals(Rect r, int left, int top, int right, int bottom) {
    return !(r.left != left || r.top != top || r.right != right || r.bottom != bottom);
  }
}
