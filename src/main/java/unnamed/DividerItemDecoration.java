/*
 * Draws dividers between RecyclerView items using the theme's listDivider drawable. The
 * constructor fixes the orientation, and getItemOffsets reserves dividerHeight pixels below every
 * item. onDraw then picks one of two draw passes: VERTICAL draws a vertical bar to the right of
 * each child except the last, and any other orientation draws a horizontal bar under every child.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 的分割线，使用主题中的 listDivider
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	private static final int[] ATTRS = new int[]{
			android.R.attr.listDivider
	};

	private Drawable divider;

	private Paint dividerPaint;

	private int orientation;              //绘制的方向  0 横向   1 纵向

	private int dividerHeight = 2;        // 分割线的高度

	private int dividerPadding = 2;

	public DividerItemDecoration(Context context, int orientation) {
		// Only LinearLayoutManager's two orientation constants are accepted; any other value
		// throws before the theme is read.
		if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL)
			throw new IllegalArgumentException("请输入正确的参数！");
		this.orientation = orientation;
		// The drawable is taken out before recycle(), which returns the TypedArray for reuse. If
		// the theme has no listDivider, it is null and both draw passes skip it.
		final TypedArray ta = context.obtainStyledAttributes(ATTRS);
		this.divider = ta.getDrawable(0);
		ta.recycle();
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		// Offsets are set rather than added, so only the bottom gap remains whichever orientation
		// is used.
		outRect.set(0, 0, 0, dividerHeight); //设置ItemView左上右下的偏移距离
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		super.onDraw(c, parent, state);
		if (orientation == LinearLayoutManager.VERTICAL) {
			drawVertical(c, parent);
		} else {
			drawHorizontal(c, parent);
		}
	}

	/**
	 * 在每个子 View 的下方绘制水平分割线
	 */
	private void drawHorizontal(Canvas canvas, RecyclerView parent) {
		final int left = parent.getPaddingLeft();
		final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// The bar starts at the child's bottom margin edge and is dividerHeight thick, filling
			// the gap reserved by getItemOffsets.
			final int top = child.getBottom() + params.bottomMargin;
			final int bottom = top + dividerHeight;
			if (divider != null) {
				divider.setBounds(left, top, right, bottom);
				divider.draw(canvas);
			}

			if (dividerPaint != null)
				canvas.drawRect(left, top, right, bottom, dividerPaint);
		}
	}

	/**
	 * 在子 View 的右侧绘制竖直分割线
	 */
	private void drawVertical(Canvas canvas, RecyclerView parent) {
		final int top = parent.getPaddingTop();
		final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
		final int childCount = parent.getChildCount();

		if (childCount == 0) return;

		/**
		 * 让分割线只画length-1次
		 */
		for (int i = 0; i < childCount - 1; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			final int left = child.getRight() + params.rightMargin; //子view的右边+子view右边的margin
			// With dividerHeight 2 and a child whose right edge plus margin is 100, the bar covers
			// x 100 to 102 over the parent's padded height.
			final int right = left + dividerHeight;
			if (divider != null) {
				divider.setBounds(left, top, right, bottom);
				divider.draw(canvas);
			}
			if (dividerPaint != null)
				canvas.drawRect(left, top, right, bottom, dividerPaint);
		}
	}


}
