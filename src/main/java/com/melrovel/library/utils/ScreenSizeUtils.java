/*
 * Converts between dp, sp and pixels, and reads screen size and status bar height. Methods that
 * take a Context use that context's resources, and the others use Resources.getSystem() metrics.
 */
package com.melrovel.library.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸、单位换算
 */
public class ScreenSizeUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5f before the cast rounds positive values to the nearest integer: 10dp at
        // density 2.75 is 27.5, plus 0.5 is 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float px2dip(int px) {
        // Nothing is rounded here; 45px at density 3 returns 15.0f.
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

    public static int sp2Px(Context context, int sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Same formula as sp2Px, but it reads system metrics instead of a context's.
     */
    public static int sp2px(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * sp 换算为 dp（按系统字体缩放）
     */
    public static float sp2dp(int sp) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // scaledDensity includes the user's font scale, so at density 2 and font scale 1.5, 10sp
        // gives 10 * 3 / 2 = 15dp.
        return sp * dm.scaledDensity / dm.density;
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 状态栏高度
     */
    public static int getStatusBarHeightWithAndroid(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no dimen by that name, and the method then
        // returns 0.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
