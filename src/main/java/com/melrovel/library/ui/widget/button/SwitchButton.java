/*
 * A CompoundButton that draws a rounded track with a white circular knob: a blue track with the
 * knob on the right when checked, a grey track with the knob on the left when not. Clicks toggle
 * the checked state through CompoundButton, and the default size is 50 by 30 dp.
 */
package com.melrovel.library.ui.widget.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.melrovel.library.utils.ScreenSizeUtils;

/**
 * iOS 风格开关：点击切换选中状态
 */
public class SwitchButton extends CompoundButton {
    private static final int COLOR_ON = Color.parseColor("#1890FF");
    private static final int COLOR_OFF = Color.parseColor("#E5E5E5");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view is made clickable so taps reach performClick, which toggles the state. The
        // button drawable and background are cleared so only the shapes from onDraw appear.
        setClickable(true);
        setButtonDrawable(null);
        setBackground(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize treats 50 dp and 30 dp as requests: an EXACTLY spec overrides them, an
        // AT_MOST spec caps them, and an UNSPECIFIED spec takes them as they are.
        int width = resolveSize(ScreenSizeUtils.dp2px(getContext(), 50), widthMeasureSpec);
        int height = resolveSize(ScreenSizeUtils.dp2px(getContext(), 30), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing uses the area inside the padding.
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // A radius of half the height makes the track ends semicircles. For example, a 30 dp tall
        // track gives a 15 dp radius and, after the 2 dp gap, a 13 dp knob.
        float radius = height / 2;
        float gap = ScreenSizeUtils.dp2px(getContext(), 2);

        // 底色
        mPaint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
        mRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        // 滑块
        mPaint.setColor(Color.WHITE);
        // The knob center sits one radius in from the chosen end, so the 2 dp gap shows the track
        // all around the knob.
        float cx = isChecked() ? mRect.right - radius : mRect.left + radius;
        canvas.drawCircle(cx, mRect.centerY(), radius - gap, mPaint);
    }
}
