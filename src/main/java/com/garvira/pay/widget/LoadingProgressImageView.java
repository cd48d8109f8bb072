/*
 * Image view that shows its bitmap as a fill rising from the bottom, driven by a looping
 * animation. onAttachedToWindow starts a repeating 3-second animation, and onDraw reads that
 * animation's interpolator. The interpolator's last reported value sets how much of the view's
 * height is revealed. onSizeChanged keeps the stored size and the clip rectangle in step with the
 * layout.
 */
package com.garvira.pay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import unnamed.CashierLoadingAnimation;
import unnamed.PartialLinearInterpolator;
import unnamed.PayTypeUtil;

/**
 * 加载进度显示
 *
 */
public class LoadingProgressImageView extends ImageView{

	float viewHeight;
	float viewWidth;
	
	/**
	 * SRC_IN keeps the image only where the mask rectangle was drawn.
	 */
	PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
	/**
	 * This is the reveal area: onDraw moves its top, and onSizeChanged resets all four edges.
	 */
	RectF bounds = new RectF(0, 0, 0, 0);
	
	public LoadingProgressImageView(Context context) {
		super(context);
	}
	
	public LoadingProgressImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadingProgressImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		// A new animation starts on every attach and repeats without end, restarting from the
		// beginning each cycle.
		CashierLoadingAnimation animation = new CashierLoadingAnimation(this);
		animation.setInterpolator(new PartialLinearInterpolator());
		animation.setDuration(3000);
		animation.setRepeatMode(Animation.RESTART);
		animation.setRepeatCount(Animation.INFINITE);
		startAnimation(animation);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		//if in edit mode,do a normal drawing
		if (isInEditMode()) {
			super.onDraw(canvas);
			return;
		}
		
		Drawable drawable = this.getDrawable();
		if(drawable instanceof BitmapDrawable){
			Animation animation = this.getAnimation();
			if(animation!=null){
				Interpolator interpolator = animation.getInterpolator();
				if(interpolator!=null && interpolator instanceof PartialLinearInterpolator){
					float lastValue = ((PartialLinearInterpolator)interpolator).getLastValue();
					// For example, a height of 200 and a last value of 0.25 put the top at 150, so
					// only the bottom 50 pixels of the image show.
					bounds.top = (float)(viewHeight * (1.0-lastValue));
				}
			}
			Paint paint = ((BitmapDrawable) drawable).getPaint();
			// Drawing into a layer limited to the reveal area lets the mask and the image combine
			// there without touching the rest of the canvas.
			int sc = canvas.saveLayer(bounds, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG |
				Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
				Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
				Canvas.CLIP_TO_LAYER_SAVE_FLAG);
			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(0xFF000000);
			canvas.drawRect(bounds, paint);
			
			// The paint belongs to the bitmap drawable, so its original transfer mode is restored
			// after the masked draw.
			Xfermode temp = paint.getXfermode();
			paint.setXfermode(xfermode);
			super.onDraw(canvas);
			paint.setXfermode(temp);
			canvas.restoreToCount(sc);
			// On hardware-accelerated views, the view invalidates itself after each frame to
			// request the next one.
			if(PayTypeUtil.isHoneycombOrLater() && this.isHardwareAccelerated())
				this.invalidate();
		}
		else
			super.onDraw(canvas);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.viewWidth = w;
		this.viewHeight = h;
		
		bounds.left = 0;
		bounds.top = 0;
		bounds.bottom = h;
		bounds.right = w;
	}
}
