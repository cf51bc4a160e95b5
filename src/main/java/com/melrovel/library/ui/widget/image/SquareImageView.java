/*
 * An ImageView kept as tall as it is wide, which can stroke a line along each of its four edges.
 * The border flag, color and width are read from the BorderStyleable attributes once, in the
 * constructor, and set on the paint there; onDraw only reads them.
 */
package com.melrovel.library.ui.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.melrovel.library.R;

public class SquareImageView extends AppCompatImageView {

	private boolean hasBorder;
	private int borderColor;
	private int borderWidth;
	private Paint paint;
	private Path path;

	public SquareImageView(Context context) {
		this(context, null);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Unset attributes fall back to no border, the parsed default color and a 1-pixel stroke.
		// The TypedArray is recycled right after reading.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BorderStyleable, defStyleAttr, 0);
		hasBorder = typedArray.getBoolean(R.styleable.BorderStyleable_xm_has_border, false);
		borderColor = typedArray.getColor(R.styleable.BorderStyleable_xm_border_color, Color.parseColor("#CAC8C8"));
		borderWidth = typedArray.getDimensionPixelSize(R.styleable.BorderStyleable_xm_border_width, 1);
		typedArray.recycle();

		paint = new Paint();
		path = new Path();
		paint.setStyle(Paint.Style.STROKE);
		paint.setDither(true);
		paint.setColor(borderColor);
		paint.setStrokeWidth(borderWidth);
		paint.setAntiAlias(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size;
		// Both dimensions reuse the width's size with EXACTLY, so a 300-pixel width spec of any
		// mode yields a 300x300 view. The incoming height spec is ignored.
		size = View.MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
		super.onMeasure(size, size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The image is drawn first so the border lines sit on top of it.
		super.onDraw(canvas);
		if (hasBorder) {
			path.reset();
			path.moveTo(0, 0);
			path.lineTo(0, getWidth());
			canvas.drawPath(path, paint);
			path.moveTo(0, 0);
			path.lineTo(getHeight(), 0);
			canvas.drawPath(path, paint);
			path.moveTo(getWidth(), 0);
			path.lineTo(getWidth(), getHeight());
			canvas.drawPath(path, paint);
			path.moveTo(0, getHeight());
			path.lineTo(getWidth(), getHeight());
			canvas.drawPath(path, paint);
		}
	}
}
