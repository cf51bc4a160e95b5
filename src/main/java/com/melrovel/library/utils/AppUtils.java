/*
 * Exposes one API-level check that compares the running SDK_INT with KITKAT (API 19) and is true
 * on that level and above.
 */
package com.melrovel.library.utils;

import android.os.Build;

public class AppUtils {

    /**
     * 系统版本是否 >= 4.4（可设置透明状态栏）
     */
    public static boolean isVersionCodeGreaterThanOrEqualToKITKAT() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
