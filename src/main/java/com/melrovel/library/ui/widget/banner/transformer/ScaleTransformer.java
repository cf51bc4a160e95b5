/*
 * Shrinks pages as they move from center: height by 10% per unit of position, and width by how far
 * the page center sits from the pager center, measured in pager widths.
 */
package com.melrovel.library.ui.widget.banner.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 缩放效果
 */
public class ScaleTransformer implements ViewPager.PageTransformer {
    private static final float SCALE_X = 0.05f;
    private static final float SCALE_Y = 0.9f;
    private ViewPager viewPager;

    @Override
    public void transformPage(View page, float position) {
        // The parent is cached on the first call, so the page must be a direct ViewPager child.
        if (viewPager == null) {
            viewPager = (ViewPager) page.getParent();
        }
        float scaleY;
        if (position < 0) {
            scaleY = 1 + (1 - SCALE_Y) * position;
        } else {
            scaleY = 1 - (1 - SCALE_Y) * position;
        }
        // 获取当前View的中心点X坐标
        int pageLeft = page.getLeft() - viewPager.getScrollX();
        int pageCenterX = pageLeft + page.getMeasuredWidth() / 2;
        // 计算View的中心点与父View的中心X坐标的差
        int parentCenterX = viewPager.getMeasuredWidth() / 2;
        int intersectionX = pageCenterX - parentCenterX;
        // A page centered one pager width to the right gives transformX 0.05, so scaleX is 0.95.
        float transformX = SCALE_X * intersectionX / viewPager.getMeasuredWidth();
        float scaleX = 1 - Math.abs(transformX);
        if (scaleX > 0) {
            page.setScaleX(scaleX);
            page.setScaleY(scaleY);
        }
    }
}
