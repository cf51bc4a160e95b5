/*
 * Draws optional straight lines on a FrameLayout along its left, top, right and bottom edges and
 * across its vertical middle. The constructor reads which lines to show, plus their width, inset
 * and color, from the BorderLayoutStyle attributes. Setters can change these values later, and
 * each setter schedules a redraw. onDraw reuses one Path and one Paint for every line and runs
 * before the children are drawn, so the children paint over the lines.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.melrovel.library.R;
import com.melrovel.library.utils.ColorUtils;

/**
 * 1、添加分割线- 并且能设置某个位置没有分割线
 * 2、分割线距离四边支持设置
 */
public class BorderFrameLayout extends FrameLayout {

	private final boolean defaultHas = false;
	/**
	 * Fallback stroke width in pixels, used when my_border_width is absent.
	 */
	private int defaultWidth = 1;
	private final int defaultColor;
	private boolean hasLeftBorder;
	private boolean hasTopBorder;
	private boolean hasRightBorder;
	private boolean hasBottomBorder;
	private boolean hasCenterBorder;
	private int mBorderWidth;
	private int mBorderPadding;
	private int mBorderColor;
	private Paint mPaint;
	private Path mPath;

	public BorderFrameLayout(Context context) {
		this(context, null);
	}

	public BorderFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BorderFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Resolved before the attributes are read so it can serve as the fallback for
		// my_border_color.
		defaultColor = ColorUtils.getColorById(context, R.color.color_d8d8d8);
		final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BorderLayoutStyle, defStyleAttr, 0);
		hasLeftBorder = typedArray.getBoolean(R.styleable.BorderLayoutStyle_my_border_left, false);
		hasTopBorder = typedArray.getBoolean(R.styleable.BorderLayoutStyle_my_border_top, false);
		hasRightBorder = typedArray.getBoolean(R.styleable.BorderLayoutStyle_my_border_right, false);
		hasBottomBorder = typedArray.getBoolean(R.styleable.BorderLayoutStyle_my_border_bottom, false);
		hasCenterBorder = typedArray.getBoolean(R.styleable.BorderLayoutStyle_my_border_center, false);
		mBorderWidth = typedArray.getDimensionPixelSize(R.styleable.BorderLayoutStyle_my_border_width, defaultWidth);
		// The inset shortens each edge line by this many pixels at both ends; the center line
		// ignores it.
		mBorderPadding = typedArray.getDimensionPixelOffset(R.styleable.BorderLayoutStyle_my_border_padding, 0);
		mBorderColor = typedArray.getColor(R.styleable.BorderLayoutStyle_my_border_color, defaultColor);
		typedArray.recycle();

		mPaint = new Paint();
		mPath = new Path();
		mPaint.setDither(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(mBorderColor);
		mPaint.setStrokeWidth(mBorderWidth);
		mPaint.setAntiAlias(true);
		// ViewGroups skip onDraw by default; without this call no line would ever appear.
		setWillNotDraw(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//左右 上下 中间
		if (hasLeftBorder) {
			mPath.reset();
			// A stroke is centered on its path, so shifting by half the width keeps it inside the
			// view: width 4 gives x = 2, covering 0 to 4. The 2d divisor keeps the half for odd
			// widths, so width 1 gives 0.5.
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
			// Mirrors the left edge: with width 300 and stroke 4, x = 298 and the stroke covers
			// 296 to 300.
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
			// Integer division, so height 51 gives y = 25; the stroke straddles that line and
			// spans the full width.
			mPath.moveTo(0, getHeight() / 2);
			mPath.lineTo(getWidth(), getHeight() / 2);
			canvas.drawPath(mPath, mPaint);
		}
	}

	/**
     * 设置分割线宽度
     */
    public void setBorderWidth(int mBorderWidth) {
		this.mBorderWidth = mBorderWidth;
		if (mPaint != null) {
			mPaint.setStrokeWidth(this.mBorderWidth);
		}
		// postInvalidate may be called off the UI thread; the new width is applied on the next
		// onDraw.
		postInvalidate();
	}

	/**
     * 设置分割线颜色
     */
    public void setLineColor(int mBorderColor) {
		this.mBorderColor = mBorderColor;
		if (mPaint != null) {
			mPaint.setColor(this.mBorderColor);
		}
		postInvalidate();
	}

	/**
	 * The flag setters only redraw, with no relayout, because the lines never affect measurement.
	 */
	public void setHasLeftBorder(boolean hasLeft) {
		this.hasLeftBorder = hasLeft;
		postInvalidate();
	}

	public void setHasTopBorder(boolean hasTop) {
		this.hasTopBorder = hasTop;
		postInvalidate();
	}

	public void setHasRightBorder(boolean hasRight) {
		this.hasRightBorder = hasRight;
		postInvalidate();
	}

	public void setHasBottomBorder(boolean hasBottom) {
		this.hasBottomBorder = hasBottom;
		postInvalidate();
	}

	public void setHasCenter(boolean hasCenter){
		this.hasCenterBorder = hasCenter;
		postInvalidate();
	}
}
