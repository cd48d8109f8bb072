/*
 * Rounded image view that, once it holds an image, keeps its laid-out size within fixed bounds by
 * rewriting its own layout params while drawing. Width stays between 40dp and 80dp and height
 * between 40dp and 150dp. The image setters force a redraw so the check runs again after the
 * picture changes.
 */
package com.qd.kit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.siyamed.shapeimageview.RoundedImageView;

import unnamed.AppUtils;

/**
 * Description: 自定义圆角矩形Imageview头像,圆角图片
 */

public class QDImageView extends RoundedImageView {
    private Context context;
    public QDImageView(Context context) {
        super(context);
        this.context = context;
    }

    public QDImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public QDImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public void onDraw(Canvas canvas) {
        //判断有无图片，无图片走默认逻辑
        if (getDrawable() == null) {
            // Without an image no bounds apply.
            super.onDraw(canvas);
            return;
        }
        // Example at density 2: a 300x100px view exceeds the 160px width limit, so width becomes
        // 160. The 100px height lies inside 80–300 and is kept.
        int width = getWidth();
        int height = getHeight();
        //图片显示宽高的上下限
        int maxWidth = AppUtils.dp2px(context, 80);
        int maxHeight = AppUtils.dp2px(context, 150);
        // The 40dp lower bound is used for both width and height.
        int minWidth =  AppUtils.dp2px(context,40);
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        // The params may be shared with other views, so only this view's own size decides a new layout
        boolean outOfRange = width > maxWidth || width < minWidth || height > maxHeight || height < minWidth;
        //将宽度和高度限制在上下限之间
        if (width > maxWidth) {
            layoutParams.width = maxWidth;
        } else if (width < minWidth) {
            layoutParams.width = minWidth;
        }
        if (height > maxHeight) {
            layoutParams.height = maxHeight;
        } else if (height < minWidth) {
            layoutParams.height = minWidth;
        }

        // setLayoutParams requests a new layout, so this frame still draws at the old size and the
        // clamped size appears after the next pass. Once the size is in range, no further layout
        // is requested.
        if (outOfRange) {
            this.setLayoutParams(layoutParams);
        }
        super.onDraw(canvas);

    }

    @Override
    public void setImageResource(int resId) {
        // invalidate schedules onDraw, where the size bounds are checked against the new image.
        super.setImageResource(resId);
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        invalidate();
    }
}
