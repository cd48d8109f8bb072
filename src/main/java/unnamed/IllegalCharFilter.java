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
		// Searches for the whole inserted text as a substring of the forbidden set, so a single
		// forbidden character, space, tab or newline included, is dropped.
		if (speChat.indexOf(source.toString()) >= 0) {
			return "";
		}
		return null;
	}
}
