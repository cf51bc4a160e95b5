/*
 * Creates the rootDir path along with any missing parents; the result of mkdirs is not checked.
 */
package com.melrovel.library.utils.storage;

import android.content.Context;

import java.io.File;

/**
 * 应用存储目录
 */
public class StorageUtils {

    /**
     * 初始化存储根目录，不存在则创建
     */
    public static void init(Context context, String rootDir) {
        new File(rootDir).mkdirs();
    }
}
