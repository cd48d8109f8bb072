/*
 * Declares one callback receiving a View and two float values.
 */
package unnamed;

import android.view.View;

public interface ViewDragListener {
    void onViewDrag(View v, float x, float y); // 视图拖拽
}
