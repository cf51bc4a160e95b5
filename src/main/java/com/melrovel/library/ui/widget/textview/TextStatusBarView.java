/*
 * Adds the status bar height to the top padding once, at construction, so the text sits below the
 * status bar. When the height is exact, onMeasure adds the top padding to it, so the view grows
 * taller instead of squeezing its content.
 */
package com.melrovel.library.ui.widget.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.melrovel.library.utils.AppUtils;
import com.melrovel.library.utils.ScreenSizeUtils;

/**
 * 将状态栏高度（或沉浸式状态的高度）作为padding加到顶部
 */

public class TextStatusBarView extends AppCompatTextView {

    public TextStatusBarView(Context context) {
        this(context, null);
    }

    public TextStatusBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextStatusBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int statusBarHeight = 0;
        // Skipped in the layout editor preview and below the version check, leaving the padding
        // unchanged.
        if (AppUtils.isVersionCodeGreaterThanOrEqualToKITKAT() && !isInEditMode()) {
            statusBarHeight = ScreenSizeUtils.getStatusBarHeightWithAndroid(context);
        }
        setPadding(getPaddingLeft(), getPaddingTop() + statusBarHeight, getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wrap-content or unspecified heights already include the padding in the normal
        // measurement.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Set only so getMeasuredHeight can be read next; the super call below replaces it.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        // For example, an exact 48px height with a 24px top padding gives 72px.
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight() + getPaddingTop(), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, childHeightMeasureSpec);
    }
}
