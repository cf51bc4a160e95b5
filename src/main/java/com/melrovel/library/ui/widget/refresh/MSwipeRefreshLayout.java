/*
 * A SwipeRefreshLayout that stops intercepting a gesture once the gesture is mainly horizontal,
 * leaving it to a child such as a banner; otherwise the normal refresh interception decides.
 */
package com.melrovel.library.ui.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 解决与横向滑动控件（如 banner）的滑动冲突：横向滑动时不拦截事件
 */
public class MSwipeRefreshLayout extends SwipeRefreshLayout {
    private final int mTouchSlop;
    private float mStartX, mStartY;
    // 是否正在横向拖动
    private boolean mIsDragHorizontal;

    public MSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public MSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Down records the start point and clears the flag for the new gesture, then falls
                // through to super so the refresh layout also sees the down.
                mStartX = ev.getX();
                mStartY = ev.getY();
                mIsDragHorizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is judged horizontal it stays that way until up or cancel, even
                // if it later turns vertical.
                if (mIsDragHorizontal) {
                    return false;
                }
                float distanceX = Math.abs(ev.getX() - mStartX);
                float distanceY = Math.abs(ev.getY() - mStartY);
                // Example: with a touch slop of 24 px, a move of 30 px right and 10 px down is
                // marked horizontal, while 20 px right and 5 px down stays undecided and super
                // decides.
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    mIsDragHorizontal = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clears the flag on up or cancel, so it does not carry over into the next
                // gesture.
                mIsDragHorizontal = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
