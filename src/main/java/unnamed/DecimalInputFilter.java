package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

import com.garvira.pay.widget.InputEditText;

public class DecimalInputFilter implements InputFilter {

	final InputEditText editText;

	public DecimalInputFilter(InputEditText editText) {
		this.editText = editText;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// An empty source is a deletion; returning null keeps it as is.
		if ("".equals(source.toString())) {
			return null;
		}
		// 小数点后最多保留两位
		String dValue = dest.toString();
		String[] splitArray = dValue.split("\\.");
		if (splitArray.length > 1) {
			String dotValue = splitArray[1];
			// Limits the fraction to two digits: typing onto "3.14" gives diff 1 and trims the
			// typed character, while "3.1" gives 0 and lets it through. Only input placed after the
			// decimal point is limited.
			int diff = dotValue.length() + 1 - 2;
			if (diff > 0 && dstart > dValue.indexOf('.')) {
				return source.subSequence(start, end - diff);
			}
		}
		return null;
	}
}
