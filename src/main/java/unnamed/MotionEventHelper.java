package unnamed;

import android.view.MotionEvent;

public class MotionEventHelper {

    /**
     * The pointer index packed into a pointer-down / pointer-up action.
     */
    public static int getActionIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
