/*
 * Clears the keyboard's deleting flag when a key touch ends or is cancelled. RepeatDeleteThread
 * leaves its loop at its next check of the flag.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * 松开按下的按键触摸事件
 * 
 */
final class KeyReleaseListener implements OnTouchListener {
	private PassGuardKeyboardView keyboard;

	KeyReleaseListener(PassGuardKeyboardView view) {
		keyboard = view;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL)
			keyboard.deleting = false;
		// Returning false lets the view keep handling the touch for clicks and long presses.
		return false;
	}
}
