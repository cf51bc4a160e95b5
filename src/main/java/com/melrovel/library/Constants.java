package com.melrovel.library;

import android.os.Environment;

/**
 * 全局常量
 */
public class Constants {

    /**
     * 是否调试模式（打印日志、网络请求参数）
     */
    public static boolean isDebug = true;

    /**
     * 应用文件根目录
     */
    public static String RootFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lzcu/";
}
