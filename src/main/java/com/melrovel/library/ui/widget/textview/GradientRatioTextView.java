/*
 * A TextView that can paint its text with a two- or three-color linear gradient, force its height
 * to a fixed fraction of its width, and report taps on its compound drawables. Layout attributes
 * read in init supply the colors, direction, center stop, ratio and gradient flag. onMeasure
 * applies the ratio, and onDraw builds the shader once and puts it on the text paint. onTouchEvent
 * hit-tests each of the four drawables when the finger lifts, then passes the event on to the base
 * class.
 */
package com.melrovel.library.ui.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.melrovel.library.R;
import com.melrovel.library.listener.OnCompoundDrawableClickListener;
import com.melrovel.library.utils.ColorUtils;

/**
 * 长宽按照一定的比例，并且支持点击Drawable的回调监听
 */
public class GradientRatioTextView extends AppCompatTextView {
    /**
     * Gradient colors; all stay 0 when the view is built without attributes.
     */
    private int mStartColor;
    private int mCenterColor;
    private int mEndColor;

    /**
     * Defaults to true from attributes but stays false for a view created in code, which then
     * draws plain text.
     */
    private boolean hasGradient;
    // 渐变方向，1 为水平，其他为垂直
    private int mOrientation = 1;
    // 中心颜色所在位置的比例
    private float mCenterPercent = 0.5F;

    private Drawable[] mDrawable;
    /**
     * Receives the side index 0 to 3 chosen in onTouchEvent.
     */
    private OnCompoundDrawableClickListener onCompoundDrawableClickListener;

    /**
     * 自定义TextView的宽高比例，高度 = 宽度 * 比例
     */
    private float mRatio;

    public GradientRatioTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    public GradientRatioTextView(Context context) {
        this(context, null);
    }

    public GradientRatioTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(AttributeSet attrs, int defStyleAttr){
        // Without attributes every field keeps its Java default, so the ratio is 0 and the
        // gradient is off.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.GradientsTextStyleable, defStyleAttr, 0);
            mStartColor = typedArray.getColor(R.styleable.GradientsTextStyleable_grtTextStartColor, ColorUtils.getColorById(getContext(), R.color.color_main));

            mCenterColor = typedArray.getColor(R.styleable.GradientsTextStyleable_grtTextCenterColor, Color.TRANSPARENT);

            mEndColor = typedArray.getColor(R.styleable.GradientsTextStyleable_grtTextEndColor, ColorUtils.getColorById(getContext(), R.color.color_main_deep));

            mOrientation = typedArray.getInt(R.styleable.GradientsTextStyleable_android_orientation, 1);

            mCenterPercent = typedArray.getFloat(R.styleable.GradientsTextStyleable_grtTextCenterPercent, 0.5f);
            mRatio = typedArray.getFloat(R.styleable.GradientsTextStyleable_grtRatio, 0);
            hasGradient = typedArray.getBoolean(R.styleable.GradientsTextStyleable_grtHasGradient, true);
            typedArray.recycle();
        }

        // The 16dp default applies only when the layout sets no android:textSize, so an explicit
        // size is never overwritten.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textSize") == null) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is replaced only for a positive ratio, using the width spec's size and
        // truncating: width 300 with ratio 0.5 gives height 150.
        if (mRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (mRatio * width);
            setMeasuredDimension(width, height);
        }
    }

    /**
     * Gradient end points and the cached shader built from them.
     */
    private float x0, y0, x1, y1;
    private LinearGradient mLinearGradient;

    @Override
    protected void onDraw(Canvas canvas) {
        if (hasGradient) {
            // Built once from the size measured at the first draw; later draws reuse the same
            // shader.
            if (mLinearGradient == null) {
                if (mOrientation == 1) {
                    x0 = 0.0F;
                    y0 = 0.0F;
                    x1 = (float)this.getMeasuredWidth();
                    y1 = 0.0F;
                } else {
                    x0 = 0.0F;
                    y0 = 0.0F;
                    x1 = 0.0F;
                    y1 = (float)this.getMeasuredHeight();
                }

                int[] colors;
                float[] stops;
                // A center color of 0, the transparent default, gives a two-stop gradient;
                // otherwise the center color sits at mCenterPercent, so 0.5 places it midway.
                if (this.mCenterColor != 0) {
                    colors = new int[]{this.mStartColor, this.mCenterColor, this.mEndColor};
                    stops = new float[]{0.0F, this.mCenterPercent, 1.0F};
                } else {
                    colors = new int[]{this.mStartColor, this.mEndColor};
                    stops = new float[]{0.0F, 1.0F};
                }

                this.mLinearGradient = new LinearGradient(this.x0, this.y0, this.x1, this.y1, colors, stops, Shader.TileMode.CLAMP);
            }

            // Set on the paint before super.onDraw so the text glyphs are filled with the
            // gradient.
            getPaint().setShader(this.mLinearGradient);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Array order is left, top, right, bottom, which matches the index passed to the listener.
        mDrawable = getCompoundDrawables();
        if (mDrawable[0] != null && event.getAction() == MotionEvent.ACTION_UP) {
            // Bounds are strict: with left padding 10 and a 24px drawable, x must lie between 10
            // and 34, both excluded.
            boolean isInner = (event.getX() > getPaddingLeft() && event.getX() < (getPaddingLeft() + mDrawable[0].getIntrinsicWidth()));
            if (isInner && onCompoundDrawableClickListener != null) {
                onCompoundDrawableClickListener.onCompoundDrawableClick(this, 0);
            }
        }

        if (mDrawable[1] != null && event.getAction() == MotionEvent.ACTION_UP) {
            // The top drawable's band starts below the top padding and spans the drawable's
            // intrinsic height.
            boolean isInner = (event.getY() > getPaddingTop() && event.getY() < (getPaddingTop() + mDrawable[1].getIntrinsicHeight()));
            if (isInner && onCompoundDrawableClickListener != null) {
                onCompoundDrawableClickListener.onCompoundDrawableClick(this, 1);
            }
        }
        if (mDrawable[2] != null && event.getAction() == MotionEvent.ACTION_UP) {
            // The right drawable's band is measured back from the view's width minus the right
            // padding.
            boolean isInner = (event.getX() > getWidth() - getPaddingRight() - mDrawable[2].getIntrinsicWidth() && event.getX() < (getWidth() - getPaddingRight()));
            if (isInner && onCompoundDrawableClickListener != null) {
                onCompoundDrawableClickListener.onCompoundDrawableClick(this, 2);
            }
        }
        if (mDrawable[3] != null && event.getAction() == MotionEvent.ACTION_UP) {
            // The bottom drawable's band is measured up from the view's height minus the bottom
            // padding.
            boolean isInner = (event.getY() > getHeight() - getPaddingBottom() - mDrawable[3].getIntrinsicHeight() && event.getY() < (getHeight() - getPaddingBottom()));
            if (isInner && onCompoundDrawableClickListener != null) {
                onCompoundDrawableClickListener.onCompoundDrawableClick(this, 3);
            }
        }
        // Every event still reaches the base class, so normal click handling runs after any
        // drawable callback, and more than one side can fire on a single lift.
        return super.onTouchEvent(event);
    }

    /**
     * Passing null turns off the drawable callbacks.
     */
    public void setOnCompoundDrawableClickListener(OnCompoundDrawableClickListener onCompoundDrawableClickListener) {
        this.onCompoundDrawableClickListener = onCompoundDrawableClickListener;
    }

}
