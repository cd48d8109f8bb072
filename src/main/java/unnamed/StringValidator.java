package unnamed;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 字符串验证器类。
 */
public class StringValidator {

	/**
	 * 判断汉字名称的合法性
	 */
	public static boolean isChineseName(String name) {
		// Null and single-character strings are rejected before the regex.
		if (name == null || name.length() <= 1)
			return false;

		// Two runs of characters from the given range, optionally separated by any number of '.',
		// '|' or '·'; Latin letters never match.
		String regExp = "^([⺀-\uFE4F]*)([.|·]*)([⺀-\uFE4F]*)$";

		if (!name.matches(regExp)) {
			return false;
		}

		return true;
	}

	/**
	 * 是否是大陆手机号。
	 * 
	 * 该方法并不严格验证大陆手机号。
	 * 
	 * 
	 * @param value
	 *            要判断的数据。
	 * @return true，符合大陆手机号；否则不符合。
	 */
	public static boolean isMobileNumber(String value) {

		if (isNullOrEmpty(value))
			return false;

		// Surrounding spaces are trimmed, then exactly 11 digits starting with 1 are required.
		return Pattern.matches("1[0-9]{10}", value.trim());
	}

	/**
	 * 是否是金额数字。
	 * 
	 * @param str
	 *            要判断的数字。
	 * @return true，是；否则不是。
	 */
	public static boolean isAmount(String str) {
		boolean result = true;
		// The literal string "null" counts as absent.
		if (str != null && !str.equals("") && !str.equals("null")) {
			// Whole numbers of any length pass here, e.g. "12"; "12.5" falls through to the
			// decimal pattern, while "12." and ".5" fail.
			result = isDigits(str) ? true : false;
			if (!result) {
				// 是否是整数加小数
				result = Pattern.compile("^[0-9]{1,}\\.[0-9]{1,2}$")
						.matcher(str).matches();
			}
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * 是否是数字。
	 * 
	 * @param str
	 *            字符串
	 * @return true，是；否则不是。
	 */
	public static boolean isDigits(String str) {
		// Matches the empty string; null input throws NullPointerException.
		boolean result = Pattern.compile("[0-9]*").matcher(str).matches();
		return result;
	}

	/**
	 * 是否是身份证。
	 * 
	 * @param value
	 *            身份证号。
	 * @return true，是；否则不是。
	 */
	public static boolean isIdCard(String value) {
		if (isNullOrEmpty(value))
			return false;

		// Exactly 18 ASCII digits and nothing else.
		return value.matches("^\\d{18}$");
	}

	/**
	 * 是否不超过14个字符。
	 * 
	 * @param value
	 *            需要判断的字符串。
	 * @return true，正确；否则不正确。
	 */
	public static boolean isWithin14Chars(String value) {
		if (isNullOrEmpty(value))
			return false;

		return value.length() <= 14;
	}

	/**
	 * 验证 SIGN_TYPE = RSA / MD5.
	 * 
	 * @param value
	 *            要验证的字符串 SIGN_TYPE.
	 * @return true, value 是 SIGN_TYPE = RSA / MD5; 否则，不是。
	 */
	public static boolean isRsaOrMd5Algorithm(String value) {
		if (isNullOrEmpty(value))
			return false;

		// Case-insensitive, so "rsa" and "Md5" pass.
		return "RSA".equals(value.toUpperCase())
				|| "MD5".equals(value.toUpperCase());
	}

	/**
	 * 判断字符串是否为非 null 和空字符。
	 * 
	 * @param value
	 *            要判断的字符串。
	 * @return true，不为 null 和空字符串；否则，是。
	 */
	public static boolean isNotNullOrEmpty(String value) {
		return !isNullOrEmpty(value);
	}

	/**
	 * 是否是32个字符以内。
	 * 
	 * @param value
	 *            需要判断的字符串。
	 * @return true，正确；否则不正确。
	 */
	public static boolean isWithin32Chars(String value) {
		if (isNullOrEmpty(value))
			return false;

		return value.length() <= 32;
	}

	/**
	 * 判断字符串是否为 null 或空字符。
	 * 
	 * @param value
	 *            要判断的字符串。
	 * @return true，是 null 或空字符串；否则，不是。
	 */
	public static boolean isNullOrEmpty(String value) {

		// Also treats the literal strings "null" and "NULL" as empty, but no other casing.
		return TextUtils.isEmpty(value) || "NULL".equals(value)
				|| "null".equals(value);
	}

}
