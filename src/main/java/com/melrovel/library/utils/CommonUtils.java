/*
 * List helpers that treat a null list as empty, with size 0.
 */
package com.melrovel.library.utils;

import java.util.List;

public class CommonUtils {

    /**
     * 集合是否为空
     */
    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 集合长度，null 为 0
     */
    public static int getListSize(List<?> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * 下标是否越界
     */
    public static boolean isArrayIndexOutOfBounds(List<?> list, int index) {
        // A null list reports every index as out of bounds; for a list of size 3 the valid indices
        // are 0 to 2, so index 3 returns true.
        return list == null || index < 0 || index >= list.size();
    }
}
