/*
 * Hides the keyboard when a touch lands outside its window and IS_WATCH_OUTSIDE is set.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import cn.passguard.w;

/**
 * 隐藏自定义键盘的触摸事件
 * 
 */
final class OutsideTouchListener implements OnTouchListener {
	private PassGuardKeyboardView keyboard;

	OutsideTouchListener(PassGuardKeyboardView view) {
		keyboard = view;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		 // ACTION_OUTSIDE reaches only windows that watch outside touches; returning false leaves
		 // the event unconsumed.
		 if(event.getAction()==MotionEvent.ACTION_OUTSIDE && (Boolean)keyboard.getConfig(w.IS_WATCH_OUTSIDE)) {
			keyboard.hideKeyboard();//结束
		 }
		return false;
	}
}
