package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

import com.garvira.pay.widget.InputEditText;

public class IllegalCharFilter implements InputFilter {

	final InputEditText editText;
	public IllegalCharFilter(InputEditText editText) {
		this.editText = editText;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		String speChat = "/\\:*?<>|\"\n\t ";
		// Checks each inserted character against the forbidden set, so any forbidden
		// character, space, tab or newline included, is dropped.
		StringBuilder kept = new StringBuilder();
		for (int i = start; i < end; i++) {
			char c = source.charAt(i);
			if (speChat.indexOf(c) < 0) {
				kept.append(c);
			}
		}
		if (kept.length() < end - start) {
			return kept.toString();
		}
		return null;
	}
}
