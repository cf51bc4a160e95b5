/*
 * Draws straight lines on chosen sides of a text view, plus an optional horizontal line through
 * its vertical middle, on top of the drawn text. The constructor reads the side flags, width,
 * padding, color and up to three gradient colors, then sets up one stroke Paint that every line
 * shares. onDraw reuses a single Path and resets it before each line. The setters change the
 * flags, width, color or padding and request a redraw through postInvalidate.
 */
package com.melrovel.library.ui.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.melrovel.library.R;
import com.melrovel.library.utils.ColorUtils;

/**
 * @function: 有边界的TextView
 */
public class BorderTextView extends AppCompatTextView {
    /**
     * Applied through setTextSize in dip units after the superclass constructor, so it replaces
     * any text size from the layout with 14 unless textSizeInSp is given.
     */
    private int mTextSizeInSp = 14;//原样式
    /**
     * Stroke width in pixels. Each edge line is moved inward by half of it so the whole stroke
     * stays inside the view.
     */
    private int mBorderWidth = 1;
    private int mBorderColor;
    private Paint mPaint;
    private Path mPath;
    private boolean hasLeftBorder;
    private boolean hasTopBorder;
    private boolean hasRightBorder;
    private boolean hasBottomBorder;
    private boolean hasCenterBorder;//绘制中间横线，位于最顶层
    /**
     * Shortens each edge line at both ends, and each split center segment at its outer end.
     */
    private int mBorderPadding;
    private boolean mOnlyCenterPaddingBorder;//只有中间有线，并且需要设置留白
    /**
     * Gap between each center segment and the text area bounded by the horizontal padding; it is
     * used only when mOnlyCenterPaddingBorder is set.
     */
    private int mBorderCenterTextMargin;//非文字状态下，横线距离文字的间隔

    /**
     * A value of 0 counts as unset when the gradient is chosen.
     */
    private int mStartColor;
    private int mCenterColor;
    private int mEndColor;

    public BorderTextView(Context context) {
        this(context, null);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mBorderColor = ColorUtils.getColorById(context, R.color.color_d8d8d8);

        // Without attributes, every border flag stays false and only the default color and width
        // apply.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BorderLayoutStyle, defStyleAttr, 0);
            hasLeftBorder = a.getBoolean(R.styleable.BorderLayoutStyle_my_border_left, false);
            hasTopBorder = a.getBoolean(R.styleable.BorderLayoutStyle_my_border_top, false);
            hasRightBorder = a.getBoolean(R.styleable.BorderLayoutStyle_my_border_right, false);
            hasBottomBorder = a.getBoolean(R.styleable.BorderLayoutStyle_my_border_bottom, false);
            hasCenterBorder = a.getBoolean(R.styleable.BorderLayoutStyle_my_border_center, false);
            mOnlyCenterPaddingBorder = a.getBoolean(R.styleable.BorderLayoutStyle_my_border_center_only_padding, false);
            mTextSizeInSp = a.getInteger(R.styleable.BorderLayoutStyle_textSizeInSp, 14);
            mBorderWidth = a.getDimensionPixelSize(R.styleable.BorderLayoutStyle_my_border_width, mBorderWidth);
            mBorderPadding = a.getDimensionPixelOffset(R.styleable.BorderLayoutStyle_my_border_padding, 0);
            mBorderCenterTextMargin = a.getDimensionPixelOffset(R.styleable.BorderLayoutStyle_my_border_center_text_margin, 0);
            mBorderColor = a.getColor(R.styleable.BorderLayoutStyle_my_border_color, mBorderColor);

            mStartColor = a.getColor(R.styleable.BorderLayoutStyle_my_border_start_color, 0);
            mCenterColor = a.getColor(R.styleable.BorderLayoutStyle_my_border_center_color, 0);
            mEndColor = a.getColor(R.styleable.BorderLayoutStyle_my_border_end_color, 0);

            a.recycle();
        }

        setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSizeInSp);

        mPaint = new Paint();//初始化画笔
        //设置防抖动
        mPaint.setDither(true);
        //设置画笔样式为描边
        mPaint.setStyle(Paint.Style.STROKE);
        //设置绘制颜色为边框颜色
        mPaint.setColor(mBorderColor);
        //设置画笔粗细，单位为像素
        mPaint.setStrokeWidth(mBorderWidth);
        //设置抗锯齿
        mPaint.setAntiAlias(true);

        mPath = new Path();//初始化路径

        // Three non-zero colors give a three-stop gradient, and start and end alone give a
        // two-stop one; otherwise the plain border color is used. The gradient runs along y from 0
        // to mBorderWidth with CLAMP, so the top line spans the full blend, while every point
        // below y = mBorderWidth takes the end color.
        if (mStartColor != 0 && mCenterColor != 0 && mEndColor != 0) {
            int[] colors = {mStartColor, mCenterColor, mEndColor};//开始颜色、中间颜色、结束颜色
            float[] position = {0f, 0.5f, 1f};//对应位置
            LinearGradient mLinearGradient = new LinearGradient(0, 0, 0, mBorderWidth, colors, position, Shader.TileMode.CLAMP);
            mPaint.setShader(mLinearGradient);
        } else if (mStartColor != 0 && mEndColor != 0) {
            //设置渐变效果
            LinearGradient mLinearGradient = new LinearGradient(0, 0, 0, mBorderWidth, mStartColor, mEndColor, Shader.TileMode.CLAMP);
            mPaint.setShader(mLinearGradient);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text is drawn first so that the lines, including the center one, appear over it.
        super.onDraw(canvas);

        if (this.hasLeftBorder) {
            this.mPath.reset();
            // The offset is half the stroke width because strokes are centered on the path; width
            // 2 puts the line at x = 1, covering 0 to 2.
            this.mPath.moveTo((float) ((double) this.mBorderWidth / 2.0D + 0.0D), (float) (0 + mBorderPadding));
            this.mPath.lineTo((float) ((double) this.mBorderWidth / 2.0D + 0.0D), (float) (this.getHeight() - mBorderPadding));

            canvas.drawPath(this.mPath, this.mPaint);
        }

        if (this.hasTopBorder) {
            this.mPath.reset();
            this.mPath.moveTo((float) (0 + mBorderPadding), (float) ((double) this.mBorderWidth / 2.0D + 0.0D));
            this.mPath.lineTo((float) (this.getWidth() - mBorderPadding), (float) ((double) this.mBorderWidth / 2.0D + 0.0D));

            canvas.drawPath(this.mPath, this.mPaint);
        }

        if (this.hasRightBorder) {
            this.mPath.reset();
            this.mPath.moveTo((float) ((double) this.getWidth() - (double) this.mBorderWidth / 2.0D), 0 + mBorderPadding);
            this.mPath.lineTo((float) ((double) this.getWidth() - (double) this.mBorderWidth / 2.0D), (float) (this.getHeight() - mBorderPadding));

            canvas.drawPath(this.mPath, this.mPaint);
        }

        if (this.hasBottomBorder) {
            this.mPath.reset();
            this.mPath.moveTo((float) (0 + mBorderPadding), (float) ((double) this.getHeight() - (double) this.mBorderWidth / 2.0D));
            this.mPath.lineTo((float) (this.getWidth() - mBorderPadding), (float) ((double) this.getHeight() - (double) this.mBorderWidth / 2.0D));

            canvas.drawPath(this.mPath, this.mPaint);
        }

        if (this.hasCenterBorder) {
            // With width 300, left and right padding 100, margin 10 and border padding 0, the
            // segments run from 0 to 90 and from 210 to 300, leaving the text area clear.
            if (mOnlyCenterPaddingBorder) {
                this.mPath.reset();
                // Integer division places the line on a whole pixel, so height 25 gives y = 12.
                this.mPath.moveTo(mBorderPadding, getHeight() / 2);
                this.mPath.lineTo(getPaddingLeft() - mBorderCenterTextMargin, getHeight() / 2);

                canvas.drawPath(this.mPath, this.mPaint);

                this.mPath.reset();
                this.mPath.moveTo(getWidth() - getPaddingRight() + mBorderCenterTextMargin, getHeight() / 2);
                this.mPath.lineTo(getWidth() - mBorderPadding, getHeight() / 2);

                canvas.drawPath(this.mPath, this.mPaint);
            } else {
                this.mPath.reset();
                // The full-width line ignores mBorderPadding.
                this.mPath.moveTo(0F, getHeight() / 2);
                this.mPath.lineTo(getWidth(), getHeight() / 2);

                canvas.drawPath(this.mPath, this.mPaint);
            }
        }

    }

    /**
     * 设置边框宽度，单位是像素
     *
     * @param strokeWidth - 宽度
     */
    public void setBorderWidth(int strokeWidth) {
        mBorderWidth = strokeWidth;
        // The stroke width changes, but a gradient shader built in the constructor keeps its
        // original span.
        if (mPaint != null) {
            mPaint.setStrokeWidth(mBorderWidth);
        }

        // postInvalidate may be called from a thread other than the UI thread.
        postInvalidate();
    }

    /**
     * 设置边框颜色
     *
     * @param borderColor - 边框颜色
     */
    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
        if (mPaint != null) {
            mPaint.setColor(mBorderColor);
        }

        postInvalidate();
    }

    /**
     * 设置边框的padding值
     *
     * @param padding - 边框的padding值
     */
    public void setBorderPadding(int padding) {
        mBorderPadding = padding;

        postInvalidate();
    }

    public void setHasBottomBorder(boolean hasBottomBorder) {
        // Turns off the other sides and the center line instead of leaving them unchanged.
        setHasBorder(false, false, false, hasBottomBorder, false);
    }

    public void setHasBorder(boolean hasLeft, boolean hasTop, boolean hasRight, boolean hasBottom) {
        // This four-side form always turns the center line off.
        setHasBorder(hasLeft, hasTop, hasRight, hasBottom, false);
    }

    public void setHasBorder(boolean hasLeft, boolean hasTop, boolean hasRight, boolean hasBottom, boolean hasCenter) {
        hasLeftBorder = hasLeft;
        hasTopBorder = hasTop;
        hasRightBorder = hasRight;
        hasBottomBorder = hasBottom;

        hasCenterBorder = hasCenter;

        postInvalidate();
    }

}
