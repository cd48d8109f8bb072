/*
 * Formatting helpers for amounts, card expiry strings and card numbers. Card numbers are regrouped
 * in place on a FormattedText, and both its text and its cursor are rewritten.
 */
package unnamed;

import java.text.DecimalFormat;

public class FormatUtils {
	public static final int[] SEGMENTS_3_8 = new int[]{3, 8};
	public static final int[] SEGMENTS_6_15 = new int[]{6, 15};
	public static final int[] CARD_SEGMENTS = new int[]{4, 9, 14, 19};

	public static String formatAmount(double amount) {
		// Always two decimals, so 3.5 becomes "3.50", with DecimalFormat's default half-even
		// rounding.
		DecimalFormat decimalFormat=new DecimalFormat("0.00");
		return decimalFormat.format(amount);
	}

	public static String formatExpiry(int month, int year) {
		StringBuilder builder = new StringBuilder();
		String sYear = year + "";
		// Two-digit year followed by a zero-padded month, so month 3 and year 2021 give "2103".
		// The year must have at least two digits.
		builder.append(sYear.substring(sYear.length() - 2));
		if (month <= 9) {
			builder.append("0");
		}
		builder.append(month);
		return builder.toString();
	}

	public static void formatCardNumber(FormattedText input) {
		insertSpaces(input, CARD_SEGMENTS);
	}

	private static void insertSpaces(FormattedText input, int[] segments) {
		String text = input.text;
		int cursor = input.cursor;
		StringBuilder builder = new StringBuilder();
		char temp;
		// Spaces in the input are dropped, and one space is appended whenever the built length
		// reaches a segment value, so positions 4, 9 and 14 hold spaces: "6222021234" becomes
		// "6222 0212 34".
		for (int i = 0; i < text.length(); i++) {
			temp = text.charAt(i);
			if (temp != ' ') {
				builder.append(temp);
			}
			for (int j = 0; j < segments.length; j++) {
				if (builder.length() == segments[j]) {
					builder.append(' ');
					break;
				}
			}
		}
		input.text = builder.toString().trim();
		if (cursor != -1) {
			// The cursor is placed after the same number of non-space characters it followed
			// before. For "62220212" with cursor 5, it lands at 6 in "6222 0212". The cursor must
			// not exceed the old text length.
			int charCount = text.substring(0, cursor).replaceAll(" ", "").length();
			int count = 0;
			for (int i = 0; i < input.text.length(); i++) {
				if (input.text.charAt(i) != ' ') {
					count++;
				}
				if (count == charCount) {
					input.cursor = i + 1;
					return;
				}
			}
		}
	}
}
