/*
 * Each parser trims the text and catches every exception, so both null input (which fails on trim)
 * and malformed text yield 0; for example, strToInt(" 42 ") gives 42, and strToInt("4.2") gives 0.
 */
package com.eldanix.base.util;

/**
 * 字符串转数字，无法转换时返回0
 */
public class QDStringUtil {

    public static int strToInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long strToLong(String str) {
        try {
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double strToDouble(String str) {
        try {
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
