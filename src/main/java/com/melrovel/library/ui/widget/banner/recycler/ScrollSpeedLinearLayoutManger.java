/*
 * LinearLayoutManager whose smoothScrollToPosition uses a scroller with a fixed time per inch, so
 * programmatic scrolls move at a steady, slower pace.
 */
package com.melrovel.library.ui.widget.banner.recycler;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 可控制 smoothScroll 速度的 LinearLayoutManager（banner 切换更平缓）
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    // 滑过 1 英寸所需毫秒数，越大越慢
    private static final float MILLISECONDS_PER_INCH = 100f;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Returns milliseconds per pixel as 100 / densityDpi. At 440 dpi that is about
                // 0.227 ms per pixel, so moving 1080 pixels takes about 245 ms, four times the
                // LinearSmoothScroller default of 25 ms per inch.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        // Each call creates a new scroller, and startSmoothScroll stops any smooth scroll already
        // running.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
