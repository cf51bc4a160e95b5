/*
 * Scrolls text messages from right to left in rows, each one taking DURATION to cross the view's
 * width. add queues models by priority; on each frame onDraw drops items that have left on the
 * left side, moves queued models into free rows, draws what is showing and keeps asking for frames
 * while anything is queued or showing. prepare must run before the first frame because it creates
 * the paint onDraw uses.
 */
package com.renvenia.lzcu.ui.view.danmu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.renvenia.lzcu.ui.view.danmu.model.DanMuModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 弹幕view：弹幕按行从右向左匀速移动，一行的上一条完全进入后下一条才进入该行
 */
public class DanMuView extends View {
    //弹幕横穿整个view所用的时间
    private static final long DURATION = 8000;
    private final List<DanMuModel> waitList = new ArrayList<>();
    private final List<Item> showList = new ArrayList<>();
    private Paint mPaint;
    private boolean hideAll = false;

    public DanMuView(Context context) {
        super(context);
    }

    public DanMuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 准备弹幕绘制
     */
    public void prepare() {
        // prepare also discards everything queued or on screen, so calling it again restarts the
        // view empty.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        waitList.clear();
        showList.clear();
    }

    /**
     * 添加弹幕，按优先级排队
     */
    public void add(DanMuModel model) {
        int index = 0;
        // Moves past entries of equal or higher priority, so higher values come first and equal
        // ones keep arrival order; queue [5, 3] plus a new 3 gives [5, 3, 3].
        while (index < waitList.size() && waitList.get(index).getPriority() >= model.getPriority()) {
            index++;
        }
        waitList.add(index, model);
        postInvalidateOnAnimation();
    }

    /**
     * 隐藏/显示所有弹幕（隐藏时弹幕照常移动，只是不绘制）
     */
    public void hideAllDanMuView(boolean hide) {
        hideAll = hide;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before layout the width is 0, so speed would be 0 and nothing could move or leave.
        if (getWidth() == 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // Pixels per millisecond; a 1080px view gives 0.135, so a message crosses in 8 s whatever
        // the frame rate.
        float speed = (float) getWidth() / DURATION;
        //移除已经移出屏幕的弹幕
        Iterator<Item> iterator = showList.iterator();
        while (iterator.hasNext()) {
            Item item = iterator.next();
            // An item is gone once its right edge, x plus its full width, is left of 0.
            if (item.getX(now, getWidth(), speed) + item.width < 0) {
                iterator.remove();
            }
        }
        //把排队的弹幕放入空闲的行
        Iterator<DanMuModel> waitIterator = waitList.iterator();
        while (waitIterator.hasNext()) {
            DanMuModel model = waitIterator.next();
            int row = findFreeRow(model, now, speed);
            if (row < 0) {
                // Stopping at the first model that finds no row keeps the queue in priority order,
                // even when a later model with a smaller text size could fit.
                break;
            }
            mPaint.setTextSize(model.textSize);
            Item item = new Item();
            item.model = model;
            item.row = row;
            item.start = now;
            // The width includes marginLeft, so the margin acts as a gap before the next message
            // in the same row, both for removal and in findFreeRow.
            item.width = model.marginLeft + model.paddingLeft + mPaint.measureText(model.text) + model.paddingRight;
            showList.add(item);
            waitIterator.remove();
        }
        if (!hideAll) {
            for (Item item : showList) {
                DanMuModel model = item.model;
                mPaint.setTextSize(model.textSize);
                mPaint.setColor(model.textColor);
                float rowHeight = model.textSize * 1.5f;
                // ascent is negative, so this centres the text in its row; with textSize 40 a row
                // is 60px high and row 2 starts at y = 120.
                float baseline = item.row * rowHeight + (rowHeight - mPaint.ascent() - mPaint.descent()) / 2;
                canvas.drawText(model.text, item.getX(now, getWidth(), speed) + model.marginLeft + model.paddingLeft, baseline, mPaint);
            }
        }
        if (!showList.isEmpty() || !waitList.isEmpty()) {
            // Once nothing is queued or showing, frames stop; add posts a new frame to start
            // again.
            postInvalidateOnAnimation();
        }
    }

    /**
     * 找一行：该行没有弹幕，或者该行最后一条弹幕已完全进入view
     */
    private int findFreeRow(DanMuModel model, long now, float speed) {
        // Row count follows this model's text size; a 200px high view with textSize 40 gives 200 /
        // 60 = 3 rows, and never fewer than 1.
        int rowCount = Math.max(1, (int) (getHeight() / (model.textSize * 1.5f)));
        for (int row = 0; row < rowCount; row++) {
            boolean free = true;
            for (Item item : showList) {
                // A row stays busy while any of its items still reaches past the right border.
                if (item.row == row && item.getX(now, getWidth(), speed) + item.width > getWidth()) {
                    free = false;
                    break;
                }
            }
            if (free) {
                return row;
            }
        }
        return -1;
    }

    private static class Item {
        DanMuModel model;
        int row;
        long start;
        float width;

        float getX(long now, int viewWidth, float speed) {
            // Position depends only on elapsed time since the item entered, so skipped frames do
            // not slow it.
            return viewWidth - (now - start) * speed;
        }
    }
}
