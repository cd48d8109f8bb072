/*
 * A long press sets the keyboard's deleting flag and starts RepeatDeleteThread. That thread
 * repeats deletions until KeyReleaseListener clears the flag.
 */
package unnamed;

import android.view.View;
import android.view.View.OnLongClickListener;

/**
 * 玩键盘删除键的长按事件
 * 
 */
final class KeyLongPressListener implements OnLongClickListener {
	PassGuardKeyboardView keyboard;

	KeyLongPressListener(PassGuardKeyboardView view) {
		keyboard = view;
	}

	public final boolean onLongClick(View v) {
		keyboard.deleting = true;
		new RepeatDeleteThread(this).start();	
		return false;
	}
}
