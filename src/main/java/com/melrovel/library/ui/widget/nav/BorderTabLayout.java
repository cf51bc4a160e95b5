/*
 * Draws optional straight border lines over a TabLayout after its normal drawing: along any of the
 * four edges and across the vertical middle. XML attributes read once in the three-argument
 * constructor choose which lines appear and set their stroke width, end padding and color. One
 * Paint and one Path are shared by every line and refilled for each one in onDraw.
 */
package com.melrovel.library.ui.widget.nav;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;
import com.melrovel.library.R;
import com.melrovel.library.utils.ColorUtils;

/**
 * 可绘制边框的TabLayout
 */

public class BorderTabLayout extends TabLayout {

    /**
     * These flags pick which lines onDraw paints; each is false unless its attribute is set to
     * true, and all stay false when no attributes are given.
     */
    private boolean hasLeftBorder;
    private boolean hasTopBorder;
    private boolean hasRightBorder;
    private boolean hasBottomBorder;
    private boolean hasCenterBorder;
    /**
     * Stroke width in pixels. It defaults to 1 when attributes exist but omit it, and stays 0 when
     * the view is built without attributes.
     */
    private int mBorderWidth;
    private int mBorderPadding;
    private int mBorderColor;

    private Paint mPaint;
    private Path mPath;

    public BorderTabLayout(Context context) {
        this(context, null);
    }

    public BorderTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BorderLayoutStyle, defStyleAttr, 0);
            hasLeftBorder = typedArray.getBoolean(R.styleable.BorderLayoutStyle_my_border_left, false);
            hasTopBorder = typedArray.getBoolean(R.styleable.BorderLayoutStyle_my_border_top, false);
            hasRightBorder = typedArray.getBoolean(R.styleable.BorderLayoutStyle_my_border_right, false);
            hasBottomBorder = typedArray.getBoolean(R.styleable.BorderLayoutStyle_my_border_bottom, false);
            hasCenterBorder = typedArray.getBoolean(R.styleable.BorderLayoutStyle_my_border_center, false);
            mBorderWidth = typedArray.getDimensionPixelSize(R.styleable.BorderLayoutStyle_my_border_width, 1);
            mBorderPadding = typedArray.getDimensionPixelOffset(R.styleable.BorderLayoutStyle_my_border_padding, 0);
            mBorderColor = typedArray.getColor(R.styleable.BorderLayoutStyle_my_border_color, ColorUtils.getColorById(context, R.color.color_d8d8d8));
            typedArray.recycle();
        }
        // The paint is set up after the attributes are read so that it uses their color and width.
        // Without attributes both are still 0.
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mBorderColor);
        mPaint.setStrokeWidth(mBorderWidth);
        mPaint.setAntiAlias(true);
        mPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasLeftBorder) {
            mPath.reset();
            // A stroke is centered on its path, so moving the line in by half the width keeps it
            // inside the view. With a width of 4 the line sits at x = 2 and covers 0 to 4.
            mPath.moveTo((float) (0 + mBorderWidth / 2d), 0 + mBorderPadding);
            // Padding trims both ends of the line. With a height of 48 and padding of 8, the line
            // runs from y = 8 to y = 40.
            mPath.lineTo((float) (0 + mBorderWidth / 2d), getHeight() - mBorderPadding);
            canvas.drawPath(mPath, mPaint);
        }
        if (hasTopBorder) {
            // Resetting drops the previous segment so it is not drawn a second time.
            mPath.reset();
            mPath.moveTo(0 + mBorderPadding, (float) (0 + mBorderWidth / 2d));
            mPath.lineTo(getWidth() - mBorderPadding, (float) (0 + mBorderWidth / 2d));
            canvas.drawPath(mPath, mPaint);
        }
        if (hasRightBorder) {
            mPath.reset();
            mPath.moveTo((float) (getWidth() - mBorderWidth / 2d), 0 + mBorderPadding);
            mPath.lineTo((float) (getWidth() - mBorderWidth / 2d), getHeight() - mBorderPadding);
            canvas.drawPath(mPath, mPaint);
        }
        if (hasBottomBorder) {
            mPath.reset();
            mPath.moveTo(0 + mBorderPadding, (float) (getHeight() - mBorderWidth / 2d));
            mPath.lineTo(getWidth() - mBorderPadding, (float) (getHeight() - mBorderWidth / 2d));
            canvas.drawPath(mPath, mPaint);

        }
        if (hasCenterBorder) {
            mPath.reset();
            // The center line ignores padding and spans the full width. Integer division puts it
            // at y = 24 for a height of 49.
            mPath.moveTo(0, getHeight() / 2);
            mPath.lineTo(getWidth(), getHeight() / 2);
            canvas.drawPath(mPath, mPaint);
        }
    }
}
