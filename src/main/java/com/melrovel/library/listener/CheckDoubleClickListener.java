/*
 * A click listener that drops any click arriving less than 500 ms after the last accepted click
 * and passes every other click to onCheckDoubleClick.
 */
package com.melrovel.library.listener;

import android.view.View;

/**
 * 防止重复点击：间隔小于 MIN_CLICK_DELAY_TIME 的点击被忽略
 */
public abstract class CheckDoubleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 500;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Only accepted clicks reset the timer. With clicks at 1000, 1300 and 1500 ms, the click
        // at 1300 is dropped and the click at 1500 passes, because its gap from 1000 is exactly
        // 500.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onCheckDoubleClick(v);
        }
    }

    public abstract void onCheckDoubleClick(View v);
}
