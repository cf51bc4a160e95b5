/*
 * Draws optional straight border lines along the edges and across the middle of a LinearLayout.
 * The constructor reads which lines to show, their width, end inset and colour from styled
 * attributes once, and sets up a single stroke Paint. onDraw then strokes each enabled line with a
 * shared Path. The public setters change one field, update the Paint where needed, and call
 * postInvalidate so the change appears on the next draw.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melrovel.library.R;
import com.melrovel.library.utils.ColorUtils;

/**
 * 控制分隔线的ViewGroup
 */
public class BorderLinearLayout extends LinearLayout {
    /**
     * Every line is off unless its attribute is set to true.
     */
    private final boolean defaultHas = false;
    /**
     * Resolved from a colour resource in the constructor and used only when my_border_color is
     * absent.
     */
    private final int defaultColor;
    /**
     * Fallback stroke width in pixels, used when my_border_width is not given.
     */
    private int defaultWidth = 1;

    private Paint mPaint;
    /**
     * One Path is reused for every line, so onDraw must reset it before each one, or earlier
     * segments would be stroked again.
     */
    private Path mPath;

    private boolean hasLeftBorder;
    private boolean hasTopBorder;
    private boolean hasRightBorder;
    private boolean hasBottomBorder;
    private boolean hasCenterBorder;
    private int mBorderWidth;
    /**
     * Pulls in both ends of each edge line; the centre line ignores it.
     */
    private int mBorderPadding;
    private int mBorderColor;

    public BorderLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        defaultColor = ColorUtils.getColorById(context, R.color.color_d8d8d8);

        // The TypedArray must be recycled once read, which happens right after the last value.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BorderLayoutStyle, defStyle, 0);
        hasLeftBorder = a.getBoolean(R.styleable.BorderLayoutStyle_my_border_left, defaultHas);
        hasTopBorder = a.getBoolean(R.styleable.BorderLayoutStyle_my_border_top, defaultHas);
        hasRightBorder = a.getBoolean(R.styleable.BorderLayoutStyle_my_border_right, defaultHas);
        hasBottomBorder = a.getBoolean(R.styleable.BorderLayoutStyle_my_border_bottom, defaultHas);
        hasCenterBorder = a.getBoolean(R.styleable.BorderLayoutStyle_my_border_center, defaultHas);
        // getDimensionPixelSize rounds and keeps a non-zero size at least one pixel wide, while
        // the padding below uses getDimensionPixelOffset, which truncates.
        mBorderWidth = a.getDimensionPixelSize(R.styleable.BorderLayoutStyle_my_border_width, defaultWidth);
        mBorderPadding = a.getDimensionPixelOffset(R.styleable.BorderLayoutStyle_my_border_padding, 0);
        mBorderColor = a.getColor(R.styleable.BorderLayoutStyle_my_border_color, defaultColor);
        a.recycle();

        // 初始化mPaint
        mPaint = new Paint();
        mPath = new Path();
        mPaint.setDither(true); // 防抖动
        mPaint.setStyle(Paint.Style.STROKE); // 只描边
        mPaint.setColor(mBorderColor);
        // A stroke is centred on its path, so half the width falls on each side of the line;
        // onDraw offsets the edge lines by that half.
        mPaint.setStrokeWidth(mBorderWidth);
        mPaint.setAntiAlias(true);
        // 一定要写下面这句代码，不然什么都不会画
        setWillNotDraw(false);
    }

    public BorderLinearLayout(Context context) {
        this(context, null);
    }

    public BorderLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Children are drawn after onDraw, so these lines sit beneath any child that overlaps
        // them.
        super.onDraw(canvas);

        if (hasLeftBorder) {
            mPath.reset();
            // Shifting by half the width keeps the whole stroke inside the view: width 3 gives x =
            // 1.5, so the stroke covers 0 to 3.
            mPath.moveTo((float) (0 + mBorderWidth / 2d), 0 + mBorderPadding);
            mPath.lineTo((float) (0 + mBorderWidth / 2d), getHeight() - mBorderPadding);
            canvas.drawPath(mPath, mPaint);
        }

        if (hasTopBorder) {
            mPath.reset();
            mPath.moveTo(0 + mBorderPadding, (float) (0 + mBorderWidth / 2d));
            mPath.lineTo(getWidth() - mBorderPadding, (float) (0 + mBorderWidth / 2d));
            canvas.drawPath(mPath, mPaint);
        }

        if (hasRightBorder) {
            mPath.reset();
            // Mirrors the left edge: a view 200 wide with width 2 strokes at x = 199, covering 198
            // to 200.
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
            // Integer division, so a height of 51 puts the line at y = 25; this line spans the
            // full width with no padding or half-width offset.
            mPath.moveTo(0, getHeight() / 2);
            mPath.lineTo(getWidth(), getHeight() / 2);
            canvas.drawPath(mPath, mPaint);
        }
    }

    /**
     * 设置分隔线宽度
     */
    public void setBorderWidth(int width) {
        mBorderWidth = width;
        if (mPaint != null) {
            mPaint.setStrokeWidth(mBorderWidth);
        }
        // postInvalidate only schedules a redraw, so the new width is seen on the next onDraw; it
        // may also be called off the UI thread.
        postInvalidate();
    }

    /**
     * 设置分隔线颜色
     */
    public void setLineColor(int mLineColor) {
        mBorderColor = mLineColor;
        if (mPaint != null) {
            mPaint.setColor(mBorderColor);
        }
        postInvalidate();
    }

    /**
     * Each border toggle changes only its flag and asks for a redraw.
     */
    public void setHasLeftBorder(boolean hasLeftBorder) {
        this.hasLeftBorder = hasLeftBorder;
        postInvalidate();
    }

    public void setHasTopBorder(boolean hasTopBorder) {
        this.hasTopBorder = hasTopBorder;
        postInvalidate();
    }

    public void setHasRightBorder(boolean hasRightBorder) {
        this.hasRightBorder = hasRightBorder;
        postInvalidate();
    }

    public void setHasBottomBorder(boolean hasBottomBorder) {
        this.hasBottomBorder = hasBottomBorder;
        postInvalidate();
    }

    public void setHasCenter(boolean hasCenter) {
        this.hasCenterBorder = hasCenter;
        postInvalidate();
    }
}
