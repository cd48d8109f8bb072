/*
 * Keeps the typed characters in the PsdEditText's input buffer while the field itself shows one
 * bullet per character. onTextChanged mirrors insertions and deletions into the buffer.
 * afterTextChanged then replaces the visible text with bullets and restores the caret.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.garvira.pay.widget.PsdEditText;

public class PsdTextWatcher implements TextWatcher {

	final PsdEditText editText;

	public PsdTextWatcher(PsdEditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		editText.onInputChanged();

		String inputStr = s.toString();
		// The watcher's own setText swaps "••c" for "•••", with before and count both 3, so that
		// change is skipped and the buffer keeps "abc".
		if (PsdEditText.isMaskedText(editText, inputStr) && before == count) {
			return;
		}

		// Typing "c" after "ab" gives start 2 and count 1, so "c" is inserted at 2 and the saved
		// caret index becomes 3.
		if (before == 0) { // 输入字符
			int begin = start;
			int end = count + start;
			String subString = inputStr.substring(begin, end);

			PsdEditText.getInputBuffer(editText).insert(begin, subString);
			PsdEditText.setSelectionPending(editText, true);
			PsdEditText.setSelectionIndex(editText, end);
			editText.setSelection(end);
		} else { // 删除字符
			PsdEditText.getInputBuffer(editText).delete(start, start + before);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		String tmp = editText.getText().toString();
		if (!TextUtils.isEmpty(tmp) && editText.isFocusable()) {
			editText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		} else {
			editText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
		}
		boolean instanceStr = PsdEditText.isMaskedText(editText, tmp);
		// Stopping on masked or empty text ends the loop that the setText below would otherwise
		// restart.
		if (instanceStr || tmp.length() == 0) {
			return;
		}

		// 用圆点替换显示的明文
		String tm2 = "";
		String ch = String.valueOf('\u2022');
		for (int i = 0; i < tmp.length(); i++)
			tm2 += ch;

		editText.setText(tm2);
		// setText moves the caret, so the saved index is applied once and the flag is cleared.
		if (PsdEditText.isSelectionPending(editText)) {
			PsdEditText.setSelectionPending(editText, false);
			editText.setSelection(PsdEditText.getSelectionIndex(editText));
		}
	}
}
