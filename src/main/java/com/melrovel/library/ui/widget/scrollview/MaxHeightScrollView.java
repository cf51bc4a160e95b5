/*
 * A ScrollView whose height is capped at a configurable pixel limit. The constructor reads the
 * display height and the styled attributes, and the height cap defaults to 60 percent of the
 * screen. onMeasure then swaps the parent's height constraint for an AT_MOST bound at that cap
 * before normal measurement.
 */
package com.melrovel.library.ui.widget.scrollview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ScrollView;

import com.melrovel.library.R;
import com.melrovel.library.utils.ScreenSizeUtils;

public class MaxHeightScrollView extends ScrollView {
    private int maxHeight;
    private int minHeight;
    private final int screenHeight;

    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        screenHeight = dm.heightPixels;
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView, 0, 0);
        if (a != null) {
            // Without the maxScrollHeight attribute on a 2000-pixel-tall display, this gives
            // (int)(2000 * 0.6) = 1200 pixels.
            maxHeight = a.getDimensionPixelOffset(R.styleable.MaxHeightScrollView_maxScrollHeight, (int) (screenHeight * 0.6));
            minHeight = a.getDimensionPixelOffset(R.styleable.MaxHeightScrollView_minScrollHeight, ScreenSizeUtils.dp2px(context, 75));
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // AT_MOST lets shorter content wrap to its own height, while taller content stops at
            // maxHeight and scrolls. The parent's original height spec is discarded, including
            // when it is smaller.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
