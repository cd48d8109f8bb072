/*
 * Adds or subtracts two decimal strings exactly in BigDecimal and only then converts to double, so
 * "0.1" plus "0.2" yields 0.3 rather than 0.30000000000000004.
 */
package unnamed;

import java.math.BigDecimal;

public class AmountMath {

	public static double addAmounts(String amount, String subAmount) {
		BigDecimal decimal = new BigDecimal(amount);
		decimal = decimal.add(new BigDecimal(subAmount));
		return decimal.doubleValue();
	}

	public static double subtractAmounts(String amount, String subAmount) {
		BigDecimal decimal = new BigDecimal(amount);
		decimal = decimal.subtract(new BigDecimal(subAmount));
		return decimal.doubleValue();
	}
}
