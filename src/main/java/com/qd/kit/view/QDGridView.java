/*
 * Grid view that measures its height to fit every row, so it shows all items at full height rather
 * than scrolling inside the parent's height.
 */
package com.qd.kit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Description: 自定义GridView(高度随内容完全展开)
 */

public class QDGridView extends GridView {

    public QDGridView(Context context) {
        super(context);
    }

    public QDGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QDGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The AT_MOST limit uses the largest size the spec can encode, so GridView counts every
        // row's height.
        int expandSpec=MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
