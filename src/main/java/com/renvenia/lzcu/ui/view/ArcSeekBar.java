/*
 * Draws a score gauge as an open arc: a grey 270° track that starts at 135° (lower left) and runs
 * clockwise to the lower right, then a blue arc from the same start covering progress/100 of that
 * sweep. setProgress clamps the value to 0–100 and requests a redraw. onDraw fits the arc into the
 * largest square centred in the view.
 */
package com.renvenia.lzcu.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melrovel.library.utils.ScreenSizeUtils;

/**
 * 答题卡成绩圆弧：灰色底弧上按进度（0-100）画蓝色弧
 */
public class ArcSeekBar extends View {
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;
    private final Paint mPaint;
    private final RectF mRect = new RectF();
    private final int mStrokeWidth;
    private int mProgress;

    public ArcSeekBar(Context context) {
        this(context, null);
    }

    public ArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStrokeWidth = ScreenSizeUtils.dp2px(context, 10);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mStrokeWidth);
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mStrokeWidth / 2f;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        // Insetting by half the stroke keeps the thick stroke inside the square; e.g. a 200×300
        // view gives size 200, left 0, top 50.
        mRect.set(left + half, top + half, left + size - half, top + size - half);
        mPaint.setColor(Color.parseColor("#e6e6e6"));
        canvas.drawArc(mRect, START_ANGLE, SWEEP_ANGLE, false, mPaint);
        if (mProgress > 0) {
            mPaint.setColor(Color.parseColor("#1890ff"));
            // Angles run clockwise from three o'clock, so progress 50 sweeps 135° and ends
            // straight up at 270°.
            canvas.drawArc(mRect, START_ANGLE, SWEEP_ANGLE * mProgress / 100f, false, mPaint);
        }
    }
}
