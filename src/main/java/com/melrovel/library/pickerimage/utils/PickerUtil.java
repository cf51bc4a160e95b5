/*
 * Formats a byte count as a short size string in 1024-based units, rounding half-up with more
 * decimals for larger units.
 */
package com.melrovel.library.pickerimage.utils;

import java.math.BigDecimal;

public class PickerUtil {

  /**
   * Zero or negative gives "0B". Kilobytes round to whole numbers, megabytes to one decimal and
   * gigabytes to two: 1536 is 1.5, giving "2K", and 1310720 is 1.25, giving "1.3M".
   */
  public static String getFileSizeString(long filesize) {
    StringBuilder fileSizeString = new StringBuilder();

    if (filesize <= 0) {
      fileSizeString.append("0B");
    } else if (filesize < 1024) {
      fileSizeString.append(filesize).append("B");
    } else if (filesize >= 1024 && filesize < 1024 * 1024) {
      double result = filesize * 1.0 / 1024;
      BigDecimal bd = new BigDecimal(result).setScale(0, BigDecimal.ROUND_HALF_UP);
      fileSizeString.append((int) bd.doubleValue()).append("K");
    } else if (filesize >= 1024 * 1024 && filesize < 1024 * 1024 * 1024) {
      double result = filesize * 1.0 / (1024 * 1024);
      BigDecimal bd = new BigDecimal(result).setScale(1, BigDecimal.ROUND_HALF_UP);
      fileSizeString.append(bd.doubleValue()).append("M");
    } else {
      double result = filesize * 1.0 / (1024 * 1024 * 1024);
      BigDecimal bd = new BigDecimal(result).setScale(2, BigDecimal.ROUND_HALF_UP);
      fileSizeString.append(bd.doubleValue()).append("GB");
    }
    return fileSizeString.toString();
  }
}
