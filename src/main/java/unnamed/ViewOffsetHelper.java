package unnamed;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Keeps a view shifted by stored offsets from the position its last layout gave it.
 */
public class ViewOffsetHelper {
    private final View view;

    private int layoutTop;
    private int layoutLeft;
    private int topAndBottomOffset;
    private int leftAndRightOffset;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    /**
     * Call after every layout pass. It records the laid-out top and left, then applies the stored
     * offsets on top of them.
     */
    public void onViewLayout() {
        // Grab the original offsets
        layoutTop = view.getTop();
        layoutLeft = view.getLeft();

        // Now offset us correctly
        applyOffsets();
    }

    /**
     * Each argument is the wanted offset minus the shift already present. Example: layoutTop 100,
     * current top 110 and offset 30 give 20.
     */
    private void applyOffsets() {
        ViewCompat.offsetTopAndBottom(
                view,
                topAndBottomOffset - (view.getTop() - layoutTop));
        ViewCompat.offsetLeftAndRight(
                view,
                leftAndRightOffset - (view.getLeft() - layoutLeft));
    }

    /**
     * Set the top and bottom offset. This will be added to any offset applied by the view's
     * layout.
     *
     * @param offset the offset in px.
     * @return true if the offset has changed
     */
    public boolean setTopAndBottomOffset(int offset) {
        if (topAndBottomOffset != offset) {
            topAndBottomOffset = offset;
            applyOffsets();
            return true;
        }
        return false;
    }

    /**
     * Set the left and right offset. This will be added to any offset applied by the view's
     * layout.
     *
     * @param offset the offset in px.
     * @return true if the offset has changed
     */
    public boolean setLeftAndRightOffset(int offset) {
        if (leftAndRightOffset != offset) {
            leftAndRightOffset = offset;
            applyOffsets();
            return true;
        }
        return false;
    }

    public int getTopAndBottomOffset() {
        return topAndBottomOffset;
    }

    public int getLayoutTop() {
        return layoutTop;
    }
}
