/*
 * Provides a blank spacer view whose height is the status bar height plus the
 * height_navigation_bar dimension, fixed during construction. onMeasure forces that height and
 * takes its width from the parent's measure spec.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.melrovel.library.R;
import com.melrovel.library.utils.AppUtils;
import com.melrovel.library.utils.ScreenSizeUtils;

public class StatusToolsBarView extends View {
    /**
     * Pixel height reported by onMeasure; it is computed once, so a later change in status bar
     * height is not picked up.
     */
    private int barHeight;

    public StatusToolsBarView(Context context) {
        this(context, null);
    }

    public StatusToolsBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusToolsBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (AppUtils.isVersionCodeGreaterThanOrEqualToKITKAT()
                && !this.isInEditMode()) {
            barHeight = ScreenSizeUtils.getStatusBarHeightWithAndroid(context);
        } else {
            barHeight = 0;
        }

        // getDimensionPixelOffset truncates the dimension to whole pixels, and this part is added
        // even when the status bar share is 0.
        barHeight += context.getResources().getDimensionPixelOffset(R.dimen.height_navigation_bar);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored entirely, so layout_height in XML has no effect on this view.
        setMeasuredDimension(measureWidth(widthMeasureSpec), barHeight);
    }

    private int measureWidth(int measureSpec) {
        // With an UNSPECIFIED spec neither branch matches and the width stays 0; both other modes
        // take the full offered size, so wrap_content fills the parent just like match_parent.
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        if (mode == MeasureSpec.AT_MOST) {//相当于我们设置为wrap_content
            result = size;
        } else if (mode == MeasureSpec.EXACTLY) {//相当于我们设置为match_parent或者为一个具体的值
            result = size;
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 1;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        if (mode == MeasureSpec.AT_MOST) {//相当于我们设置为wrap_content
            result = size;
        } else if (mode == MeasureSpec.EXACTLY) {//相当于我们设置为match_parent或者为一个具体的值
            result = size;
        }
        return result;
    }

}
