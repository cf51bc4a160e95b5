/*
 * Two path helpers: the app's cache directory, falling back to internal cache when
 * getExternalCacheDir gives null, and a path's extension after its last dot.
 */
package com.renvenia.lzcu.utils;

import android.content.Context;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 缓存目录，优先外部存储
     */
    public static String getCachePath(Context context) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return cacheDir.getPath();
    }

    /**
     * 文件后缀（不含点）
     */
    public static String getFileType(String path) {
        // With no dot, lastIndexOf gives -1 and the whole path is returned; "a/b.tar.gz" gives
        // "gz".
        return path.substring(path.lastIndexOf(".") + 1);
    }
}
