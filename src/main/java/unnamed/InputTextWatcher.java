/*
 * Forwards every text change to onInputChanged. After each change it shows the text bold only
 * while the text is non-empty and the field is focusable.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.garvira.pay.widget.InputEditText;

public class InputTextWatcher implements TextWatcher {

	final InputEditText editText;

	public InputTextWatcher(InputEditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		editText.onInputChanged();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// 有内容时加粗显示
		String tmp = editText.getText().toString();
		// An empty or unfocusable field falls back to normal weight, so clearing the text undoes
		// the bold.
		if (!TextUtils.isEmpty(tmp) && editText.isFocusable()) {
			editText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		} else {
			editText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
		}
	}

}
