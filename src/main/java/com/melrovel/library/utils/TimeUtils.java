/*
 * Formats a count of seconds as minutes and seconds with Chinese unit labels.
 */
package com.melrovel.library.utils;

public class TimeUtils {

    /**
     * 秒数转为 “X分X秒”
     */
    public static String timeToMinSec(String seconds) {
        long total = 0;
        if (StringUtils.isNumber(seconds)) {
            // Fractions round to the nearest second: "125.6" becomes 126 and prints as 2分6秒, and
            // non-numeric input prints as 0秒.
            total = Math.round(Double.parseDouble(seconds));
        }
        long min = total / 60;
        long sec = total % 60;
        return min > 0 ? min + "分" + sec + "秒" : sec + "秒";
    }
}
