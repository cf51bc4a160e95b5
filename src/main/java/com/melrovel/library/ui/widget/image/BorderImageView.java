/*
 * Draws straight lines over an image view along any of its four edges and across its middle,
 * chosen by XML attributes. The constructor reads the flags, width, padding and color once into a
 * single stroke Paint. onDraw lets the image draw first, then strokes each enabled line through
 * one reused Path.
 */
package com.melrovel.library.ui.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.melrovel.library.R;
import com.melrovel.library.utils.ColorUtils;

/**
 * 为图片添加上下左右中 各个方向边框
 */
public class BorderImageView extends AppCompatImageView {

    /**
     * These flags are only set from XML attributes, so a view built in code without attributes
     * draws no lines.
     */
    private boolean hasLeftBorder, hasTopBorder, hasRightBorder, hasBottomBorder, hasCenterBorder;

    private int mBorderWidth;
    private int mBorderColor;
    private int mBorderPadding;
    //绘制
    private Paint mPaint;
    private Path mPath;

    public BorderImageView(Context context) {
        this(context, null);
    }

    public BorderImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BorderLayoutStyle, defStyleAttr, 0);
            hasLeftBorder = typedArray.getBoolean(R.styleable.BorderLayoutStyle_my_border_left, false);
            hasTopBorder = typedArray.getBoolean(R.styleable.BorderLayoutStyle_my_border_top, false);
            hasRightBorder = typedArray.getBoolean(R.styleable.BorderLayoutStyle_my_border_right, false);
            hasBottomBorder = typedArray.getBoolean(R.styleable.BorderLayoutStyle_my_border_bottom, false);
            hasCenterBorder = typedArray.getBoolean(R.styleable.BorderLayoutStyle_my_border_center, false);
            // The width defaults to 1 px and the color to color_d8d8d8 when the attribute is
            // missing. The padding shortens each edge line by that amount at both ends.
            mBorderWidth = typedArray.getDimensionPixelSize(R.styleable.BorderLayoutStyle_my_border_width, 1);
            mBorderPadding = typedArray.getDimensionPixelOffset(R.styleable.BorderLayoutStyle_my_border_padding, 0);
            mBorderColor = typedArray.getColor(R.styleable.BorderLayoutStyle_my_border_color, ColorUtils.getColorById(context, R.color.color_d8d8d8));
            typedArray.recycle();
        }

        mPaint = new Paint();
        //防抖动
        mPaint.setDither(true);
        //设置画笔样式
        mPaint.setStyle(Paint.Style.STROKE);
        //设置画笔的颜色
        mPaint.setColor(mBorderColor);
        //设置画笔的宽度
        mPaint.setStrokeWidth(mBorderWidth);
        //设置抗锯齿
        mPaint.setAntiAlias(true);

        mPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //左边框
        if (hasLeftBorder) {
            // The reset clears the previous segment, so each drawPath strokes only one line.
            mPath.reset();
            //注意：由于paint的设置样式为STROKE(笔画)时是以线的中心作为起点，因此需偏移线宽的一半
            mPath.moveTo(0 + (mBorderWidth / 2f), 0 + mBorderPadding);
            // For example, a width of 4 puts the line at x = 2, so the stroke covers 0 to 4 and
            // none of it falls outside the view.
            mPath.lineTo(0 + (mBorderWidth / 2f), getHeight() - mBorderPadding);
            canvas.drawPath(mPath, mPaint);
        }
        //上边框
        if (hasTopBorder) {
            mPath.reset();
            mPath.moveTo(0 + mBorderPadding, 0 + (mBorderWidth / 2f));
            mPath.lineTo(getWidth() - mBorderPadding, 0 + (mBorderWidth / 2f));
            canvas.drawPath(mPath, mPaint);
        }
        //右边框
        if (hasRightBorder) {
            mPath.reset();
            // The right and bottom lines mirror this, sitting half a width inside the far edge.
            mPath.moveTo(getWidth() - (mBorderWidth / 2f), 0 + mBorderPadding);
            mPath.lineTo(getWidth() - (mBorderWidth / 2f), getHeight() - mBorderPadding);
            canvas.drawPath(mPath, mPaint);
        }
        //下边框
        if (hasBottomBorder) {
            mPath.reset();
            mPath.moveTo(0 + mBorderPadding, getHeight() - (mBorderWidth / 2f));
            mPath.lineTo(getWidth() - mBorderPadding, getHeight() - (mBorderWidth / 2f));
            canvas.drawPath(mPath, mPaint);
        }

        //中间边框
        if (hasCenterBorder) {
            mPath.reset();
            // The middle line spans the full width and ignores both the padding and the half-width
            // offset. It sits at the integer half of the height, so a height of 101 gives y = 50.
            mPath.moveTo(0, getHeight() / 2);
            mPath.lineTo(getWidth(), getHeight() / 2);
            canvas.drawPath(mPath, mPaint);
        }
    }

}
