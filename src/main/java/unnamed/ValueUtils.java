/*
 * String checks for amounts; the literal texts "null" and "NULL" count as empty, alongside null
 * and "".
 */
package unnamed;

import android.text.TextUtils;

public class ValueUtils {
	public static boolean isNullOrEmpty(String value) {
		return TextUtils.isEmpty(value) || "NULL".equals(value) || "null".equals(value);
	}

	public static boolean isPositiveNumber(String amount) {
		boolean bRet=false;
		if (isNullOrEmpty(amount)) {
			return false;
		}

		// 判断数字的范围
		if(SdkFacade.isValidPort(amount)){
			double pDouble=Double.parseDouble(amount);
			// Zero passes too, so the result is true for any accepted value of at least 0.
			if(pDouble>=0){
				bRet=true;
			}
		}
		return bRet;
	}
}
