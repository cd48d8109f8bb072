/*
 * Shows an enlarged preview of a pressed key and hides it on release or cancel. Only
 * single-character tags other than space get a preview, never on the numeric pad, and only in
 * portrait orientation (1).
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import cn.passguard.w;

/**
 * 按下的按键预显示的触摸事件
 * 
 */
final class KeyPreviewTouchListener implements OnTouchListener {
	private PassGuardKeyboardView keyboard;

	KeyPreviewTouchListener(PassGuardKeyboardView view) {
		keyboard = view;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		String str = (String) v.getTag();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int[] position = new int[2];
			v.getLocationOnScreen(position);

			int WindowWidth, WindowHeight;
			// The shift by one doubles the size, so a 40×60 key gets an 80×120 preview window,
			// anchored at the key's screen centre.
			WindowWidth = v.getWidth() << 1;
			WindowHeight = v.getHeight() << 1;
			if ((Boolean)keyboard.getConfig(w.IS_NUMPAD) == true)
				break;
			else {
				if (str.length() == 1 && str.compareTo(" ") != 0) {
					int id = keyboard.context.getResources().getConfiguration().orientation;
					if (id == 1) {
						keyboard.showKeyPreview(str, position[0] + v.getWidth() / 2,
								position[1] + v.getHeight() / 2,
								WindowWidth, WindowHeight, position);
					}
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if((Boolean)keyboard.getConfig(w.IS_NUMPAD) == true)
				break;
			else {
				if (str.length() == 1 && str.compareTo(" ") != 0) {
					int id = keyboard.context.getResources().getConfiguration().orientation;
					if (id == 1) {
						keyboard.hideKeyPreview(str);
					}
				}
			}
			break;
		}
		// Returning false leaves the touch unconsumed, so the view's click handling still runs.
		return false;
	}
}
