/*
 * Draws an empty chart frame with the same 0–100 scale on both sides: six evenly spaced horizontal
 * grid lines labelled at left and right, a vertical line at each side and a caption above each
 * scale. Only the Context constructor is defined, so the view can be created from code but not
 * inflated from an XML layout.
 */
package com.renvenia.lzcu.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.melrovel.library.utils.ScreenSizeUtils;

/**
 * 答题卡历史成绩图表的坐标系：左轴为成绩，右轴为领先百分比，刻度0-100，横向网格线
 */
public class MultiAxisChartView extends View {
    private static final int LINE_COUNT = 5;
    private final Paint mLinePaint;
    private final Paint mTextPaint;
    private final int mPadding;

    public MultiAxisChartView(Context context) {
        super(context);
        mPadding = ScreenSizeUtils.dp2px(context, 40);
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(Color.parseColor("#e6e6e6"));
        mLinePaint.setStrokeWidth(ScreenSizeUtils.dp2px(context, 1));
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.parseColor("#999999"));
        mTextPaint.setTextSize(ScreenSizeUtils.dp2px(context, 10));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = mPadding;
        float right = getWidth() - mPadding;
        // Top and bottom insets are half the 40dp side padding, which leaves the room above the
        // top line that the captions use.
        float top = mPadding / 2f;
        float bottom = getHeight() - mPadding / 2f;
        // A third of the text size is roughly half a digit's height, so adding it to a line's y
        // centres the label on that line.
        float textOffset = mTextPaint.getTextSize() / 3;
        float gap = ScreenSizeUtils.dp2px(getContext(), 6);
        //轴名
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        // textOffset * 3 is one full text size, so each caption sits one text height above the top
        // grid line.
        canvas.drawText("成绩", left - gap, top - textOffset * 3, mTextPaint);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("领先%", right + gap, top - textOffset * 3, mTextPaint);
        //网格线与左右刻度
        for (int i = 0; i <= LINE_COUNT; i++) {
            // i = 0 is the bottom line labelled 0 and i = 5 the top line labelled 100; with a
            // 200px plot height the lines step 40px and the labels 20.
            float y = bottom - (bottom - top) * i / LINE_COUNT;
            String value = String.valueOf(100 * i / LINE_COUNT);
            canvas.drawLine(left, y, right, y, mLinePaint);
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(value, left - gap, y + textOffset, mTextPaint);
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(value, right + gap, y + textOffset, mTextPaint);
        }
        //左右纵轴
        canvas.drawLine(left, top, left, bottom, mLinePaint);
        canvas.drawLine(right, top, right, bottom, mLinePaint);
    }
}
