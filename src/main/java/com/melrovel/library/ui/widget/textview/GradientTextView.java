/*
 * Draws TextView text with a linear gradient, horizontal or vertical, built from a start colour,
 * an optional centre colour and an end colour. init reads the XML attributes. onDraw builds the
 * shader lazily from the measured size and caches it. The setters either clear that cache so the
 * next draw rebuilds it, or only request a redraw.
 */
package com.melrovel.library.ui.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.melrovel.library.R;

/**
 * 渐变Text
 */
public class GradientTextView extends AppCompatTextView {
    /**
     * Defaults that are kept when the XML does not set these colours.
     */
    private int mStartColor = Color.parseColor("#ffa665f6");
    private int mCenterColor;
    private int mEndColor = Color.parseColor("#ff7940be");

    // 渐变方向，1 为水平，其他为垂直
    private int mOrientation = 1;
    // 中心颜色所在位置的比例
    private float mCenterPercent = 0.5F;

    /**
     * Off unless set from XML or by a setter; when off, onDraw clears the paint's shader.
     */
    private boolean hasGradient;


    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    public GradientTextView(Context context) {
        this(context, null);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.GradientsTextStyleable, defStyleAttr, 0);
            mStartColor = typedArray.getColor(R.styleable.GradientsTextStyleable_grtTextStartColor, mStartColor);

            mCenterColor = typedArray.getColor(R.styleable.GradientsTextStyleable_grtTextCenterColor, Color.TRANSPARENT);

            mEndColor = typedArray.getColor(R.styleable.GradientsTextStyleable_grtTextEndColor, mEndColor);

            mOrientation = typedArray.getInt(R.styleable.GradientsTextStyleable_android_orientation, 1);

            mCenterPercent = typedArray.getFloat(R.styleable.GradientsTextStyleable_grtTextCenterPercent, 0.5f);

            // Unlike the ratio variant, a gradient must be enabled explicitly in XML.
            hasGradient = typedArray.getBoolean(R.styleable.GradientsTextStyleable_grtHasGradient, false);
            typedArray.recycle();
        }
    }

    // 渐变的起止坐标
    private float x0;
    private float y0;
    private float x1;
    private float y1;
    private LinearGradient mLinearGradient;

    @Override
    protected void onDraw(Canvas canvas) {
        if (hasGradient) {
            // Rebuilt only after a setter clears the cache; a change of size alone keeps the old
            // end points.
            if (mLinearGradient == null) {
                if (mOrientation == 1) {
                    x0 = 0.0F;
                    y0 = 0.0F;
                    x1 = (float) this.getMeasuredWidth();
                    y1 = 0.0F;
                } else {
                    x0 = 0.0F;
                    y0 = 0.0F;
                    x1 = 0.0F;
                    y1 = (float) this.getMeasuredHeight();
                }

                int[] colors;
                float[] stops;
                // A transparent centre colour equals 0 and falls back to the two-colour gradient.
                if (this.mCenterColor != 0) {
                    colors = new int[]{this.mStartColor, this.mCenterColor, this.mEndColor};
                    stops = new float[]{0.0F, this.mCenterPercent, 1.0F};
                } else {

                    colors = new int[]{this.mStartColor, this.mEndColor};
                    stops = new float[]{0.0F, 1.0F};
                }

                this.mLinearGradient = new LinearGradient(this.x0, this.y0, this.x1, this.y1, colors, stops, Shader.TileMode.CLAMP);
            }

            this.getPaint().setShader(this.mLinearGradient);
        } else {
            // Removes any shader left from an earlier gradient draw, so the text is drawn in its
            // normal colour.
            this.getPaint().setShader(null);
        }
        super.onDraw(canvas);
    }

    public boolean isHasGradient() {
        return hasGradient;
    }

    /**
     * Leaves the cached shader in place, so turning the gradient back on reuses the old colours
     * and end points.
     */
    public void setHasGradient(boolean hasGradient) {
        this.hasGradient = hasGradient;
        invalidate();
    }

    public int getStartColor() {
        return mStartColor;
    }

    public void setStartColor(int startColor) {
        this.mStartColor = startColor;
        // Dropping the cache makes the next onDraw rebuild the shader with the new start colour.
        this.mLinearGradient = null;
        invalidate();
    }

    public int getEndColor() {
        return mEndColor;
    }

    public void setEndColor() {
        this.mEndColor = mEndColor;
    }

    /**
     * Sets everything in one pass and clears the cache so the next draw uses both new colours.
     */
    public void setGradientAttrs(boolean hasGradient, int startColor, int endColor) {
        this.hasGradient = hasGradient;
        this.mStartColor = startColor;
        this.mEndColor = endColor;
        this.mLinearGradient = null;
        invalidate();
    }
}
