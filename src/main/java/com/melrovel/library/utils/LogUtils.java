/*
 * Passes messages to android.util.Log only while Constants.isDebug is true; the forms without a
 * tag use the fixed tag "LogUtils".
 */
package com.melrovel.library.utils;

import android.util.Log;

import com.melrovel.library.Constants;

/**
 * 日志工具，仅在调试模式下输出
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (Constants.isDebug) {
            // String.valueOf logs a null message as the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (Constants.isDebug) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
