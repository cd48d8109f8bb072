/*
 * Declares one callback taking two MotionEvents and x, y velocities, returning a boolean.
 */
package unnamed;

import android.view.MotionEvent;

public interface FlingListener {
    boolean onFling(MotionEvent mStartEvent, MotionEvent ev, float velocityX, float velocityY);
}
