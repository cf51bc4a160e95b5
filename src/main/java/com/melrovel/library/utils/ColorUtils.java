/*
 * Turns a color resource id into a packed color int through ContextCompat, using the given
 * context's resources.
 */
package com.melrovel.library.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class ColorUtils {

    /**
     * 根据资源id获取颜色值
     */
    public static int getColorById(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}
