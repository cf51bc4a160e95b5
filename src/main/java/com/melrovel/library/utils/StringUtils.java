/*
 * String helpers that accept null. Some converters replace null or empty text with a default, and
 * each validator returns false for null or empty input before it checks the pattern.
 */
package com.melrovel.library.utils;

import android.text.Editable;
import android.text.TextUtils;

public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        // Only null and length zero count as empty; a string of spaces is not empty.
        return TextUtils.isEmpty(str);
    }

    /**
     * null 转为 ""
     */
    public static String getNoNullString(String str) {
        return str == null ? "" : str;
    }

    /**
     * 空值转为 "0"
     */
    public static String getNullEmptyConvertZero(String str) {
        return isEmpty(str) ? "0" : str;
    }

    /**
     * 空值转为 "--"
     */
    public static String getNullEmptyConvert__(String str) {
        return isEmpty(str) ? "--" : str;
    }

    public static String getTextViewString(CharSequence text) {
        return text == null ? "" : text.toString();
    }

    public static String getEditTextString(Editable editable) {
        // Unlike getTextViewString, this trims surrounding whitespace.
        return editable == null ? "" : editable.toString().trim();
    }

    /**
     * 字符串转 float，非数字返回 0
     */
    public static float getFloat(String str) {
        return isNumber(str) ? Float.parseFloat(str) : 0f;
    }

    /**
     * 是否为数字（整数或小数）
     */
    public static boolean isNumber(String str) {
        // Matches "-12.5" and "7" but not "+7", ".5", "5." or "1e3"; getFloat and ArithmeticUtil
        // use this check before they parse.
        return !isEmpty(str) && str.matches("^-?\\d+(\\.\\d+)?$");
    }

    /**
     * 是否为正整数
     */
    public static boolean isPositiveIntNumber(String str) {
        // "0" and numbers with a leading zero such as "07" fail, while "10" passes.
        return !isEmpty(str) && str.matches("^[1-9]\\d*$");
    }

    /**
     * 是否为手机号
     */
    public static boolean isPhone(String str) {
        // Checks only for a leading 1 followed by ten digits, 11 digits in all.
        return !isEmpty(str) && str.matches("^1\\d{10}$");
    }

    /**
     * 是否为 http/https 链接
     */
    public static boolean isHttp(String url) {
        return !isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
