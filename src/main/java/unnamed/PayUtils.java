/*
 * Stateless helpers: null-or-empty tests, masking of names and leading characters, current date
 * parts from the device clock, random alphanumeric strings, and decimal addition and subtraction
 * done in BigDecimal but returned as double.
 */
package unnamed;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class PayUtils {
    /*
     * 检测字符串是否为NULL或者EMPTY值
     * */
    public static boolean isNullOrEmpty(String s) {
        // The literal text "NULL" in any letter case also counts as empty.
        if (s == null || s.length() == 0 || s.equalsIgnoreCase("NULL")) {
            return true;
        }
        return false;
    }
    /**
     * 只保留首尾字符，中间替换为星号
     */
    public static String maskName(String input) {
        if (isNullOrEmpty(input))
            return "";
        // Inputs of one or two characters come back unmasked. Longer ones keep their first and
        // last characters with a fixed 16 stars between, so "Alice" becomes "A****************e"
        // whatever its length.
        if (input.length() <= 2)
            return input;
        String output = input.subSequence(0, 1) + "****************"
                + input.substring(input.length() - 1);
        return output;
    }
    public static String maskLeadingChar(String input) {
        if (isNullOrEmpty(input))
            return "";
        if (input.length() < 1)
            return "";
        // The input is trimmed before its first character is replaced, so " ab" becomes "*b".
        String output = "*" + input.trim().substring(1);

        return output;
    }
    /**
     * 获取当前的日期和时间 格式yyyyMMddHHmmss
     */
    public static String currentDateTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyyMMddHHmmss");
        String currentDateTimeString = simpleDateFormat.format(new Date());
        return currentDateTimeString;
    }
    public static int currentYear() {
        // Formats the current time in the default time zone; the parse fallback is returned only
        // if the formatted text is not a number.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
        String currentDateTimeString = simpleDateFormat.format(new Date());
        int year;
        try {
            year = Integer.parseInt(currentDateTimeString);
        } catch (NumberFormatException e) {
            return 2017;
        }
        return year;
    }

    public static int currentMonth() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM");
        String currentDateTimeString = simpleDateFormat.format(new Date());
        int month;
        try {
            month = Integer.parseInt(currentDateTimeString);
        } catch (NumberFormatException e) {
            return 1;
        }
        return month;
    }
    /**
     * 生成指定长度的随机字母数字串
     */
    public static String randomAlphanumeric(int count) {
        // Each of the count characters is drawn uniformly from 62 letters and digits; a count of
        // zero or less gives an empty string.
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < count; i++) {
            String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
            int number = random.nextInt(62);// 0~61
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }
    /**
     * 两个数相加
     */
    public static double addDecimal(String value1, String value2) {
        // Both strings must be valid decimal numbers, or BigDecimal throws NumberFormatException;
        // the exact sum is rounded to the nearest double on return.
        BigDecimal val1 = new BigDecimal(value1);
        BigDecimal val2 = new BigDecimal(value2);
        BigDecimal result = val1.add(val2);
        return result.doubleValue();
    }
    /**
     * 两个数相减
     */
    public static double subtractDecimal(String value1, String value2) {
        BigDecimal val1 = new BigDecimal(value1);
        BigDecimal val2 = new BigDecimal(value2);
        BigDecimal result = val1.subtract(val2);
        return result.doubleValue();
    }
}
