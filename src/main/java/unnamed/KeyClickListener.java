/*
 * Handles soft-key clicks by the clicked view's String tag. "done" hides the keyboard and
 * "backspace" deletes from the cipher buffer and the text operators. "shift" and the "change" tags
 * switch case or layout, and "left" and "right" move the display cursor. Any other tag is a
 * character to insert. Insertion is limited by MAX_LENGTH and canInput. IS_ENCRYPT,
 * IS_NEED_TEXTVIEW and IS_PASSWORD_NEED_SHOW decide whether the character or an asterisk goes into
 * inputText and displayText, and whether a 500 ms mask thread starts.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import cn.passguard.PassGuardEdit;
import cn.passguard.w;

/**
 * 软键盘的触摸点击事件
 * 
 */
final class KeyClickListener implements OnClickListener {
	PassGuardKeyboardView keyboard;

	KeyClickListener(PassGuardKeyboardView view) {
		keyboard = view;
	}

	public final void onClick(final View v) {
		final String view_info = ((String)v.getTag());
		if ((Boolean)keyboard.getConfig(w.IS_BUTTON_NEED_PRESS_ANIM)) {//是否需要按钮效果
			// Hides every preview bubble so none stays on screen after the click.
			for (int i = 0; i < keyboard.previewKeys.length; ++i)
				keyboard.hideKeyPreview(keyboard.previewKeys[i]);
		}
		if (view_info.equals("done")) {//完成
			keyboard.hideKeyboard();
		}
		else if (view_info.equals("")) {//内容为空
		}
		else if (view_info.equals("backspace")) {
			keyboard.deleteCipherChar();//删除字符
			keyboard.inputText.delete();
			if ((Boolean)keyboard.getConfig(w.IS_NEED_TEXTVIEW))
				keyboard.displayText.delete();
			PassGuardEdit.a(view_info);
		}
		else if (view_info.equals("shift")) {
			// Without caps lock, shift toggles case once and shiftOn marks that as one-shot. With
			// caps lock, starting from both flags false, a press sets shiftOn and capsLocked to
			// true. The next press toggles case, leaves shiftOn true and sets capsLocked to false.
			if (keyboard.capsLockEnabled == false) {//是否可以大小写切换
				keyboard.toggleLetterCase();
				keyboard.shiftOn = !keyboard.shiftOn;
			} else {
				keyboard.shiftOn = !keyboard.shiftOn;		
				keyboard.updateShiftKey();//大小写键变换花样
				if (keyboard.capsLocked == true) {
					keyboard.toggleLetterCase();
					keyboard.shiftOn = !keyboard.shiftOn;
				}
				keyboard.capsLocked = !keyboard.capsLocked;
			}
		}
		else if (view_info.equals("changeletter")
				|| view_info.equals("changenumber")
				|| view_info.equals("changespecial")) {
			keyboard.switchKeyboard(view_info);
		}
		else if (view_info.equals("left")) {//光标左移
			keyboard.displayText.moveCursorLeft();
		}
		else if (view_info.equals("right")) {//光标右移
			keyboard.displayText.moveCursorRight();
		}
		else {//其他的需要插入的情况
			// inputText holds one character, real or asterisk, per accepted key, so MAX_LENGTH
			// counts keys.
			if (keyboard.inputText.getText().length() < (Integer)keyboard.getConfig(w.MAX_LENGTH)//最长长度
					&& keyboard.canInput(view_info) == true) {
				// appendCipherChar gets the real key value whatever the fields display.
				keyboard.appendCipherChar(view_info);
				if ((Boolean)keyboard.getConfig(w.IS_ENCRYPT)) {//是否需要加密
					if ((Boolean)keyboard.getConfig(w.IS_NEED_TEXTVIEW)) {//需要textview？
						if (((Boolean)keyboard.getConfig(w.IS_PASSWORD_NEED_SHOW)) == false) {   //不用密码显示，密文显示
							keyboard.displayText.insert("*");
							keyboard.inputText.insert("*");
							PassGuardEdit.a("*");
						} else {
							// displayText briefly shows the real character while inputText only
							// gets an asterisk. TextMaskDelayThread masks displayText after 500
							// ms.
							keyboard.stopMaskThread();
							keyboard.displayText.insert(view_info);
							keyboard.maskThread = new TextMaskDelayThread(KeyClickListener.this);
							keyboard.maskThread.start();
							keyboard.inputText.insert("*");
						}
					} else {
						if (((Boolean)keyboard.getConfig(w.IS_PASSWORD_NEED_SHOW)) == false) {
							keyboard.inputText.insert("*");
						} else {
							// Without a display field, inputText shows the real character itself
							// until MaskDelayThread masks it after 500 ms.
							keyboard.stopMaskThread();
							keyboard.inputText.insert(view_info);
							keyboard.maskThread = new MaskDelayThread(KeyClickListener.this);
							keyboard.maskThread.start();
						}
					}
				} else {//不需要加密
					if ((Boolean)keyboard.getConfig(w.IS_NEED_TEXTVIEW)) {
						keyboard.displayText.insert(view_info);
					}
					keyboard.inputText.insert(view_info);
					PassGuardEdit.a(view_info);
				}
			}
			// The reorder runs on every character-key press, even when the length limit or
			// canInput rejected the character.
			if ((((Integer)keyboard.getConfig(w.IS_REORDER)).intValue() & PassGuardKeyboardView.REORDER_ON_INPUT) != 0) {//乱序键盘
				keyboard.reorderKeys();
			}
			// A one-shot shift is cleared after a single character key.
			if (keyboard.shiftOn == true) {//大写
				keyboard.shiftOn = !keyboard.shiftOn;
				keyboard.toggleLetterCase();
			}
		}
	}
}
