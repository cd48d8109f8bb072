package com.garlevel.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view of the loading indicator that LoadingAnimation runs on.
 */
public class LoadingProgressImageView extends ImageView {

    public LoadingProgressImageView(Context context) {
        super(context);
    }

    public LoadingProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
