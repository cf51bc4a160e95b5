/*
 * A PageTransformer base class that resets rotation, scale, pivot, translation and alpha on every
 * call before passing the page to the subclass. Each effect therefore starts from a known state,
 * whatever an earlier call left behind.
 */
package com.melrovel.library.ui.widget.banner.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager 切换动画基类：先重置页面状态，再由子类 onTransform 实现具体效果
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    /**
     * @param position 页面相对当前位置，-1 左侧一页，0 当前页，1 右侧一页
     */
    protected abstract void onTransform(View page, float position);

    /**
     * 是否保留 ViewPager 默认的横向平移，false 时页面叠放在原地由 onTransform 处理
     */
    protected boolean isPagingEnabled() {
        return false;
    }

    @Override
    public void transformPage(View page, float position) {
        onPreTransform(page, position);
        onTransform(page, position);
    }

    private void onPreTransform(View page, float position) {
        final float width = page.getWidth();

        page.setRotationX(0);
        page.setRotationY(0);
        page.setRotation(0);
        page.setScaleX(1);
        page.setScaleY(1);
        // The pivot is reset to the top-left corner, so subclasses that rotate or scale around the
        // center must set the pivot themselves.
        page.setPivotX(0);
        page.setPivotY(0);
        page.setTranslationY(0);
        // With paging disabled, translating by -width * position cancels ViewPager's own shift.
        // For example, position 0.5 on a 1080-wide page gives -540, which keeps the page in place.
        page.setTranslationX(isPagingEnabled() ? 0f : -width * position);
        // Pages one full page away or more are hidden, and any page partly on screen starts fully
        // opaque before onTransform runs.
        page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
    }
}
