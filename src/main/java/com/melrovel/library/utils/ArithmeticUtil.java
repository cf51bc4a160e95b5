/*
 * Does arithmetic on numeric strings through BigDecimal; every String input passes through
 * toDecimal, so null or non-numeric text counts as zero.
 */
package com.melrovel.library.utils;

import java.math.BigDecimal;

/**
 * 精确的数值运算
 */
public class ArithmeticUtil {

    public static int add(int v1, int v2) {
        return v1 + v2;
    }

    /**
     * 整数字符串相加
     */
    public static String addInt(String v1, String v2) {
        // intValue drops any fraction, so "1.5" plus "2.7" gives 4.2 and returns "4".
        return String.valueOf(toDecimal(v1).add(toDecimal(v2)).intValue());
    }

    /**
     * 整数字符串相减，结果不小于 0
     */
    public static String subInt(String v1, String v2) {
        // A negative difference clamps to zero: "3" minus "5" gives -2 and returns "0".
        return String.valueOf(Math.max(0, toDecimal(v1).subtract(toDecimal(v2)).intValue()));
    }

    /**
     * 除法，保留 scale 位小数（四舍五入）
     */
    public static String div(String v1, String v2, int scale) {
        // "1" over "3" at scale 2 gives "0.33"; a divisor that is "0" or non-numeric becomes zero,
        // and BigDecimal.divide then throws ArithmeticException.
        return toDecimal(v1).divide(toDecimal(v2), scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 乘法，保留 scale 位小数（四舍五入）
     */
    public static String mulScale(String v1, String v2, int scale) {
        return toDecimal(v1).multiply(toDecimal(v2)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 乘法，结果取整（四舍五入）
     */
    public static int mulScale(int v1, String v2, int scale) {
        // intValue drops any digits that scale kept; at scale 0, 3 times "1.25" is 3.75, which
        // rounds to 4.
        return toDecimal(String.valueOf(v1)).multiply(toDecimal(v2)).setScale(scale, BigDecimal.ROUND_HALF_UP).intValue();
    }

    private static BigDecimal toDecimal(String v) {
        // Accepts only what isNumber matches, so "1e3", "+2" and " 5" all become zero.
        return StringUtils.isNumber(v) ? new BigDecimal(v) : BigDecimal.ZERO;
    }
}
