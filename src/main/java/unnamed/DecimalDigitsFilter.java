/*
 * Filters keystrokes so a text field accepts only unsigned decimal numbers with at most
 * decimalPlaces digits after the point. DigitsKeyListener first strips other characters, then each
 * rule below either returns the text to insert or an empty string to reject it.
 */
package unnamed;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

/**
 * 只能输入小数点后两位的数字
 */
public class DecimalDigitsFilter extends DigitsKeyListener {
	private int decimalPlaces = 2;

	public DecimalDigitsFilter() {
		super(false, true); // 不允许输入负号，允许输入小数点
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

		CharSequence out = super.filter(source, start, end, dest, dstart, dend);

		if (out != null) {
			source = out;
			start = 0;
			end = out.length();
		}

		int length = end - start;
		if (length == 0) return source; // 输入框内容清空的时候~~

		// 在开头输入小数点时补 0
		if (source.toString().equals(".") && dstart == 0) {
			return "0.";
		}

		if (!source.toString().equals(".") && dest.toString().equals("0") ) {  // 第一位是 0
			return "";
		}

		// 原输入框的长度
		int i = 0;
		int len = dest.length();
		// 输入点左侧已有小数点时，限制小数位数
		for (; i < dstart; i++) {
			if (dest.charAt(i) == '.') {
				// Counts every character after the existing point plus the new ones. With dest
				// "1.5" and "2" typed at the end, 3 - 2 + 1 = 2 passes; typing again on "1.52"
				// gives 3 and is rejected.
				if (len - (++i) + length > decimalPlaces)
					return "";
				else
					return new SpannableStringBuilder(source, start, end);
			}
		}
		// 输入内容中含有小数点时，限制其后的位数
		for (i = start; i < end; i++) {
			if (source.charAt(i) == '.') {
				i++;
				if (len - dend + (end - i) > decimalPlaces) {
					return "";
				} else {
					break;
				}
			}
		}

		return new SpannableStringBuilder(source, start, end);
	}

}
