/*
 * A ViewPager that calls the parent's touch interception but catches IllegalArgumentException from
 * it and reports the event as not intercepted, so a zoomable child can keep the gesture.
 */
package com.melrovel.library.ui.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 与 PhotoView 缩放手势共用时，ViewPager 偶发 IllegalArgumentException (pointerIndex out of range)，此处捕获
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event with the child view, and the exception goes no
            // further up the touch dispatch.
            return false;
        }
    }
}
